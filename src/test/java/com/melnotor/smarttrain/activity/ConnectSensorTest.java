/*
 * Tests how MainActivity and BleSettingActivity find, connect, remember and forget a
 * SensorStandIn, and how the app reconnects to the remembered one at start. setUp readies the
 * phone through TestTrainApp and makes a default sensor from a mac, a name, a firmware version and
 * a fourth value; a test may replace it. The app remembers the sensor's mac in the "TrainApp"
 * preferences, which the tests write before start and read after connecting. Time moves only
 * through idleFor and SensorStandIn.settle, so each link report waits on the clock.
 */
package com.melnotor.smarttrain.activity;

import static com.melnotor.smarttrain.TestTrainApp.idleFor;
import static com.melnotor.smarttrain.TestTrainApp.phoneReadyAndTermsAgreed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.standin.SensorStandIn;
import com.mimevio.bluetoothlib.BleManager;
import com.mimevio.bluetoothlib.bean.DeviceSetting;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: finding, connecting and remembering the sensor, and reconnecting to it at start. */
@RunWith(RobolectricTestRunner.class)
public class ConnectSensorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app keeps the remembered mac in.
     */
    private final SPUtils sp = SPUtils.getInstance("TrainApp");
    private SensorStandIn sensor;

    @Before
    public void setUp() {
        phoneReadyAndTermsAgreed();
        // The third test replaces this sensor with one on older firmware.
        sensor = new SensorStandIn("C8:47:8C:00:00:01", "EFOSEISEN_0001", "1.08", 80);
    }

    private static View row(RecyclerView list, int position) {
        // Robolectric does not lay views out, so the list is measured and laid out before its
        // holders are looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // A position that is not bound inside the 1000 by 1000 area has no holder, and this would
        // throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aScannedSensorIsTappedToConnectRememberedAndDisconnectedAfterConfirm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Bluetooth icon starts BleSettingActivity, which is built from the intent
        // MainActivity started.
        main.findViewById(R.id.iv_ble).performClick();
        BleSettingActivity screen = Robolectric.buildActivity(BleSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Advertised once the settings screen is open, so the sensor shows up in its list of found
        // devices.
        sensor.advertise();
        RecyclerView found = screen.findViewById(R.id.rlv_use);
        assertEquals("EFOSEISEN_0001", text(row(found, 0), R.id.tv_device_name));

        row(found, 0).performClick();
        // Two seconds cover the manager's one-second delay before it reports the link.
        idleFor(2000);
        assertTrue(sensor.isConnected());
        // The connected sensor's mac is what the app will reconnect to at start.
        assertEquals("C8:47:8C:00:00:01", sp.getString("mac"));
        // The firmware version read from the sensor reaches the app.
        assertEquals("1.08", TrainApp.getmInstance().getDeviceVersion());
        RecyclerView connected = screen.findViewById(R.id.rlv_connected);
        assertEquals(app.getString(R.string.ble_connected),
                text(row(connected, 0), R.id.tv_device_state));
        // the settings reached the sensor once notifications were on
        assertEquals(9, sensor.setting.length);

        // Tapping a connected row asks for confirmation before disconnecting.
        row(connected, 0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_sure).performClick();
        // Runs the main looper and the parse thread so that the disconnect is handled before the
        // checks.
        SensorStandIn.settle();
        assertFalse(sensor.isConnected());
        assertFalse(BleManager.getDefault().isConnected());
        // The remembered mac is cleared to an empty string, so there is nothing to reconnect to at
        // the next start.
        assertEquals("", sp.getString("mac"));
        assertEquals(0, connected.getAdapter().getItemCount());
    }

    @Test
    public void aLinkLostBeforeItIsReportedIsNotReportedConnected() {
        // Connects through the manager alone, with no screen open.
        BleManager.getDefault().connect(false, sensor.device);
        // The link is made here, but the clock has not moved, so it is not yet reported.
        SensorStandIn.settle();
        // the manager reports a link 1 s after it is made
        sensor.dropLink(8);
        // The report falls due only after the link dropped with status 8, so the manager stays
        // disconnected.
        idleFor(1000);
        assertFalse(BleManager.getDefault().isConnected());
    }

    @Test
    public void atStartTheRememberedSensorIsReconnectedAndItsAdvertisementRead() {
        // The remembered mac is the sensor's, not the neighbour's.
        sp.put("mac", "C8:47:8C:00:00:01");
        // the custom level needs firmware 1.08
        sp.put(Constans.DEVICE_SETTING, new Gson().toJson(new DeviceSetting((byte) 2, (byte) 1, 90, 4, 0)));
        // The neighbour advertises first, so the reconnect must pick by the remembered mac and not
        // by the first device found.
        SensorStandIn neighbour = new SensorStandIn("C8:47:8C:00:00:02", "EFOSEISEN_0002", "1.05", 90);
        // Firmware 1.07 is below the 1.08 the stored custom level needs, which brings up the
        // update-hardware dialog.
        sensor = new SensorStandIn("C8:47:8C:00:00:01", "EFOSEISEN_0001", "1.07", 15);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        neighbour.advertise();
        sensor.advertise();
        // The scan ends first; the next second covers the delay before the link is reported.
        idleFor(Constans.SCAN_PERIOD);
        idleFor(1000);
        assertTrue(sensor.isConnected());
        assertFalse(neighbour.isConnected());
        assertEquals("1.07", TrainApp.getmInstance().getDeviceVersion());
        List<String> tips = new ArrayList<>();
        // Collects the tip text of every dialog shown, in the order they were shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            tips.add(((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        }
        // The sensor made with 15 brings up a battery dialog reading 20, and that dialog comes
        // before the firmware one.
        assertEquals(List.of(app.getString(R.string.battery_tips_front) + 20 + app.getString(R.string.battery_tips_after),
                app.getString(R.string.need_update_hardware_use)), tips);
        // the battery icon, measured to wrap its content, takes what it draws
        View battery = main.findViewById(R.id.battery_view);
        // With AT_MOST 1000 the view may take any size up to 1000, so a height below 1000 shows it
        // wraps rather than fills.
        int wrap = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        battery.measure(wrap, wrap);
        assertTrue(battery.getMeasuredWidth() > 0 && battery.getMeasuredHeight() < 1000);
    }
}
