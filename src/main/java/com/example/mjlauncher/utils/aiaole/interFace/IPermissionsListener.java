/*
 * Reports whether a permission check passed or failed, with no detail.
 */
package com.example.mjlauncher.utils.aiaole.interFace;

public interface IPermissionsListener {
    /**
     * 权限验证成功
     */
    void onPermissionsSuccess();

    /**
     * 权限验证失败
     */
    void onPermissionsFail();
}
