/*
 * Declares the callbacks a presenter receives from its screen: lifecycle steps, back press and
 * activity results. It also inherits the EasyPermissions grant and denial callbacks.
 */
package com.jalraZo.mvpbasemodule.mvp;

import android.content.Intent;
import android.os.Bundle;

import pub.devrel.easypermissions.EasyPermissions;

public interface IPresenter extends EasyPermissions.PermissionCallbacks {

    public void onCreate(Bundle savedInstanceState);

    public void onResume();

    public void onPause();

    public void onStart();

    public void onStop();

    public void onDestroy();

    boolean onBackPress();

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
