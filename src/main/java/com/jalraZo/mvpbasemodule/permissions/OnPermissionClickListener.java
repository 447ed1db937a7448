/*
 * Handles the buttons of a QMUI permission dialog. The first action (index 0) requests the stored
 * permissions from the host, choosing the request path by host type. Any other action reports the
 * permissions as denied through the callbacks. The dialog is dismissed after either path.
 */
package com.jalraZo.mvpbasemodule.permissions;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.Arrays;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

public class OnPermissionClickListener implements QMUIDialogAction.ActionListener {

    private Object mHost;
    private EasyPermissions.PermissionCallbacks callbacks;
    private int requestCode;
    private String[] permissions;

    public OnPermissionClickListener(Object host,EasyPermissions.PermissionCallbacks callbacks, int requestCode, String[] permissions) {
        mHost = host;
        this.callbacks = callbacks;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        if (index == 0) {


            // Support fragments are tested before platform fragments and activities. For a support
            // fragment the request goes through an EasyPermissions helper for that fragment, so
            // the result reaches the fragment.
            if (mHost instanceof Fragment) {
                PermissionHelper.newInstance((Fragment) mHost)
                        .directRequestPermissions(requestCode, permissions);
            } else if (mHost instanceof android.app.Fragment) {
                ((android.app.Fragment) mHost).requestPermissions(permissions, requestCode);
            } else if (mHost instanceof Activity) {
                PermissionHelper.newInstance((Activity) mHost)
                        .directRequestPermissions(requestCode, permissions);
            } else {
                // Any other host type throws here, before dismiss is reached, so the dialog stays
                // open.
                throw new RuntimeException("Host must be an Activity or Fragment!");
            }

        } else {
            notifyPermissionDenied();
        }
        dialog.dismiss();
    }

    private void notifyPermissionDenied() {
        // When callbacks is null, the denial is not reported anywhere. Arrays.asList wraps the
        // array as a fixed-size list; for example, two permissions give a two-element list.
        if (callbacks != null) {
            callbacks.onPermissionsDenied(requestCode, Arrays.asList(permissions));
        }
    }

}
