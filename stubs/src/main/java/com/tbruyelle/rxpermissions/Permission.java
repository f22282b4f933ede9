/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions) Permission: the library is not served here.
 * Written from the app's calls (LXUtils, PermissionSetUtil): one answer of requestEach, the
 * permission's name and whether it is granted.
 */
package com.tbruyelle.rxpermissions;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
