/*
 * The start: the host's part, a stand-in for the phone, and no more. Robolectric boots the app from
 * its manifest (TrainApp) on a phone-sized screen with Bluetooth, location and Wi-Fi on and the
 * permissions granted; the phone keeps the app's data of an earlier run (terms agreed, the sensor's
 * mac remembered). The server stand-in answers on this machine (its folder holds the app's own
 * version, so the update check finds none), the sensor stand-in advertises near the phone, and
 * MainActivity is launched; what it shows once the app has connected is saved as
 * target/start/main.png.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.melnotor.smarttrain.standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.jalraZo.httpmodule.HttpConstans;
import com.melnotor.smarttrain.activity.MainActivity;
import com.melnotor.smarttrain.base.Constans;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new File(folder.newFolder("app"), "1.apk").createNewFile();

        try (ServerStandIn server = new ServerStandIn(folder.getRoot())) {
            HttpConstans.HTML_HOST = server.url();
            SensorStandIn sensor = new SensorStandIn("C4:7F:51:00:00:01", "EFOSEISEN_01", "1.08", 80);
            SPUtils.getInstance("TrainApp").put(Constans.FIRST_OPEN, false);
            SPUtils.getInstance("TrainApp").put("mac", sensor.device.getAddress());

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            sensor.advertise();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            for (int i = 0; i < 20; i++) { // the update check's answer comes from another thread
                Thread.sleep(50);
                SensorStandIn.settle();
            }

            View decor = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start/main.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Start: sensor connected " + sensor.isConnected() + ", screen saved to " + png.getAbsolutePath());
        }
    }
}
