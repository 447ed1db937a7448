/*
 * Base fragment that owns a single root view. Subclasses build their layout in the abstract
 * onCreateView(Bundle) by calling setContentView, and the framework's onCreateView then returns
 * the stored root. Overriding translucentFull turns on full-screen mode, which places the layout
 * in a QMUIWindowInsetLayout that does not fit system windows. Loading and status dialogs are
 * passed to the hosting activity when it is a BaseActivity. Permission requests go through a
 * helper that shows a rationale with the module's OK and cancel strings, and results come back
 * through EasyPermissions into the callbacks here.
 */
package com.jalraZo.mvpbasemodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.jalraZo.mvpbasemodule.R;
import com.jalraZo.mvpbasemodule.activity.BaseActivity;
import com.jalraZo.mvpbasemodule.mvp.viewStatus.IViewStatusTip;
import com.jalraZo.mvpbasemodule.mvp.viewStatus.ViewStatusTipPresenter;
import com.jalraZo.mvpbasemodule.permissions.IMVPViewPermissions;
import com.jalraZo.mvpbasemodule.permissions.MFragmentPermissionHelper;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment的基类
 * 管理mRootView
 */
public abstract class BaseFragment extends Fragment implements IViewStatusTip, EasyPermissions.PermissionCallbacks, IMVPViewPermissions {
    // 根View
    private View mRootView;
    // 布局id
    private int layoutId = R.layout.fragment_root_empt_layout;

    /**
     * Final so subclasses cannot override it; their setup belongs in onCreateView(Bundle).
     */
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null if the subclass's onCreateView(Bundle) never calls setContentView, because
     * mRootView is set only there. The inflater and container are not used.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onCreateView(savedInstanceState);
        return mRootView;
    }

    /**
     * 初始化页面View等控件
     * @param mBundle
     */
    public abstract void onCreateView(@Nullable Bundle mBundle);

    /**
     * 设置布局
     * @param layoutId
     */
    public void setContentView(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        // The layout is inflated with a null parent, so layout_ attributes on its root element are
        // not turned into layout params at this point.
        View layout = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(layout);
    }

    /**
     * 设置布局view
     * @param view
     */
    public void setContentView(View view) {
        // In full-screen mode a QMUIWindowInsetLayout is used as the root as it is, and any other
        // view is wrapped in a new one that it fills. fitsSystemWindows is false so content can
        // draw under the system bars. In the other mode the view itself becomes the root and fits
        // system windows.
        if (translucentFull()) {
            if (view instanceof QMUIWindowInsetLayout) {
                view.setFitsSystemWindows(false);
                mRootView = view;
            }else{
                mRootView = new QMUIWindowInsetLayout(getActivity());
                mRootView.setFitsSystemWindows(false);
                ((QMUIWindowInsetLayout) mRootView).addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
            }
        } else {
            view.setFitsSystemWindows(true);
            mRootView = view;
        }
        // Asks the window to send insets again so the new root receives them. The fragment must be
        // attached, because getActivity() is dereferenced.
        QMUIViewHelper.requestApplyInsets(getActivity().getWindow());
    }

    public View getContentView() {
        return mRootView;
    }


    /**
     * 从控件中查找视图
     * @param id
     * @return
     */
    public <T extends View> T findViewById(@IdRes int id) {
        // Throws NullPointerException if called before setContentView has set the root.
        return mRootView.findViewById(id);
    }

    /**
     * The status methods below pass each call to the host activity only when it is a BaseActivity.
     * Otherwise the loading calls do nothing and the dialog methods return null, so callers must
     * handle a null presenter.
     */
    @Override
    public void showLoding(String message, boolean cancelable, View.OnClickListener onClickListeners) {
        if (getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).showLoding(message,cancelable,onClickListeners);
        }
    }

    @Override
    public ViewStatusTipPresenter showErrorDialog(String error) {
        if (getActivity() instanceof BaseActivity){
            return ((BaseActivity) getActivity()).showErrorDialog(error);
        }
        return null;
    }

    @Override
    public ViewStatusTipPresenter showSuccessDialog(String success) {
        if (getActivity() instanceof BaseActivity){
            return ((BaseActivity) getActivity()).showSuccessDialog(success);
        }
        return null;
    }

    @Override
    public ViewStatusTipPresenter showMessageDialog(String message) {
        if (getActivity() instanceof BaseActivity){
            return ((BaseActivity) getActivity()).showMessageDialog(message);
        }
        return null;
    }

    @Override
    public void dismissLoging() {
        if (getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).dismissLoging();
        }
    }

    /**
     * Builds a new Intent on every call and puts the fragment arguments into it as extras, so
     * fragment code can read them the way an activity reads its intent. With no arguments the
     * Intent has no extras.
     */
    public Intent getIntent() {
        Intent data = new Intent();
        if (getArguments() != null) {
            data.putExtras(getArguments());
        }
        return data;
    }

    /**
     * 是否沉浸全屏
     * @return
     */
    protected boolean translucentFull() {
        // Read each time setContentView runs, so an override must already return its final value
        // by then.
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The default reaction to a denial shows the error through the host activity and shows
        // nothing when the host is not a BaseActivity.
        showErrorDialog("权限申请失败");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This fragment is passed as the receiver, so EasyPermissions calls back into
        // onPermissionsGranted or onPermissionsDenied here.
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
        // Creates a new helper for each request, bound to this fragment. The rationale's OK and
        // cancel labels come from the module's strings.
        new MFragmentPermissionHelper(BaseFragment.this).requestPermissions(rationale, getString(R.string.request_permissions_ok), getString(R.string.request_permissions_cancel), -1, requestCode, perms);
    }
}
