/*
 * Drives the settings screen under Robolectric and checks what it stores and shows. One test skips
 * ads through two confirmed dialogs and reads the DISABLE_ADS flag and TIME_DISABLE timestamp from
 * the SAVE_ADS preferences. It then recreates the activity to see that ad views stay hidden until
 * that timestamp is over twenty minutes old. The other test checks the share chooser and switches
 * language both ways through the popup menu. It also calls the ad loader's banner method directly
 * under fresh and expired preferences.
 */
package com.daltavia.ringtonecutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltavia.ringtonecutter.screen.SettingActivity;
import com.daltavia.ringtonecutter.utils.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;


@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Confirms whichever alert dialog was shown last, then drains the main looper so that work the
     * click posted has run before the caller asserts.
     */
    private static void ok() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shown(SettingActivity settings, int id) {
        return settings.findViewById(id).getVisibility();
    }

    /**
     * Reads a settings row's caption as the text of the row's first child, so the row must be a
     * ViewGroup whose first child is a TextView.
     */
    private static String label(SettingActivity settings, int row) {
        return ((TextView) ((ViewGroup) settings.findViewById(row)).getChildAt(0)).getText().toString();
    }

    @Test
    public void skippingAdsHidesThemForTwentyMinutes() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        long before = System.currentTimeMillis();
        settings.findViewById(R.id.layoutSkipAds).performClick();
        ok();
        SharedPreferences prefs = settings.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("DISABLE_ADS", false));
        long time = prefs.getLong("TIME_DISABLE", 0);
        // The stored time is bounded by clock readings taken before the click and after the
        // confirmation, which shows it is the moment of the skip.
        assertTrue(before <= time && time <= System.currentTimeMillis());
        assertEquals("Disable ads", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ok();
        assertEquals(View.GONE, shown(settings, R.id.tvSkipAds));
        assertEquals(View.GONE, shown(settings, R.id.bannerHomeScreen));

        settings = controller.recreate().get();
        assertEquals(View.GONE, shown(settings, R.id.layoutSkipAds));
        assertEquals(View.GONE, shown(settings, R.id.adsSettingScreen1));
        assertEquals(View.GONE, shown(settings, R.id.adsSettingScreen2));

        // Twenty minutes and a second later.
        prefs.edit().putLong("TIME_DISABLE", time - 1_201_000).apply();
        // Moving the timestamp back 1,201,000 ms (20 × 60,000 + 1,000) puts it past the
        // twenty-minute limit, so the recreated screen treats the skip as expired.
        settings = controller.recreate().get();
        // Because the default is true, this passes only if the screen wrote DISABLE_ADS back as
        // false, not if it removed the key.
        assertFalse(prefs.getBoolean("DISABLE_ADS", true));
        assertEquals(View.VISIBLE, shown(settings, R.id.layoutSkipAds));
        // One child in the first ad slot shows that a banner was added again.
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.adsSettingScreen1)).getChildCount());
    }

    @Test
    public void sharesSwitchesLanguageAndGatesBanners() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        settings.findViewById(R.id.layoutShare).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.daltavia.ringtonecutter", send.getStringExtra(Intent.EXTRA_TEXT));

        // Vietnamese is picked first, so the loop ends with the screen back in English.
        for (int language : new int[]{R.id.vietnam, R.id.english}) {
            settings.findViewById(R.id.layoutLanguage).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // The popup is never really tapped, so the chosen item is fed straight to the listener
            // the screen registered.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(language));
            shadowOf(Looper.getMainLooper()).idle();
            settings = controller.get();
            assertEquals(language == R.id.vietnam ? "Chia sẻ" : "Share", label(settings, R.id.layoutShare));
        }

        RelativeLayout container = new RelativeLayout(settings);
        settings.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).edit()
                .putBoolean("DISABLE_ADS", true).putLong("TIME_DISABLE", System.currentTimeMillis()).apply();
        // A fresh skip makes loadBanner hide the container and add no view to it.
        AdManager.adLoader.loadBanner(settings, container);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        settings.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).edit()
                .putLong("TIME_DISABLE", System.currentTimeMillis() - 1_201_000).apply();
        // Once the timestamp is over twenty minutes old, the same container gets one view.
        AdManager.adLoader.loadBanner(settings, container);
        assertEquals(1, container.getChildCount());
    }
}
