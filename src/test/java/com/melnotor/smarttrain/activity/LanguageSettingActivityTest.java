/*
 * Checks that a language saved on LanguageSettingActivity finishes that screen and restarts
 * MainActivity in the new language, tested through the Home tab label for each of three choices.
 * The last choice must survive a later start on a phone set to English. A second test checks that
 * a first start on a Hong Kong locale picks the traditional label.
 */
package com.melnotor.smarttrain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melnotor.smarttrain.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

    @Test
    public void theChosenLanguageRestartsTheMainScreenInItAndStays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rows and the Home labels are paired by index: each label is what the Home tab should
        // read after the row at the same index is saved.
        int[] rows = {R.id.tv_chinese1, R.id.tv_english, R.id.tv_chinese2};
        String[] home = {"首页", "Home", "首頁"};
        for (int i = 0; i < rows.length; i++) {
            // Each round uses the MainActivity built from the previous restart, so the Settings
            // tab is opened again before the language row.
            main.findViewById(R.id.rb_setting).performClick();
            main.findViewById(R.id.tv_language).performClick();
            LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            language.findViewById(rows[i]).performClick();
            language.findViewById(R.id.tv_save).performClick();
            // The finish and the restart are checked only after a second of looper time has passed
            // since saving.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(language.isFinishing());
            Intent restart = shadowOf(language).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
            assertEquals(home[i], ((TextView) main.findViewById(R.id.rb_home)).getText().toString());
        }
        // the next start, on a phone still set to English
        RuntimeEnvironment.setQualifiers("en-rUS");
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("首頁", ((TextView) next.findViewById(R.id.rb_home)).getText().toString());
    }

    /**
     * No language has been stored, so the first start takes the label from the zh-rHK qualifiers.
     */
    @Test
    @Config(qualifiers = "zh-rHK")
    public void theFirstStartOnAHongKongPhoneIsInTraditionalChinese() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("首頁", ((TextView) main.findViewById(R.id.rb_home)).getText().toString());
    }
}
