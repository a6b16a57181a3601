/*
 * Opens the app's screens from the launcher layout: each button starts one activity, and the two
 * list buttons share MediaActivity, told apart by the MODE extra.
 */
package com.daltavia.ringtonecutter.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.daltavia.ringtonecutter.R;

/**
 * The launcher: one button for each of the app's screens.
 */
public final class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.btnMusicList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MODE 0 opens the song list whose rows lead to the editor.
                startActivity(new Intent(HomeActivity.this, MediaActivity.class).putExtra("MODE", 0));
            }
        });
        findViewById(R.id.btnMerge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MODE 1 opens the same list in merge mode, where rows are checked and merged.
                startActivity(new Intent(HomeActivity.this, MediaActivity.class).putExtra("MODE", 1));
            }
        });
        findViewById(R.id.btnStudio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, Studio.class));
            }
        });
        findViewById(R.id.btnSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
            }
        });
    }
}
