/*
 * Loads banner and interstitial ads using unit ids taken from remote config, and keeps a temporary
 * ad-free window in the SAVE_ADS shared preferences. Each loader first reads DISABLE_ADS and
 * TIME_DISABLE. While the flag is set and no more than 1,200,000 ms have passed since
 * TIME_DISABLE, banners hide their container and no interstitial is requested. Once that time has
 * passed, the flag is cleared and loading goes ahead. The flag and timestamp are written only from
 * the interstitial callbacks when the call used type 1; those callbacks also show a dialog whose
 * OK button broadcasts a "disableView" action. The ids are fixed when the class is first
 * initialised, so the remote config must already be set by then.
 */
package com.daltavia.ringtonecutter.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.g;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

public final class AdManager {
    /**
     * Set once in the static block from the remote config lookup with "banner"; nothing reassigns
     * it, so later remote config changes are not seen by this class.
     */
    private static final String bannerId;
    /**
     * Set once in the static block from the remote config lookup with "inter"; every interstitial
     * request in the process uses this value.
     */
    private static final String interstitialId;
    /**
     * Single shared loader; the loaders read the ids back through it rather than through the
     * static fields.
     */
    public static final AdLoader adLoader;

    /**
     * Holds no state of its own: the getters return the outer static ids, and each load reads the
     * preferences again on every call.
     */
    public static final class AdLoader {
        private AdLoader() {
        }
        /**
         * The marker argument is ignored; the static block passes null.
         */
        public AdLoader(DefaultConstructorMarker marker) {
            this();
        }

        public final String getBannerId() {
            return AdManager.bannerId;
        }

        public final String getInterstitialId() {
            return AdManager.interstitialId;
        }

        /**
         * Creates an AdView on every call and returns it from every branch. It is sized, given the
         * banner id, requested and added to adContainer only when ads are allowed. While the
         * ad-free window runs, it comes back detached and the container is set to GONE.
         */
        public final AdView loadBanner(Context context, ViewGroup adContainer) {
            AdView adView;
            long  TIME_DISABLE=context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).getLong("TIME_DISABLE",0);
            // Elapsed milliseconds since ads were disabled. With no stored time, the default 0
            // makes this the whole epoch time. Example: TIME_DISABLE 1,000,000 and now 1,700,000
            // give 700,000, which is still inside the 1,200,000 ms window.
            long timeR=System.currentTimeMillis()-TIME_DISABLE;
            boolean DISABLE_ADS=context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).getBoolean("DISABLE_ADS",false);
            adView=new AdView(context);
            if(DISABLE_ADS){
                // ads stay off for 20 minutes after being disabled
                if(timeR>1200_000){
                    // Clearing the flag means the next load skips the time check. TIME_DISABLE is
                    // not cleared; loadInterstitial rewrites it along with the flag.
                    context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).edit().putBoolean("DISABLE_ADS",false).apply();
                    adView.setAdSize(com.google.android.gms.ads.e.a);
                    adView.setAdUnitId(AdManager.adLoader.getBannerId());
                    adView.setAdListener(new b_2() {
                        @Override
                        public void a(int errorCode) {
                            // Collapses the container when the a(int) override runs, so no blank
                            // area stays where the banner would be.
                            adContainer.setVisibility(View.GONE);
                        }
                    });

                    com.google.android.gms.ads.AdRequest.Builder adRequest= new com.google.android.gms.ads.AdRequest.Builder();
                    adView.a(adRequest.a());
                    adContainer.addView(adView);
                }
                else{
                    // Nothing is requested here. Nothing in this class sets the container visible
                    // again.
                    adContainer.setVisibility(View.GONE);
                }
            }
            else{
                adView.setAdSize(com.google.android.gms.ads.e.a);
                adView.setAdUnitId(AdManager.adLoader.getBannerId());
                adView.setAdListener(new b_2() {
                    @Override
                    public void a(int errorCode) {
                        adContainer.setVisibility(View.GONE);
                    }
                });
                com.google.android.gms.ads.AdRequest.Builder adRequest= new com.google.android.gms.ads.AdRequest.Builder();
                adView.a(adRequest.a());
                adContainer.addView(adView);
            }
            return adView;
        }

        /**
         * Same flow and preference handling as loadBanner; only the size constant passed to
         * setAdSize differs.
         */
        public final AdView loadAdaptiveBanner(Context context, final ViewGroup adContainer) {
            AdView adView;
            long  TIME_DISABLE=context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).getLong("TIME_DISABLE",0);
            long timeR=System.currentTimeMillis()-TIME_DISABLE;
            boolean DISABLE_ADS=context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).getBoolean("DISABLE_ADS",false);
            adView=new AdView(context);
            if(DISABLE_ADS){
                if(timeR>1200_000){
                    context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).edit().putBoolean("DISABLE_ADS",false).apply();
                    adView.setAdSize(com.google.android.gms.ads.e.e);
                    adView.setAdUnitId(AdManager.adLoader.getBannerId());
                adView.setAdListener(new b_2() {
                    @Override
                    public void a(int errorCode) {
                        adContainer.setVisibility(View.GONE);
                    }
                });
                com.google.android.gms.ads.AdRequest.Builder adRequest= new com.google.android.gms.ads.AdRequest.Builder();
                adView.a(adRequest.a());
                adContainer.addView(adView);
                }
                else{
                    adContainer.setVisibility(View.GONE);
                }
            }
            else{
                adView.setAdSize(com.google.android.gms.ads.e.e);
                adView.setAdUnitId(AdManager.adLoader.getBannerId());
                adView.setAdListener(new b_2() {
                    @Override
                    public void a(int errorCode) {
                        adContainer.setVisibility(View.GONE);
                    }
                });
                com.google.android.gms.ads.AdRequest.Builder adRequest= new com.google.android.gms.ads.AdRequest.Builder();
                adView.a(adRequest.a());
                adContainer.addView(adView);
            }
            return adView;
        }

        /**
         * Forces type to 0 when bit 2 of mask is set. Example: mask 2 with status 1 loads with
         * type 0, so no toast, dialog or ad-free window follows.
         */
        public static void loadInterstitial(AdLoader loader, Context context, int status, int mask, Object obj) {
            if ((mask & 2) != 0) {
                status = 0;
            }
            loader.loadInterstitial(context, status);

        }

        /**
         * Requests an interstitial unless the ad-free window is active; in that case it does
         * nothing at all, with no toast or dialog. Type 1 turns on the user feedback: a toast from
         * the a(int) override and, once c() runs with loaded set, the dialog that starts the
         * window. Any other type gets none of this.
         */
        public final void loadInterstitial(Context context, int type) {
            long  TIME_DISABLE=context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).getLong("TIME_DISABLE",0);
            long timeR=System.currentTimeMillis()-TIME_DISABLE;
            boolean DISABLE_ADS=context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).getBoolean("DISABLE_ADS",false);

            if(DISABLE_ADS){
                if(timeR>1200_000){
                    context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).edit().putBoolean("DISABLE_ADS",false).apply();
                    // A Ref.BooleanRef instead of a local boolean, because the anonymous callbacks
                    // must change it and captured locals have to be effectively final.
                    final Ref.BooleanRef loaded = new Ref.BooleanRef();
                    loaded.element = false;
                    final g interstitial = new g(context);
                    interstitial.a(AdManager.adLoader.getInterstitialId());
                    interstitial.a(new b_2() {
                        @Override
                        public void a() {
                            super.a();
                            // Either this override or b() (for type 1 only) sets loaded; c() acts
                            // only if one of them ran before it.
                            loaded.element = true;
                            interstitial.a();
                        }
                        @Override
                        public void b() {
                            super.b();
                            if (type == 1) {
                                loaded.element = true;
                            }
                        }
                        @Override
                        public void c() {
                            super.c();
                            if (loaded.element && type == 1) {
                                // Only stamps the time when the flag is not already set, so
                                // repeated runs while disabled do not extend the window.
                                if(!context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).getBoolean("DISABLE_ADS",false)) {
                                    // The time is written before the flag, using two separate
                                    // apply() edits; the loaders measure the window from this
                                    // value.
                                    context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).edit().putLong("TIME_DISABLE", System.currentTimeMillis()).apply();
                                    context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).edit().putBoolean("DISABLE_ADS", true).apply();
                                }
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                                builder.a("Disable ads");
                                builder.b("Ads won't appear after 20 minutes!");
                                builder.a(false);
                                builder.a("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Sends a broadcast with action "disableView" and no
                                        // extras once the dialog is dismissed.
                                        Intent result=new Intent("disableView");
                                        context.sendBroadcast(result);
                                    }
                                });
                                builder.b().show();
                            }
                        }
                        @Override
                        public void a(int errorCode) {
                            super.a(errorCode);
                            if (type == 1) {
                                // Shown only for type 1, so loads of other types stay silent when
                                // this override runs.
                                Toast.makeText(context, "Something went wrong, please try again later!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    com.google.android.gms.ads.AdRequest.Builder adRequest= new com.google.android.gms.ads.AdRequest.Builder();
                    interstitial.a(adRequest.a());
                }
            }
            else{
                final Ref.BooleanRef loaded = new Ref.BooleanRef();
                loaded.element = false;
                final g interstitial = new g(context);
                interstitial.a(AdManager.adLoader.getInterstitialId());
                interstitial.a(new b_2() {
                    @Override
                    public void a() {
                        super.a();
                        loaded.element = true;
                        interstitial.a();
                    }
                    @Override
                    public void b() {
                        super.b();
                        if (type == 1) {
                            loaded.element = true;
                        }
                    }
                    @Override
                    public void c() {
                        super.c();
                        if (loaded.element && type == 1) {
                            if(!context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).getBoolean("DISABLE_ADS",false)) {
                                context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).edit().putLong("TIME_DISABLE", System.currentTimeMillis()).apply();
                                context.getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).edit().putBoolean("DISABLE_ADS", true).apply();
                            }
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                            builder.a("Disable ads");
                            builder.b("Ads won't appear after 20 minutes!");
                            builder.a(false);
                            builder.a("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent result=new Intent("disableView");
                                    context.sendBroadcast(result);
                                }
                            });
                            builder.b().show();
                        }
                    }
                    @Override
                    public void a(int errorCode) {
                        super.a(errorCode);
                        if (type == 1) {
                            Toast.makeText(context, "Something went wrong, please try again later!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                com.google.android.gms.ads.AdRequest.Builder adRequest= new com.google.android.gms.ads.AdRequest.Builder();
                interstitial.a(adRequest.a());
            }
        }
    }

    /**
     * Static getters returning the same fields as AdLoader's instance getters.
     */
    public static final String getBannerId() {
        return bannerId;
    }

    public static final String getInterstitialId() {
        return interstitialId;
    }

    static {
        // Runs on first use of AdManager. getRemoteConfig() returns null unless setRemoteConfig
        // was called earlier, and calling a on null throws a NullPointerException, which fails
        // class initialisation.
        bannerId = RemoteConfigManager.getInstance().getRemoteConfig().a("banner");
        interstitialId = RemoteConfigManager.getInstance().getRemoteConfig().a("inter");
        adLoader = new AdLoader(null);
    }
}
