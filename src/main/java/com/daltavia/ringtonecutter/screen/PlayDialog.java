/*
 * Plays the audio file named by the "path" extra, with a play/pause button and a seek bar scaled 0
 * to 100. After playback starts, a Handler loop reposts progressUpdater every 100 ms to refresh
 * both time labels and the seek bar. Touching the seek bar removes that loop, and releasing it
 * seeks the player and restarts the loop. The MediaPlayer is created in onCreate before any
 * listener is attached, and it is released in onDestroy. View lookups go through the findView
 * cache.
 */
package com.daltavia.ringtonecutter.screen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltavia.ringtonecutter.R;
import com.daltavia.ringtonecutter.utils.FormatUtils;

import java.io.IOException;
import java.util.HashMap;

import kotlin.TypeCastException;

public final class PlayDialog extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Created in onCreate before startPlayback runs, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private final Handler handler = new Handler();
    /**
     * Each run shows the duration and position, moves the seek bar, and then reposts itself. A
     * thrown IllegalStateException skips the repost, which ends the loop.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        @SuppressLint("SetTextI18n")
        public void run() {
            try {
                int totalDuration = mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();

                // Displaying Total Duration time
                ((TextView) PlayDialog.this.findView(R.id.songTotalDurationLabel)).setText("" + FormatUtils.formatter.formatDuration(totalDuration));
                // Displaying time completed playing
                ((TextView) PlayDialog.this.findView(R.id.songCurrentDurationLabel)).setText("" + FormatUtils.formatter.formatDuration(currentPosition));

                // Updating progress bar
                int progress = FormatUtils.formatter.calculateSecondsPercent(currentPosition, totalDuration);
                ((SeekBar) PlayDialog.this.findView(R.id.songProgressBar)).setProgress(progress);
                // The repost is what keeps the loop going; removing progressUpdater from the
                // handler stops it.
                handler.postDelayed(this, 100);
            } catch (IllegalStateException e) {
                e.getMessage();
            } catch (TypeCastException e) {
                e.getMessage();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_play);

        mediaPlayer = new MediaPlayer();

        /* Then we get the path and call up our favorite function! */
        Intent intent = getIntent();
        // The launching intent must carry extras with a "path" string; if getExtras() returns
        // null, this line throws.
        String path = intent.getExtras().getString("path");
        Log.e("path", path);
        // On failure this finishes the activity, but the listeners below are still attached.
        startPlayback(path);

        /* set listener for dragging seekbar and completion listener for mediaplayer */
        ((SeekBar) findView(R.id.songProgressBar)).setOnSeekBarChangeListener(this);
        // At the end of the track the icon goes back to play and the position rewinds to 0, so the
        // next tap plays from the start. The progress loop keeps posting.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer it) {
                ((ImageView)findView(R.id.imgPlay)).setImageResource(R.mipmap.play);
                it.seekTo(0);
            }
        });
        findView(R.id.imgPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The toggle reads the player's real state instead of a stored flag, so it stays
                // correct after completion.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    ((ImageView) findView(R.id.imgPlay)).setImageResource(R.mipmap.play);
                } else {
                    mediaPlayer.start();
                    ((ImageView) findView(R.id.imgPlay)).setImageResource(R.mipmap.pause);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    /**
     * reset, setDataSource, prepare and start have to run in that order. On success the early
     * return skips the failure path.
     */
    private final void startPlayback(String path)  {
        try

        {
            // reset puts the player back in the idle state, so setDataSource is legal whatever
            // state it was in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the UI thread until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();

            ((ImageView)findView(R.id.imgPlay)).setImageResource(R.mipmap.pause);

        /* initialize seek bar properties */
            ((SeekBar) findView(R.id.songProgressBar)).setProgress(0);
            ((SeekBar) findView(R.id.songProgressBar)).setMax(100);

        /* kickstart the seekbar */
            scheduleProgressUpdate();
            return;
        } catch (IllegalArgumentException iae) {
            // On any failure no progress loop is scheduled, and the dialog says so and closes.
            iae.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        Toast.makeText(this, "Can't play this file", Toast.LENGTH_SHORT).show();
        finish();
    }


    /* Schedules Runnable progressUpdater for seekbar */
    private final void scheduleProgressUpdate() {
        // The first update arrives 100 ms after playback starts.
        handler.postDelayed(progressUpdater, 100);
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progressValue, boolean isUser) {
        // nothing to do
    }

    /* When the user taps down on the seekbar, stop the progress updater so there's no
     * conflicting input
     */
    @Override
    public void onStartTrackingTouch(SeekBar sb) {
            handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
            // Removing the callback again ensures only one loop is posted when it restarts below.
            handler.removeCallbacks(progressUpdater);
            int totalDuration = mediaPlayer.getDuration();
            // calculateMsPercent turns the seek bar's 0 to 100 value back into a position in
            // milliseconds.
            int currentPosition = FormatUtils.formatter.calculateMsPercent(((SeekBar) this.findView(R.id.songProgressBar)).getProgress(), totalDuration);
            mediaPlayer.seekTo(currentPosition);

            // continue the update loop
            scheduleProgressUpdate();
    }

    /**
     * Created lazily on the first findView call and keyed by the view id.
     */
    private HashMap viewCache;


    /**
     * Each view is looked up once and then served from the cache. A null result is stored but is
     * looked up again next time, because get returns null.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
