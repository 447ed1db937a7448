package com.jalraZo.mvpbasemodule.mvp;

import android.content.Context;
import android.content.Intent;

import com.jalraZo.mvpbasemodule.permissions.IMVPViewPermissions;

/**
 * The view a BasePresenter works for: its context, its intent and its permission requests.
 */
public interface IView extends IMVPViewPermissions {

    Context getContext();

    Intent getIntent();
}
