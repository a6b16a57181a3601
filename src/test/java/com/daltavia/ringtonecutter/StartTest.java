/*
 * Checks that the ad unit ids and the remote config's "reward" value resolve to fixed expected
 * strings. It then clicks each home-screen button in turn and checks the screen class that each
 * started intent names.
 */
package com.daltavia.ringtonecutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltavia.ringtonecutter.screen.HomeActivity;
import com.daltavia.ringtonecutter.screen.MediaActivity;
import com.daltavia.ringtonecutter.screen.SettingActivity;
import com.daltavia.ringtonecutter.screen.Studio;
import com.daltavia.ringtonecutter.utils.AdManager;
import com.daltavia.ringtonecutter.utils.RemoteConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theAppStartsWithItsConfigAndTheHomeScreenLeadsToEachScreen() {
        assertEquals("ca-app-pub-3940256099942544/6300978111", AdManager.getBannerId());
        assertEquals("ca-app-pub-3940256099942544/1033173712", AdManager.getInterstitialId());
        assertEquals("ca-app-pub-3940256099942544/5224354917", RemoteConfigManager.getInstance().getRemoteConfig().a("reward"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // buttons and screens are parallel arrays: index i pairs a button with the screen it must
        // open, so they must stay the same length and order.
        int[] buttons = {R.id.btnMusicList, R.id.btnMerge, R.id.btnStudio, R.id.btnSetting};
        Class<?>[] screens = {MediaActivity.class, MediaActivity.class, Studio.class, SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the first two buttons, both leading to MediaActivity, are checked for a MODE
            // extra equal to their index, 0 and 1; -1 marks a missing extra.
            if (i < 2) {
                assertEquals(i, started.getIntExtra("MODE", -1));
            }
        }
    }
}
