/*
 * Declares the app's custom permission names as string constants, each prefixed with the app
 * package name, so code can refer to them without repeating the literal strings.
 */
package com.example.yimu.tdfdoc;

public final class Manifest {
    /**
     * Groups the permission strings so they read as Manifest.permission.NAME.
     */
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.example.yimu.tdfdoc.permission.C2D_MESSAGE";

        public static final java.lang.String INCOMING_CALL="com.example.yimu.tdfdoc.permission.INCOMING_CALL";

        public static final java.lang.String JPUSH_MESSAGE="com.example.yimu.tdfdoc.permission.JPUSH_MESSAGE";

        public static final java.lang.String MIPUSH_RECEIVE="com.example.yimu.tdfdoc.permission.MIPUSH_RECEIVE";

        public static final java.lang.String RECEIVE_MSG="com.example.yimu.tdfdoc.permission.RECEIVE_MSG";
    }
}
