/*
 * Adapts EasyPermissions to a BaseActivity host. Requests, rationale checks, the fragment manager
 * and the context all go through the activity, mostly via ActivityCompat. The rationale step is
 * replaced by a direct system request.
 */
package com.jalraZo.mvpbasemodule.permissions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.jalraZo.mvpbasemodule.activity.BaseActivity;

import pub.devrel.easypermissions.helper.BaseSupportPermissionsHelper;

public class MActivityPermissionHelper extends BaseSupportPermissionsHelper<BaseActivity> {


    public MActivityPermissionHelper(@NonNull BaseActivity host) {
        super(host);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getHost().getSupportFragmentManager();
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        // Requesting through ActivityCompat delivers the outcome to the activity's
        // onRequestPermissionsResult with this same requestCode.
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    /**
     * Requests the permissions directly instead of showing a rationale.
     */
    @Override
    public void showRequestPermissionRationale(@NonNull String rationale, String positiveButton, String negativeButton, int theme, int requestCode, @NonNull String... perms) {
        // The rationale text and the button texts are ignored, and the system prompt opens at once.
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public Context getContext() {
        // The host activity itself serves as the context.
        return getHost();
    }
}
