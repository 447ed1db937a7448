/*
 * Checks HelpActivity against a ServerStandIn that serves help pages at help/<lang>/<n>.html from
 * a temporary folder. setUp writes the pages, points HTML_HOST at the server and marks the app as
 * already opened, so the stored LANGUAGE_SETTING chooses which folder is asked for. The expected
 * row titles are the pages' title texts, so the tests show that the list is built from what the
 * server returns. One test opens an entry in TitleWebActivity, and the other only compares the
 * first row for two settings.
 */
package com.melnotor.smarttrain.activity;

import static com.melnotor.smarttrain.TestTrainApp.tap;
import static com.melnotor.smarttrain.activity.HardwareUpdateActivityTest.await;
import static com.melnotor.smarttrain.activity.HardwareUpdateActivityTest.started;
import static com.melnotor.smarttrain.activity.HardwareUpdateActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.jalraZo.httpmodule.HttpConstans;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.bean.HelpBean;
import com.melnotor.smarttrain.standin.ServerStandIn;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18: the help list from the server in the chosen language; an entry opens the web screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Only "en" has a second page, so the English list has exactly two rows and the Chinese
        // lists have one each.
        page("cn/1.html", "连接传感器");
        page("tc/1.html", "連接感應器");
        page("en/1.html", "Connect the sensor");
        page("en/2.html", "Calibrate");
        server = new ServerStandIn(folder.getRoot());
        HttpConstans.HTML_HOST = server.url();
        // This is the same stored value MainActivityTest sees after the terms are accepted, so
        // MainActivity opens here without the terms dialog.
        SPUtils.getInstance("TrainApp").put(Constans.FIRST_OPEN, false);
        // not the first start, which would take the language from the system
        SPUtils.getInstance("TrainApp").put(com.mimevio.baselibrary.base.Constans.FIRST_CREATE, false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void page(String path, String title) throws Exception {
        // A minimal page with only a title. It is encoded as UTF-8 so the Chinese titles survive
        // the trip through the server.
        write(folder.getRoot(), "help/" + path, ("<html><head><title>" + title + "</title></head></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The help screen as the app opens it, once the server's list is shown. */
    private static HelpActivity help(Intent intent) throws InterruptedException {
        // The list loads asynchronously, so the method waits only until at least one row is
        // attached. The English test then still expects both rows to be there.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        await(() -> help.rlvHelp.getChildCount() > 0);
        return help;
    }

    private static String row(HelpActivity help, int position) {
        // getChildAt counts attached rows, which matches list positions here because every list is
        // short enough to show in full.
        return ((TextView) help.rlvHelp.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void englishHelpListOpensAnEntryInTheWebScreen() throws Exception {
        // Setting 2 gives the English pages, as the row titles show.
        SPUtils.getInstance("TrainApp").put(Constans.LANGUAGE_SETTING, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tv_help));
        HelpActivity help = help(started(main, HelpActivity.class));
        assertEquals(2, help.rlvHelp.getChildCount());
        assertEquals("Connect the sensor", row(help, 0));
        assertEquals("Calibrate", row(help, 1));

        tap(help.rlvHelp.getChildAt(1));
        // The web screen's title comes from the tapped row, and its URL is the server address plus
        // the path of the same page.
        TitleWebActivity web = Robolectric.buildActivity(TitleWebActivity.class, started(help, TitleWebActivity.class)).setup().get();
        assertEquals("Calibrate", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals(server.url() + "help/en/2.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void traditionalChineseAsksForTcAndAnyOtherSettingForCn() throws Exception {
        // HelpActivity is built directly, without MainActivity, and the same intent is reused for
        // both launches so only the stored setting changes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
        SPUtils.getInstance("TrainApp").put(Constans.LANGUAGE_SETTING, 1);
        assertEquals("連接感應器", row(help(intent), 0));
        // 7 is not a setting used anywhere else in these tests.
        SPUtils.getInstance("TrainApp").put(Constans.LANGUAGE_SETTING, 7);
        assertEquals("连接传感器", row(help(intent), 0));
    }
}
