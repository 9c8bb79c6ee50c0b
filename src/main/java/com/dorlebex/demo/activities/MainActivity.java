/*
 * Lays out the main screen, then starts an interstitial load through AdHelper; the equalizer
 * button and BACK each start another activity, and finishing is left to the static handler.
 */
package com.dorlebex.demo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorlebex.demo.eclass.AdHelper;
import com.dorlebex.demo.eclass.AdScreen;
import com.dorlebex.demo.music_equalizer.MainActivityEqe;
import com.myphotomusicplayer.playmusiconline.R;

/**
 * Main screen: preloads the interstitial and opens the equalizer. BACK opens the exit screen,
 * which closes this one with message 111 on closeHandler.
 */
public class MainActivity extends Activity {

    public static Handler closeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each onCreate replaces the static handler, so message 111 finishes only the most
        // recently created instance; any other code is ignored.
        closeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 111) {
                    finish();
                }
            }
        };

        AdHelper.loadInterstitialAd(this);
    }

    public void openEqualizer(View v) {
        startActivity(new Intent(this, MainActivityEqe.class));
    }

    @Override
    public void onBackPressed() {
        // BACK does not call super, so this activity stays in the back stack behind the exit
        // screen.
        startActivity(new Intent(this, AdScreen.class));
    }
}
