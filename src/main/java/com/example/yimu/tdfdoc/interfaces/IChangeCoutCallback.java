/*
 * Callback that reports an int value for a given parent position.
 */
package com.example.yimu.tdfdoc.interfaces;

public interface IChangeCoutCallback {
    void change(int parnetPostion,int value);
}
