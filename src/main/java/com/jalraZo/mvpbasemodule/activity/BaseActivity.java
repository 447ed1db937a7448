/*
 * Base activity that forwards each tip call to a ViewStatusTipPresenter made in onCreate. It
 * passes system permission results to EasyPermissions, which then calls onPermissionsGranted or
 * onPermissionsDenied on this activity. Permission requests go through MActivityPermissionHelper,
 * with button texts taken from the module's strings.
 */
package com.jalraZo.mvpbasemodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalraZo.mvpbasemodule.R;
import com.jalraZo.mvpbasemodule.mvp.viewStatus.IViewStatusTip;
import com.jalraZo.mvpbasemodule.mvp.viewStatus.ViewStatusTipPresenter;
import com.jalraZo.mvpbasemodule.permissions.IMVPViewPermissions;
import com.jalraZo.mvpbasemodule.permissions.MActivityPermissionHelper;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity的基类
 * Loading and result tips go through one ViewStatusTipPresenter; permission results go through
 * EasyPermissions. onCreate sets up no view: subclasses do that themselves.
 */
public abstract class BaseActivity extends AppCompatActivity implements IViewStatusTip, EasyPermissions.PermissionCallbacks, IMVPViewPermissions {

    /**
     * Null until onCreate runs, so any tip call made before then throws NullPointerException.
     */
    private ViewStatusTipPresenter viewStatusTipPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewStatusTipPresenter = new ViewStatusTipPresenter(this);
    }

    /**
     * Returns the activity itself as its context.
     */
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoding(String message, boolean cancelable, View.OnClickListener onClickListener) {
        viewStatusTipPresenter.showLoding(message, cancelable, onClickListener);
    }

    @Override
    public ViewStatusTipPresenter showErrorDialog(String error) {
        // Returns the presenter so the caller can chain further calls on it.
        return viewStatusTipPresenter.showErrorDialog(error);
    }

    @Override
    public ViewStatusTipPresenter showSuccessDialog(String success) {
        return viewStatusTipPresenter.showSuccessDialog(success);
    }

    @Override
    public ViewStatusTipPresenter showMessageDialog(String message) {
        return viewStatusTipPresenter.showMessageDialog(message);
    }

    @Override
    public void dismissLoging() {
        viewStatusTipPresenter.dismissLoging();
    }

    /**
     * A grant needs no action here; subclasses override this to continue after a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Every denial, whatever the request code, shows the same error tip.
        showErrorDialog("权限申请失败");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first to keep the framework's own handling. EasyPermissions then splits the
        // results into granted and denied lists and calls this activity's callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 申请权限
     * @param rationale
     * @param requestCode
     * @param perms
     */
    @Override
    public void requestPermissions(String rationale, int requestCode, @NonNull String... perms) {
        // Makes a new helper for each call. The rationale dialog's positive and negative buttons
        // use request_permissions_ok and request_permissions_cancel.
        new MActivityPermissionHelper(this).requestPermissions(rationale, getString(R.string.request_permissions_ok), getString(R.string.request_permissions_cancel), -1, requestCode, perms);
    }
}
