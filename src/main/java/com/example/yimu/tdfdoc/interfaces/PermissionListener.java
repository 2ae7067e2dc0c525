/*
 * Callback reporting that permissions were granted, or listing those denied.
 */
package com.example.yimu.tdfdoc.interfaces;

import java.util.List;

public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermissions);

}
