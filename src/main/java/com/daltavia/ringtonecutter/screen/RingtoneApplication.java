/*
 * Runs once at application start-up. It swaps Typeface.SERIF for a bundled font through
 * reflection, then sets up Firebase Remote Config. The config instance is handed to
 * RemoteConfigManager, defaults are loaded from XML, and a fetch is started whose result goes to
 * ConfigFetchListener. attachBaseContext installs MultiDex before onCreate runs.
 */
package com.daltavia.ringtonecutter.screen;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.daltavia.ringtonecutter.R;
import com.daltavia.ringtonecutter.utils.RemoteConfigManager;

import java.lang.reflect.Field;

public final class RingtoneApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Replace the default SERIF typeface with the bundled font
        try {
            Typeface myCustomTypeface = Typeface.createFromAsset(getAssets(), "assets/fonts/Roboto-Regular.ttf");
            // SERIF is a static field, so set takes a null receiver. Any failure, such as a
            // missing asset or field, is swallowed by the catch below.
            Field cf = Typeface.class.getDeclaredField("SERIF");

            cf.setAccessible(true);
            cf.set((Object) null, myCustomTypeface);
        } catch (Exception e) {
            // keep the system typeface if the font can't be applied
        }

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        RemoteConfigManager remote = RemoteConfigManager.getInstance();
        // Registered before the fetch, so ConfigFetchListener can reach this instance through
        // getInstance.
        remote.setRemoteConfig(mFirebaseRemoteConfig);
        mFirebaseRemoteConfig.setDefaults(R.xml.default_config);
        // The argument is the cache expiration in seconds, so a fetch within the last hour is
        // served from the cache.
        mFirebaseRemoteConfig.fetch(3600L).addOnCompleteListener(ConfigFetchListener.instance);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in the secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }
}
