/*
 * Opens the terms from the first-start dialog and the privacy policy from Settings, and checks the
 * title and page URL of each web screen. The terms screen is also checked for its mixed-content
 * setting.
 */
package com.melnotor.smarttrain.activity;

import static com.melnotor.smarttrain.TestTrainApp.tap;
import static com.melnotor.smarttrain.activity.HardwareUpdateActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.melnotor.smarttrain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 19: the terms (from the first start's dialog) and the privacy policy (Settings' tv_privaty)
 * open in the web screen; Robolectric's WebView records the page it is given and fetches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleWebActivityTest {

    /**
     * Reads the title view and the last URL the shadow WebView recorded. No request is made.
     */
    private static void assertPage(TitleWebActivity web, String title, String url) {
        assertEquals(title, ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void termsAndPrivacyOpenInTheWebScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A first start shows the terms dialog, so the latest dialog is that one.
        Dialog terms = ShadowDialog.getLatestDialog();
        TextView text = terms.findViewById(R.id.tv_progress);
        // Reads the clickable spans in the dialog text. The first span opens the terms.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        // Builds the web screen from the intent the main screen started for it.
        TitleWebActivity web = Robolectric.buildActivity(TitleWebActivity.class, started(main, TitleWebActivity.class)).setup().get();
        assertPage(web, main.getString(R.string.service), "http://www.vendor.example:8080/app/h5/user_p.html");
        // a secure page loads no plain-HTTP scripts or resources
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.getSettings().getMixedContentMode());

        // Accepting the terms closes the dialog, so the Settings privacy tap below reaches the
        // main screen.
        terms.findViewById(R.id.tv_sure).performClick();
        tap(main.findViewById(R.id.tv_privaty));
        web = Robolectric.buildActivity(TitleWebActivity.class, started(main, TitleWebActivity.class)).setup().get();
        assertPage(web, main.getString(R.string.privaty), "http://www.privacy-host.example:8080/app/h5/privacy.html");
    }
}
