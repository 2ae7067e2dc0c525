/*
 * Contract for components that can be shown and hidden on request.
 */
package com.example.yimu.tdfdoc.view;

public interface ViewBaseAction {
    void show();

    void hide();
}
