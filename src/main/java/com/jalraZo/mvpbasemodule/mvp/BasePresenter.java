/*
 * Gives presenters a base that holds the view they drive and passes context, intent and permission
 * requests on to it. Every lifecycle, back-press, permission and activity-result callback is an
 * empty default, so a subclass overrides only the ones it needs.
 */
package com.jalraZo.mvpbasemodule.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public class BasePresenter<T extends IView> implements IPresenter {

    private T iView;

    /**
     * The view is stored as given and never replaced. getContext, getIntent and requestPermissions
     * all dereference it, so a null view throws a NullPointerException on the first of those
     * calls.
     */
    public BasePresenter(T iView) {
        this.iView = iView;
    }

    public T getView() {
        return iView;
    }

    public Context getContext() {
        return iView.getContext();
    }

    public Intent getIntent() {
        return iView.getIntent();
    }

    public void requestPermissions(String rationale, int requestCode, String... perms) {
        iView.requestPermissions(rationale, requestCode, perms);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean onBackPress() {
        // The default reports the back press as not handled by the presenter.
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
