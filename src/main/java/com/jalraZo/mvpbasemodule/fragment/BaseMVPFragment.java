/*
 * Adds a presenter to BaseFragment and passes the fragment lifecycle on to it. On the first
 * onCreateView the layout is built, then initDaggerPresenter supplies the presenter, which gets
 * onCreate with the saved state. Once a root view exists, later calls detach it from its old
 * parent and return it again without creating a new presenter. Lifecycle, activity result and
 * permission callbacks reach the presenter whenever it is non-null.
 */
package com.jalraZo.mvpbasemodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.jalraZo.mvpbasemodule.mvp.BasePresenter;

import java.util.List;

/**
 * Fragment的MVP基类
 * 因为mPresenter其实就是Dagger注入的 因此不能自动实例化 需要用户手动实现
 */
public abstract class BaseMVPFragment<T extends BasePresenter> extends BaseFragment{
    /**
     * Null until the first onCreateView, and it stays null if initDaggerPresenter returns null.
     * Every forwarding method checks for that.
     */
    public T mPresenter;

    /**
     * Final so subclasses cannot skip the reuse and presenter setup. The root must leave its
     * previous parent before it is returned, because a view that has a parent cannot be added to
     * another container.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContentView() == null){
            View view = super.onCreateView(inflater, container, savedInstanceState);
            // Created after the view is built, so the presenter's onCreate runs when the
            // fragment's views already exist.
            mPresenter = initDaggerPresenter();
            if (mPresenter != null){
                mPresenter.onCreate(savedInstanceState);
            }
            return view;
        }else{
            ViewParent parent = getContentView().getParent();
            if (parent != null && parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(getContentView());
            }
            return getContentView();
        }
    }

    public abstract T initDaggerPresenter();

    /**
     * For start, resume, pause, stop, destroy and activity results, the presenter is told before
     * the fragment's own super call.
     */
    @Override
    public void onStart() {
        if (mPresenter != null){
            mPresenter.onStart();
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if (mPresenter != null){
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mPresenter != null){
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mPresenter != null){
            mPresenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null){
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPresenter != null){
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (mPresenter != null){
            mPresenter.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Here super runs first, so the default denial error is shown before the presenter is
        // told.
        super.onPermissionsDenied(requestCode, perms);
        if (mPresenter != null){
            mPresenter.onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPresenter != null){
            mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Does nothing when the window has no decor view yet. It needs an attached activity, because
     * getActivity() is dereferenced.
     */
    protected void hideSoftKeyboard() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
