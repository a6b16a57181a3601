/*
 * Builds the settings screen and switches its ad areas on or off from two values in the SAVE_ADS
 * preferences: a DISABLE_ADS flag and a TIME_DISABLE timestamp in milliseconds. onCreate reads
 * them to show the skip-ads row or hide it along with both banner containers. It also wires the
 * share, back, language and skip-ads actions. The skip-ads action offers a rewarded video.
 * onRewarded records the flag and time, and i_ loads a fresh video and, after a reward, confirms
 * it with a dialog. While started, a disableView broadcast recreates the screen so the ad state is
 * checked again.
 */
package com.daltavia.ringtonecutter.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.daltavia.ringtonecutter.R;
import com.daltavia.ringtonecutter.utils.AdManager;
import com.daltavia.ringtonecutter.utils.FormatUtils;
import com.daltavia.ringtonecutter.utils.RemoteConfigManager;

import java.util.HashMap;

public final class SettingActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * recreate() runs onCreate again, which re-reads the SAVE_ADS values and applies the
     * visibility rules from scratch.
     */
    private BroadcastReceiver disableViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("disableView".equals(intent.getAction())) {
                recreate();
            }
        }
    };
    private AdView topBannerAd;
    private AdView bottomBannerAd;
    /**
     * Created in onCreate and loaded again in i_; the dialog listener reaches it through
     * getRewardedAd.
     */
    private RewardedVideoAd rewardedAd;
    /**
     * Links onRewarded to i_ so the confirmation dialog appears once per earned reward.
     */
    private boolean rewardEarned;

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the calls paired. The receiver only
        // listens while the screen is started, and it is never unregistered without having been
        // registered.
        registerReceiver(disableViewReceiver, new IntentFilter("disableView"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(disableViewReceiver);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        MobileAds.a(this);
        rewardedAd = MobileAds.b(this);
        rewardedAd.setRewardedVideoAdListener(this);
        // The ad unit is the remote config value stored under the key reward, so a video is
        // requested as soon as the screen opens.
        rewardedAd.loadAd(RemoteConfigManager.getInstance().getRemoteConfig().a("reward"),
                new AdRequest.Builder().a());

        SharedPreferences prefs = getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE);
        // Defaults to 0 when no reward has been recorded, which only matters when the flag is
        // already true.
        long timeDisableAds = prefs.getLong("TIME_DISABLE", 0);
        long currentTime = System.currentTimeMillis();
        LinearLayout view;
        if(getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).getBoolean("DISABLE_ADS", false)) {
            // Ads stay disabled for 20 minutes after a reward
            if (((currentTime - timeDisableAds) > (20 * 60 * 1000))) {
                // The window here is 20 * 60 * 1000 = 1,200,000 ms. For a reward at time T, a
                // reopen at T + 1,000,000 keeps everything hidden. A reopen at T + 1,300,000
                // clears the flag so that later checks and onRewarded treat ads as enabled again.
                getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).edit().putBoolean("DISABLE_ADS", false).apply();

                view = (LinearLayout) getViewById(R.id.layoutSkipAds);
                view.setVisibility(View.VISIBLE);

            } else {
                view = (LinearLayout) getViewById(R.id.layoutSkipAds);
                view.setVisibility(View.GONE);

                RelativeLayout relativeLayout = (RelativeLayout) getViewById(R.id.adsSettingScreen1);
                relativeLayout.setVisibility(View.GONE);

                relativeLayout = (RelativeLayout) getViewById(R.id.adsSettingScreen2);
                relativeLayout.setVisibility(View.GONE);
            }
        } else {

            view = (LinearLayout) getViewById(R.id.layoutSkipAds);
            view.setVisibility(View.VISIBLE);
        }

        // Both banners are requested even when their containers were just hidden, so hiding the
        // containers is what keeps them off screen.
        topBannerAd = AdManager.adLoader.loadBanner(this,
                (RelativeLayout) getViewById(R.id.adsSettingScreen1));

        bottomBannerAd = AdManager.adLoader.loadBanner(this,
                (RelativeLayout) getViewById(R.id.adsSettingScreen2));

        LinearLayout shareLayout = (LinearLayout) getViewById(R.id.layoutShare);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                try {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", "My application name");
                    // The link is built from this app's package name, so it follows whatever
                    // package the app is installed under.
                    String shareMessage = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    sendIntent.putExtra("android.intent.extra.TEXT", shareMessage);
                    startActivity(Intent.createChooser(sendIntent, "Choose one"));
                    // If no activity can take the chooser, the exception is swallowed and the tap
                    // does nothing.
                    return;
                } catch (Exception ignored) {
                }
            }
        });

        ImageView back = (ImageView) getViewById(R.id.imgBack);
        back.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                finish();
            }
        });

        LinearLayout language = (LinearLayout) getViewById(R.id.layoutLanguage);
        language.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                PopupMenu menuBuilder = new PopupMenu(SettingActivity.this, (ImageView) getViewById(R.id.language));
                menuBuilder.getMenuInflater().inflate(R.menu.popup_menu_language, menuBuilder.getMenu());
                menuBuilder.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem it) {
                        // Any other item is ignored but still reported as handled. recreate()
                        // reloads the screen so the chosen language takes effect.
                        switch (it.getItemId()) {
                            case R.id.english:
                                FormatUtils.formatter.setLanguage(SettingActivity.this,
                                        FormatUtils.formatter.getDefaultLanguage());
                                recreate();
                                break;

                            case R.id.vietnam:
                                FormatUtils.formatter.setLanguage(SettingActivity.this,
                                        FormatUtils.formatter.getSecondLanguage());
                                recreate();
                                break;
                        }

                        return true;
                    }
                });
                menuBuilder.show();
            }
        });



        LinearLayout layoutSkipAds = (LinearLayout) getViewById(R.id.layoutSkipAds);
        layoutSkipAds.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingActivity.this);

                alertDialog.a("Watch promotional videos");
                alertDialog.b("Watch videos to skip ads");
                alertDialog.a(false);
                alertDialog.a("OK", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        RewardedVideoAd ad = SettingActivity.getRewardedAd(SettingActivity.this);
                        // When ad.a() returns false, the user gets a retry toast instead of the
                        // video and nothing else changes.
                        if(ad.a()) {
                            RewardedVideoAd loadedAd = SettingActivity.getRewardedAd(SettingActivity.this);
                            loadedAd.b();
                        } else {
                            Toast.makeText(SettingActivity.this,  "Please try again in a few seconds!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                alertDialog.b("Cancel", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = alertDialog.b();
                dialog.show();
            }
        });
    }

    /**
     * Empty, like j_, k_, l_ and m_: these listener callbacks take no action.
     */
    @Override
    public void e() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover loadBanner handing back no view. The banners are destroyed when
        // the screen is destroyed rather than in onStop, so a stopped screen keeps them.
        if(topBannerAd != null) {
            topBannerAd.destroy();
        }

        if(bottomBannerAd != null) {
            bottomBannerAd.destroy();
        }
    }

    @Override
    public void j_() {

    }

    @Override
    public void i_() {
        // A new video is requested every time this runs, whether or not a reward was earned, so
        // the skip-ads button can be used again.
        rewardedAd.loadAd(RemoteConfigManager.getInstance().getRemoteConfig().a("reward"),
                new AdRequest.Builder().a());

        // The dialog is shown only when onRewarded has run since the last dialog.
        if(rewardEarned) {
            // Cleared before the dialog is built, so a second call without a new reward shows
            // nothing.
            rewardEarned = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.a("Disable ads");
            builder.b("Ads won't appear after 1 hour!");
            builder.a(false);
            builder.a("OK", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Hides the skip text and the banner in place when OK is pressed, without
                    // waiting for the screen to be recreated.
                    TextView tvSkipAds = (TextView) getViewById(R.id.tvSkipAds);
                    tvSkipAds.setVisibility(View.GONE);

                    RelativeLayout banner = (RelativeLayout) getViewById(R.id.bannerHomeScreen);
                    banner.setVisibility(View.GONE);
                }
            });
            AlertDialog dialog1 = builder.b();
            dialog1.show();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Set here and cleared by i_ when it shows the dialog, so only a rewarded video shows it.
        rewardEarned = true;
        // The time is only written when the flag is off, so a second reward inside the window does
        // not extend it. The timestamp is stored before the flag is set.
        if(!getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).getBoolean("DISABLE_ADS", false)) {
            getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).edit().putLong("TIME_DISABLE", System.currentTimeMillis()).apply();
            getSharedPreferences("SAVE_ADS", Context.MODE_PRIVATE).edit().putBoolean("DISABLE_ADS", true).apply();
        }
    }

    @Override
    public void k_() {

    }

    /**
     * Static accessor that the anonymous dialog listener uses to reach the rewarded ad of the
     * given activity.
     */
    public static final RewardedVideoAd getRewardedAd(SettingActivity activity) {
        return activity.rewardedAd;
    }

    @Override
    public void l_() {

    }

    @Override
    public void m_() {

    }

    /**
     * No retry happens here. Another load only starts in i_ or when onCreate runs again, and until
     * then the OK button shows the retry toast.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    /**
     * Map from view id to the view found for it. It is created on first use by getViewById and
     * keyed by boxed ints.
     */
    private HashMap viewCache;

    // Looks up views by id once and caches them
    public View getViewById(int viewId) {
        // Created lazily on the first lookup, so the map does not exist until a view is requested.
        if (viewCache == null) viewCache =  (new HashMap());
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View findViewById = findViewById(viewId);
            // An id with no matching view stores null, and the next get returns null again, so
            // such ids are looked up each time rather than cached.
            viewCache.put(viewId, (findViewById));
            return findViewById;
        }
        return view;
    }
}
