/*
 * Checks a server for a newer app version and, when one is found, opens the update dialog that
 * downloads the APK into external storage. updateApp first requires read-storage permission, then
 * builds an UpdateAppManager and calls checkNewApp. The callback's parseJson turns the server's
 * JSON into an UpdateAppBean flagged "Yes" or "NO", after which hasNewApp opens the dialog or
 * noNewApp may show a toast. The type argument picks the feedback: SETTING_TYPE shows toasts for
 * missing permission or an up-to-date app, while HOME_TYPE stays silent.
 */
package com.melnotor.smarttrain.update;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.jalraZo.httpmodule.HttpConstans;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.bean.VersionBean;
import com.melnotor.smarttrain.utils.CommonUtils;
import com.melnotor.smarttrain.utils.ToastUtils;

import java.util.HashMap;

public class UpdateUtils {

    public static final int HOME_TYPE=0;
    public static final int SETTING_TYPE=1;
    private static String[] requestPermissions=new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static void updateApp(final Activity activity, final int type){
        // Only read permission is checked; without it the method returns before any request is
        // made, with a toast only for SETTING_TYPE.
        if(ContextCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            if(type==SETTING_TYPE){
                ToastUtils.showLong(activity.getString(R.string.app_update_perrmission_tips));
            }
            return;
        }
        // Downloaded files go to the CueAction/app folder under the external storage root.
        String targetPath=Environment.getExternalStorageDirectory().getAbsolutePath()+ "/CueAction/app";
        String updateUrl= HttpConstans.HTML_HOST+"appVersion";
        // Stays empty and is sent with setIgnoreDefParams(true), so this code adds no request
        // parameters.
        HashMap<String,String> params=new HashMap<>();

        new UpdateAppManager
                .Builder()//必须设置，当前Activity
                .setActivity(activity)//必须设置，实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())
                .setUpdateUrl(updateUrl)
                .handleException(new ExceptionHandler() {
                    // Exceptions raised during the check are dropped here without any message to
                    // the user.
                    @Override
                    public void onException(Exception e) {
                    }
                })
                .setIgnoreDefParams(true)
                .setParams(params)
                .setTopPic(R.mipmap.home_img_update)
                .setThemeColor(0xFFF6AD57)


                .setOnlyWifi()
                .setTargetPath(targetPath)
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    // Cancelling the notify dialog triggers nothing extra.
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                    }
                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    // The result's update flag decides which callback follows: "Yes" leads to
                    // hasNewApp, and "NO" leads to noNewApp.
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean=new UpdateAppBean();
                        try{
                            VersionBean versionBean=new Gson().fromJson(json,VersionBean.class);
                            // Only a response code of 0 is treated as a valid version answer; any
                            // other code means no update.
                            if(versionBean.code==0){
                                String version=versionBean.data.version;
                                if(!TextUtils.isEmpty(version)){
                                    // the server version with dots removed is compared against the installed version code
                                    String tempVersion=version.replace(".","");
                                    int versionCode=CommonUtils.getVersionCode(activity);
                                    // For example, server version "1.2.3" becomes 123, so an
                                    // installed version code of 122 leads to an update and 123
                                    // does not.
                                    if(Integer.parseInt(tempVersion)>versionCode){
                                        String appUrl=versionBean.data.appUrl;
                                        if(TextUtils.isEmpty(appUrl)){
                                            ToastUtils.showShort(activity.getString(R.string.app_download_path_null));
                                            // With no download URL, the user is told and null is
                                            // returned instead of a bean.
                                            return null;
                                        }
                                        // The dialog shows the version as "V 1.2.3", and literal
                                        // backslash-n sequences in des become real line breaks in
                                        // the log.
                                        updateAppBean
                                                .setUpdate("Yes")
                                                .setNewVersion("V "+versionBean.data.version)
                                                .setApkFileUrl(appUrl)
                                                .setUpdateLog(activity.getString(R.string.update_daily)+"\n"+versionBean.data.des.replace("\\n","\n"))
                                                .setConstraint(versionBean.data.constraint);//这个属性设置您的App是否要强制用户更新，为true时，对话框只有一个“升级”按钮，无取消按钮。


                                    }else {
                                        updateAppBean.setUpdate("NO");
                                    }
                                }else {
                                    updateAppBean.setUpdate("NO");
                                }
                            }else {
                                updateAppBean.setUpdate("NO");
                            }

                        }catch (Exception e){
                            // Any failure, such as malformed JSON, missing data or a non-numeric
                            // version, ends here and is reported as no update.
                            e.printStackTrace();
                            updateAppBean.setUpdate("NO");
                        }

                        return updateAppBean;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // The dialog that offers the download is shown only for a bean flagged
                        // "Yes".
                        updateAppManager.showDialogFragment();
                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void noNewApp(String error) {
                        // The toast appears only when the library's message exactly matches the
                        // no_new_version string, so other errors stay silent even in settings.
                        if(type==SETTING_TYPE&&error.equals(activity.getString(R.string.no_new_version))){
                            ToastUtils.showShort(activity.getString(R.string.is_new_version));
                        }
                    }

                    @Override
                    public void onAfter() {
                    }
                });
    }
}
