/*
 * Follows a first launch in one test: the app's startup work, the data-check event when onCreate
 * runs again, the terms dialog being declined and then accepted, the storage permission request
 * and the three tabs. The test object registers itself on EventBus, and onEvent releases the latch
 * when the check-finished message arrives. Steps depend on order: the terms dialog appears again
 * only because the first MainActivity was declined, and the tab checks use the activity whose
 * terms were accepted.
 */
package com.melnotor.smarttrain.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.CommonEvent;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.fragment.main.HistoryFragment;
import com.melnotor.smarttrain.fragment.main.HomeFragment;
import com.melnotor.smarttrain.fragment.main.SettingFragment;
import com.mimevio.bluetoothlib.bean.DeviceSetting;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final CountDownLatch dataChecked = new CountDownLatch(1);

    /**
     * EventBus may deliver on the thread that posted the event. The CountDownLatch makes that
     * hand-off safe to wait on from the test thread.
     */
    @Subscribe
    public void onEvent(CommonEvent event) {
        // Other CommonEvent messages are ignored, so only the check-finished message releases the
        // latch.
        if ("数据检测完成".equals(event.getMessage())) dataChecked.countDown();
    }

    @Test
    public void startSetsUpTheAppThenTheTermsAndTheThreeTabs() throws Exception {
        TrainApp app = TrainApp.getmInstance();
        assertTrue(app.getDatabasePath(Constans.DB_NAME).isFile());
        DeviceSetting setting = new Gson().fromJson(SPUtils.getInstance("TrainApp").getString(Constans.DEVICE_SETTING), DeviceSetting.class);
        // The five default fields are joined into one string so a single assertion shows every
        // value when one of them differs.
        assertEquals("2 1 90 3 0", setting.isTip + " " + setting.hand + " " + setting.angle + " " + setting.level + " " + setting.isPlay);
        Set<String> channels = app.getSystemService(NotificationManager.class).getNotificationChannels().stream()
                .map(NotificationChannel::getId).collect(Collectors.toSet());
        // containsAll allows extra channels, and the failure message lists the channels that
        // actually exist.
        assertTrue(channels.toString(), channels.containsAll(Set.of("dfu", TrainApp.CONNECTED_DEVICE_CHANNEL,
                TrainApp.FILE_SAVED_CHANNEL, TrainApp.PROXIMITY_WARNINGS_CHANNEL)));
        File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, "CueAction/version").isDirectory() && new File(root, "CueAction/app").isDirectory());
        // the next start of the app checks for unsaved data and says when it is done
        EventBus.getDefault().register(this);
        app.onCreate();
        assertTrue(dataChecked.await(5, TimeUnit.SECONDS));
        // Unregistering keeps later events from reaching this test instance.
        EventBus.getDefault().unregister(this);

        // first run: disagreeing closes the screen and asks again next time
        MainActivity declined = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog asked = ShadowDialog.getLatestDialog();
        asked.findViewById(R.id.tv_cancle).performClick();
        assertTrue(declined.isFinishing());
        // Declining left FIRST_OPEN unset, so a second MainActivity shows a new terms dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms != asked && terms.isShowing());
        CrashReport.setServerUrl("http://127.0.0.1:9/"); // agreeing starts Bugly: its reports stay on this machine
        terms.findViewById(R.id.tv_sure).performClick();
        assertFalse(terms.isShowing());
        // The default passed is true, so this passes only if accepting stored false.
        assertFalse(SPUtils.getInstance("TrainApp").getBoolean(Constans.FIRST_OPEN, true));
        // The storage request follows the acceptance and lists read before write.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        ViewPager pages = main.findViewById(R.id.vp_main);
        // Tabs and fragment classes are paired by index. instantiateItem at the current position
        // returns the fragment shown for that tab.
        int[] tabs = {R.id.rb_history, R.id.rb_setting, R.id.rb_home};
        Class<?>[] shown = {HistoryFragment.class, SettingFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(shown[i], pages.getAdapter().instantiateItem(pages, pages.getCurrentItem()).getClass());
        }
    }
}
