/*
 * Previews one audio file named by the "PATH" extra. It shows the file name, last-modified date
 * and duration, and offers play/pause, 5-second skips and a seek bar. MediaPlayer.create supplies
 * an already prepared player, and the prepared flag gates every control. setPlaying starts or
 * stops a Timer that ticks once a second. Each tick posts a UI update that refreshes the current
 * time and the seek bar percentage. onDestroy cancels the timer, releases the player and destroys
 * the banner ad.
 */
package com.daltavia.ringtonecutter.screen;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.daltavia.ringtonecutter.R;
import com.daltavia.ringtonecutter.utils.AdManager;
import com.daltavia.ringtonecutter.view.FontTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class Preview extends AppCompatActivity {

    private MediaPlayer player;
    /**
     * Set only in onCreate; false when there is no intent or create returned null.
     */
    private boolean prepared;
    /**
     * Created up front so the cancel calls in setPlaying and onDestroy always have a Timer.
     */
    private Timer progressTimer = new Timer();
    private AdView adView;

    public final MediaPlayer getPlayer() {
        return player;
    }

    public final boolean isPrepared() {
        return prepared;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_preview);

        // Without an intent, player stays null and prepared stays false, so every control does
        // nothing.
        if (getIntent() != null) {

            String path = getIntent().getStringExtra("PATH");
            // MediaPlayer.create returns a prepared player, or null when the file cannot be
            // opened; the controls act only on a prepared one.
            player = MediaPlayer.create(this, Uri.fromFile(new File(path)));
            prepared = player != null;

            // Used only for the duration label; it is separate from the player.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(path);
                FontTextView totalTime = (FontTextView) findView(R.id.totalTime);
                String time = mediaMetadataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration is in milliseconds. If it is missing, parseLong throws
                // NumberFormatException, which is caught below and leaves the label unchanged.
                totalTime.setText(formatDuration(Long.parseLong(time)));
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            } finally {
                // The finally block releases the retriever on success and on failure alike.
                try {
                    mediaMetadataRetriever.release();
                } catch (java.io.IOException ex) {
                    ex.printStackTrace();
                }
            }

            File file = new File(path);
            FontTextView nameTv = (FontTextView) findView(R.id.nameTv);
            nameTv.setText(file.getName());
            FontTextView infoTv = (FontTextView) findView(R.id.infoTv);
            // Shows the modification time as day/month/year with a 24-hour clock, using English
            // locale rules.
            infoTv.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(new Date(file.lastModified())));
        }

        findView(R.id.icBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        findView(R.id.icPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isPrepared()) {

                    // Because of the isPrepared check, getPlayer is non-null here, so playing is
                    // never null when it is unboxed below.
                    Boolean playing;
                    if (getPlayer() != null) {
                        playing = getPlayer().isPlaying();
                    } else {
                        playing = null;
                    }

                    // Passes the opposite of the current state: a playing track pauses and a
                    // paused one starts.
                    setPlaying(playing == false);
                }
            }
        });

        findView(R.id.icNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isPrepared() && getPlayer().isPlaying()) {
                    // Skips ahead 5000 ms, only while playing.
                    getPlayer().seekTo(getPlayer().getCurrentPosition() + 5000);
                }
            }
        });

        findView(R.id.icPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isPrepared() && getPlayer().isPlaying()) {
                    getPlayer().seekTo(getPlayer().getCurrentPosition() - 5000);
                }
            }
        });

        ((AppCompatSeekBar) findView(R.id.seekBarTime)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the timer's own setProgress calls, which would otherwise
                // seek back to where playback already is.
                if (fromUser && isPrepared()) {
                    // Maps the percentage to milliseconds; for example, progress 25 of a 200000 ms
                    // track gives 25 * 200000 / 100 = 50000.
                    int seek = progress * getPlayer().getDuration() / 100;
                    if (getPlayer() != null) {
                        getPlayer().seekTo(seek);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Kept in a field so onDestroy can destroy the banner.
        adView = AdManager.adLoader.loadBanner(this, (RelativeLayout) findView(R.id.bannerPreview));
    }

    public final void setPlaying(boolean isPlay) {
        if (isPlay) {
            player.start();
            // A cancelled Timer cannot be rescheduled, so each play creates a fresh one; the last
            // one is cancelled first, as playback that ended by itself left it running.
            progressTimer.cancel();
            progressTimer = new Timer();

            ((AppCompatImageView) findView(R.id.icPlay)).setImageResource(R.drawable.ic_pause);

            // First run is immediate, then every 1000 ms, on the Timer's own thread.
            progressTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    try {
                        // The state check runs on the timer thread, while the views are only
                        // touched on the UI thread through runOnUiThread.
                        if (getPlayer().isPlaying()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {

                                    FontTextView timeCurrent = (FontTextView) findView(R.id.timeCurrent);
                                    timeCurrent.setText(formatDuration((long) getPlayer().getCurrentPosition()));

                                    // Float division keeps the fraction; for example, 30000 /
                                    // 120000 * 100 = 25, whereas integer division would give 0.
                                    int pos = (int) ((float) getPlayer().getCurrentPosition()
                                            / (float) getPlayer().getDuration() * 100);
                                    AppCompatSeekBar seekBarTime = (AppCompatSeekBar) findView(R.id.seekBarTime);
                                    seekBarTime.setProgress(pos);
                                }
                            });
                        }
                    } catch (IllegalStateException e) {
                        // Player state errors, such as a tick racing release, are ignored;
                        // getStackTrace only reads the trace.
                        e.getStackTrace();
                    }

                }
            }, 0L, 1000L);
        } else {
            ((AppCompatImageView) findView(R.id.icPlay)).setImageResource(R.drawable.ic_play);
            player.pause();
            // Stops the ticks; the next play creates a new Timer.
            progressTimer.cancel();
        }

    }

    /**
     * For example, 3725000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3725 % 60 = 5, so
     * "01:02:05". 125000 ms gives "02:05", because the hours field is dropped when it is zero.
     */
    public final String formatDuration(long millis) {
        String result;
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % (long) 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % (long) 60;
        if (hours == 0L) {
            result = String.format(Locale.US, "%02d:%02d", minutes, seconds);
        } else {
            result = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before release so no further ticks are scheduled against a
        // released player.
        progressTimer.cancel();
        // player is null when there was no intent or the file could not be opened.
        if (player != null) {
            player.release();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    private HashMap viewCache;


    /**
     * Same lazy per-id cache as in PlayDialog: looked up once, then reused.
     */
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
