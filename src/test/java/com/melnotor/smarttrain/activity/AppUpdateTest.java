/*
 * Runs MainActivity and AboutUsActivity against a ServerStandIn that serves files from a temporary
 * folder, with the HTTP module's host pointed at it. Each test first writes the builds it wants
 * offered under app/ with HardwareUpdateActivityTest.write, then starts the screens. The checks
 * run off the main thread, so results are polled with HardwareUpdateActivityTest.await. setUp must
 * run before any screen starts, because the host, the Wi-Fi network and the agreed terms are read
 * at start. tearDown closes the server after each test.
 */
package com.melnotor.smarttrain.activity;

import static com.melnotor.smarttrain.TestTrainApp.tap;
import static com.melnotor.smarttrain.TestTrainApp.toast;
import static com.melnotor.smarttrain.activity.HardwareUpdateActivityTest.await;
import static com.melnotor.smarttrain.activity.HardwareUpdateActivityTest.started;
import static com.melnotor.smarttrain.activity.HardwareUpdateActivityTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.jalraZo.httpmodule.HttpConstans;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.standin.ServerStandIn;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs 17 and 21: the app update check at start and from About, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * JUnit gives each test a new root and deletes it afterwards, so builds written by one test
     * are never offered in the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ServerStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server is made first because the host below comes from its url().
        server = new ServerStandIn(folder.getRoot());
        // HTML_HOST is static, so it is set again for each test's new server.
        HttpConstans.HTML_HOST = server.url();
        // the check runs on Wi-Fi only
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // Only the terms flag is set, as in phoneReadyAndTermsAgreed; Bluetooth and location are
        // not needed for the update check.
        SPUtils.getInstance("TrainApp").put(Constans.FIRST_OPEN, false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void grantStorage() {
        // Without both of these the check in About ends with the permission toast, as the second
        // test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The texts of the update prompt's views, in their order. */
    private static List<TextView> prompt(Dialog dialog) {
        // The content view's first child is the prompt's layout; only its direct TextView children
        // are collected, so a TextView nested deeper is not returned.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        List<TextView> views = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            // In the prompt this gives, in order, the version line, the notes and the download
            // action that the first test clicks.
            if (root.getChildAt(i) instanceof TextView) views.add((TextView) root.getChildAt(i));
        }
        return views;
    }

    @Test
    public void startOffersTheNewerBuildDownloadsItAndOpensTheInstaller() throws Exception {
        // The same bytes are later read back through the installer's URI to prove the download
        // copied them exactly.
        byte[] apk = "apk 1.0.6".getBytes(StandardCharsets.US_ASCII);
        // The server offers 1.0.6, newer than the installed 1.0.0 that About shows.
        write(folder.getRoot(), "app/1.0.6.apk", apk);
        // The Java escape writes a backslash and an n into the file, not a line break; the
        // prompt's assertion expects real line breaks, so the app turns those two characters into
        // one.
        write(folder.getRoot(), "app/1.0.6.txt", "Faster sync\\nNew charts".getBytes(StandardCharsets.UTF_8));
        // Granted before start, so the check that runs at start can go on to download.
        grantStorage();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt appears only after the server's reply, which arrives off the main thread.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<TextView> prompt = prompt(ShadowDialog.getLatestDialog());
        assertEquals("V 1.0.6", prompt.get(0).getText().toString());
        // The notes are shown after the update_daily text and a line break.
        assertEquals(main.getString(R.string.update_daily) + "\nFaster sync\nNew charts", prompt.get(1).getText().toString());

        while (shadowOf(main).getNextStartedActivity() != null) ; // the storage request at start
        // The third view is the download action.
        prompt.get(2).performClick();
        // peek leaves the intent queued so that the next line can take it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The download keeps the server's relative path, app/1.0.6.apk, under a CueAction
        // directory.
        assertTrue(installer.getData().getPath().endsWith("/CueAction/app/1.0.6.apk"));
        // The installer's URI is opened through the content resolver, the same way the installer
        // would open it.
        try (InputStream in = app.getContentResolver().openInputStream(installer.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void aboutShowsVersionAndCompanyAndTellsWhenTheAppIsUpToDate() throws Exception {
        // The server's only build is the installed version.
        write(folder.getRoot(), "app/1.0.0.apk", new byte[] {1});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tap clears the fast-click window; started takes the intent MainActivity started for
        // AboutUsActivity.
        tap(main.findViewById(R.id.tv_about));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started(main, AboutUsActivity.class)).setup().get();
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(Constans.COMPANY_NAME, ((TextView) about.findViewById(R.id.tv_company)).getText().toString());

        about.findViewById(R.id.tv_check_update).performClick();
        // Runs the main looper so that the toast is posted before it is read.
        shadowOf(about.getMainLooper()).idle();
        assertEquals(about.getString(R.string.app_update_perrmission_tips), toast());

        // the server's 1.0.0 is the installed version: no prompt, a toast
        grantStorage();
        // Storage has been granted by now, so this click reaches the server.
        about.findViewById(R.id.tv_check_update).performClick();
        String upToDate = about.getString(R.string.is_new_version);
        // The toast comes only after the server's reply, so it is polled.
        await(() -> toast().equals(upToDate));
        // No dialog has been shown in this test, so the latest is null.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
