/*
 * Declares one back-press callback that reports its outcome as a boolean.
 */
package com.example.yimu.tdfdoc.application;

public interface FragmentBackHandler {
    boolean onBackPressed();
}
