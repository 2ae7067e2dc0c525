/*
 * Lists the three outcomes a permission lookup can report.
 */
package com.example.yimu.tdfdoc.runtimepermissions;

/**
 * 权限获取状态的三种枚举类型
 */
enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
