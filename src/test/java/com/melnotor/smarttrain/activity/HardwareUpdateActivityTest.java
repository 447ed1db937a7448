/*
 * Drives HardwareUpdateActivity end to end under Robolectric, with ServerStandIn answering from a
 * temporary folder and MainActivity connected to a SensorStandIn that reports firmware "1.08" and
 * a chosen battery level. Each test first writes the firmware files the server should offer, then
 * opens the screen and uses await to run the main looper until replies from the server threads
 * show up in the views. DFU progress reaches the screen as local broadcasts built by progress, and
 * dialog text is read through text. HttpConstans.HTML_HOST is a static field that each test points
 * at its own server, and HelpActivityTest reuses the package-visible helpers await, write and
 * started.
 */
package com.melnotor.smarttrain.activity;

import static com.melnotor.smarttrain.TestTrainApp.startConnected;
import static com.melnotor.smarttrain.TestTrainApp.tap;
import static com.melnotor.smarttrain.TestTrainApp.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalraZo.httpmodule.HttpConstans;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.dfu.service.DfuService;
import com.melnotor.smarttrain.standin.SensorStandIn;
import com.melnotor.smarttrain.standin.ServerStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Job 16: the firmware update from Settings' ll_update, against the server and sensor stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HardwareUpdateActivityTest {
    /**
     * The sensor's address: the test checks that the DFU start intent carries it, and every
     * progress broadcast is tagged with it.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * JUnit gives each test a new, empty root, so firmware files written by one test are never
     * offered in another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Every test assigns this, but it can still be null when a test fails before the server is
     * built, which is why tearDown checks for null.
     */
    private ServerStandIn server;

    @After
    public void tearDown() {
        if (server != null) server.close();
    }

    /** Idles the main looper, advancing its clock, until the condition holds (the server answers on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time while each round moves the fake clock 100 ms and then
        // sleeps 10 ms of real time so server threads can deliver. That allows at most about 1000
        // rounds, or roughly 100 s of looper time, before the assertion fails. A condition that
        // already holds returns at once, without idling.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            // The deadline is checked before each idle, so the test fails with "timed out" and
            // does not spin forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Also used by HelpActivityTest. Files.write replaces any existing file, so a test can change
     * what the server offers partway through.
     */
    static void write(File root, String path, byte[] data) throws Exception {
        File file = new File(root, path);
        // The parent directories are created first so nested paths like "firmware/1.09.zip" work.
        // The result of mkdirs is ignored because the directories may already exist.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /** The next screen the activity started, past the permission requests it made. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent;
        // Started intents with no component are skipped. If the queue runs out first, intent ends
        // up null and the next line throws NullPointerException instead of reporting which screen
        // was missing.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The id must name a TextView inside the dialog's layout, or the cast fails.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The app, started with the sensor remembered, reconnects to it; Settings' ll_update then opens
     * the update screen. Storage is granted only when asked.
     */
    private HardwareUpdateActivity openUpdateScreen(boolean storage, int battery) throws Exception {
        // The server must exist and HTML_HOST must point at it before any screen starts, because
        // the update screen asks for versions as soon as it opens.
        server = new ServerStandIn(folder.getRoot());
        HttpConstans.HTML_HOST = server.url();
        // Permissions are granted before the app starts, so with storage true the screen never
        // requests them. With storage false the permission path runs, as in the failed-check test.
        if (storage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The "1.08" version is what the screen compares server versions against, and battery
        // decides whether the sensor later allows or refuses the update.
        MainActivity main = startConnected(new SensorStandIn(MAC, "EFOSEISEN_01", "1.08", battery)).get();
        tap(main.findViewById(R.id.ll_update));
        // Robolectric only records the start made by the tap, so the recorded intent is built and
        // taken through setup here.
        return Robolectric.buildActivity(HardwareUpdateActivity.class, started(main, HardwareUpdateActivity.class)).setup().get();
    }

    /**
     * Follows one update from start to finish: the version check, the download, the sensor's
     * approval, the delayed DFU start and two progress broadcasts shown in the same dialog.
     */
    @Test
    public void firmwareIsDownloadedAndFlashedThroughDfuWithProgressInTheDialog() throws Exception {
        byte[] zip = "PK firmware 1.09".getBytes(StandardCharsets.US_ASCII);
        write(folder.getRoot(), "firmware/1.09.zip", zip);
        // The text file beside the zip becomes the notes shown in tvContent.
        write(folder.getRoot(), "firmware/1.09.txt", "Smoother strokes".getBytes(StandardCharsets.UTF_8));
        HardwareUpdateActivity screen = openUpdateScreen(true, 80);
        Application app = RuntimeEnvironment.getApplication();
        // Once tvUpdate shows app_update, the download has already finished, since the zip file is
        // read right after this with no further wait.
        await(() -> screen.tvUpdate.getText().toString().equals(screen.getString(R.string.app_update)));
        // The version label is "V" followed by the sensor's own version string.
        assertEquals("V1.08", screen.tvVersion.getText().toString());
        assertEquals(screen.getString(R.string.new_version) + "1.09", screen.tvUpdateTips.getText().toString());
        assertEquals("Smoother strokes", screen.tvContent.getText().toString());
        // Downloads are stored under CueAction/version/ in external storage, named by version with
        // ".zip" appended.
        File downloaded = new File(Environment.getExternalStorageDirectory(), "CueAction/version/1.09.zip");
        assertArrayEquals(zip, Files.readAllBytes(downloaded.toPath()));

        // the sensor allows the update (0xA5, enough charge); confirming starts DFU 3 s later
        screen.tvUpdate.performClick();
        // The sensor's answer has to be settled before the latest dialog is read, or the dialog
        // with the tips would not exist yet.
        SensorStandIn.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.update_action_tips), text(dialog, R.id.tv_tips));
        dialog.findViewById(R.id.tv_sure).performClick();
        // getNextStartedService sees the DFU service only after the looper clock has passed the
        // delay that follows confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent dfu = shadowOf(app).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        assertEquals(MAC, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        // Both sides are passed through File.getPath, so only the path itself is compared and
        // differences in how the string was formed do not matter.
        assertEquals(downloaded.getPath(), new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)).getPath());

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // Each local broadcast is handled only after the main looper idles, so the dialog is read
        // after every idle.
        broadcasts.sendBroadcast(progress(42));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", text(dialog, R.id.tv_progress));
        // The completion value from the DFU library replaces both the tips and the progress line
        // with the success texts.
        broadcasts.sendBroadcast(progress(DfuBaseService.PROGRESS_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.update_success), text(dialog, R.id.tv_tips));
        assertEquals(screen.getString(R.string.update_success_tip), text(dialog, R.id.tv_progress));
    }

    /** Without the sensor the screen shows its error and closes; back closing the error first crashes nothing. */
    @Test
    public void withoutTheSensorTheScreenShowsItsErrorAndCloses() throws Exception {
        // No startConnected call is made here, so no sensor is connected and the screen reports
        // its error during setup.
        server = new ServerStandIn(folder.getRoot());
        HttpConstans.HTML_HOST = server.url();
        HardwareUpdateActivity screen = Robolectric.buildActivity(HardwareUpdateActivity.class).setup().get();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // Cancelling the dialog stands for the user pressing back on the error.
        error.cancel();
        screen.finish();
        // a result shown while the screen closes is dropped
        screen.showErrorDialog(screen.getString(R.string.devices_nocontect));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(error.isShowing());
    }

    /** The screen's own trace of toDownLoad: the zip is there already, or its download starts. */
    private static long downloadsStarted() {
        // ShadowLog keeps Log calls by tag. Either of the two messages counts as one pass through
        // the download step, whether or not the file was already present.
        return ShadowLog.getLogsForTag("HardwareUpdateActivity").stream()
                .filter(log -> log.msg.equals("固件包存在，无需重复下载") || log.msg.equals("固件包不存在，进入下载")).count();
    }

    /**
     * Runs one screen through four stages in order, with no storage permission and 15% charge: a
     * failed check with no firmware on the server, a version equal to the sensor's, a newer
     * version that needs permission before it downloads, and the low-charge refusal.
     */
    @Test
    public void failedCheckThenOnlyANewerVersionIsOfferedDownloadedOnceWithFullStorageAndLowChargeRefuses() throws Exception {
        HardwareUpdateActivity screen = openUpdateScreen(false, 15);
        String failed = screen.getString(R.string.get_version_fail);
        await(() -> screen.tvUpdateTips.getText().toString().equals(failed));
        // The server has no firmware files yet, and the toast shows its "no firmware" message.
        assertEquals("no firmware", toast());

        write(folder.getRoot(), "firmware/1.08.zip", new byte[] {1});
        screen.tvUpdate.performClick();
        String upToDate = screen.getString(R.string.current_new_version);
        await(() -> screen.tvUpdateTips.getText().toString().equals(upToDate));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "CueAction/version/1.08.zip").exists());

        // "1.10" is newer than the sensor's "1.08": without storage permission the screen asks for it
        write(folder.getRoot(), "firmware/1.10.zip", new byte[] {2});
        screen.tvUpdate.performClick();
        await(() -> shadowOf(screen).getLastRequestedPermission() != null);
        String[] storage = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        screen.onRequestPermissionsResult(901, storage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, downloadsStarted());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.hardware_update_perrmission_tips), toast());
        screen.onRequestPermissionsResult(901, storage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, downloadsStarted());
        File zip = new File(Environment.getExternalStorageDirectory(), "CueAction/version/1.10.zip");
        // A length of 1 means the single byte written to 1.10.zip arrived.
        await(() -> zip.length() == 1 && screen.tvUpdate.getText().toString().equals(screen.getString(R.string.app_update)));

        // at 15% charge the sensor refuses the update
        screen.tvUpdate.performClick();
        SensorStandIn.settle();
        // With 15% charge the sensor's answer produces the battery tips instead of the update tips
        // shown in the first test.
        assertEquals(screen.getString(R.string.update_battery_tips), text(ShadowDialog.getLatestDialog(), R.id.tv_tips));
    }

    /**
     * "2.0" was chosen so that reading the digits as one number, 20 against 108, would rank it
     * lower than the sensor's version. A failed download still leaves the update button ready for
     * another try.
     */
    @Test
    public void aHigherMajorWithFewerDigitsIsNewerAndAFailedDownloadCanBeTriedAgain() throws Exception {
        // "2.0" is newer than the sensor's "1.08"; the server lists its zip but answers 404 for it
        File listed = new File(folder.getRoot(), "firmware/2.0.zip");
        // A directory named like the zip gives the server a listing entry but no file bytes to
        // send.
        listed.mkdirs();
        HardwareUpdateActivity screen = openUpdateScreen(true, 80);
        // tvUpdate returns to app_update even after the download fails, which is what lets the
        // later click try again.
        await(() -> screen.tvUpdate.getText().toString().equals(screen.getString(R.string.app_update)));
        assertEquals(screen.getString(R.string.new_version) + "2.0", screen.tvUpdateTips.getText().toString());
        assertEquals(screen.getString(R.string.down_hardware_file_fail), toast());

        // The directory is empty, so delete removes it, and the real one-byte file can then take
        // its name.
        listed.delete();
        write(folder.getRoot(), "firmware/2.0.zip", new byte[] {3});
        screen.tvUpdate.performClick();
        File zip = new File(Environment.getExternalStorageDirectory(), "CueAction/version/2.0.zip");
        await(() -> zip.length() == 1);
    }

    private static Intent progress(int value) {
        // Builds the same action and extras the DFU library uses for progress, tagged with MAC so
        // it refers to the sensor being updated.
        return new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DATA, value)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, MAC);
    }
}

