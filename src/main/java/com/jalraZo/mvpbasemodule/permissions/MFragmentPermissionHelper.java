/*
 * Adapts EasyPermissions to a BaseFragment host. Requests and rationale checks use the fragment's
 * own methods, and dialogs go through its child fragment manager. The rationale step is replaced
 * by a direct request.
 */
package com.jalraZo.mvpbasemodule.permissions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.jalraZo.mvpbasemodule.fragment.BaseFragment;

import pub.devrel.easypermissions.helper.BaseSupportPermissionsHelper;

public class MFragmentPermissionHelper extends BaseSupportPermissionsHelper<BaseFragment> {

    public MFragmentPermissionHelper(@NonNull BaseFragment host) {
        super(host);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getHost().getChildFragmentManager();
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        // Asking through the fragment sends the outcome to the fragment's
        // onRequestPermissionsResult rather than only to its activity.
        getHost().requestPermissions(perms, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    /**
     * 不显示rationale，直接请求权限
     */
    @Override
    public void showRequestPermissionRationale(@NonNull String rationale, String positiveButton, String negativeButton, int theme, int requestCode, @NonNull String... perms) {

        // The rationale text and the button texts are ignored.
        getHost().requestPermissions(perms, requestCode);
    }

    @Override
    public Context getContext() {
        // The context is the fragment's activity, which is null while the fragment is not
        // attached.
        return getHost().getActivity();
    }
}
