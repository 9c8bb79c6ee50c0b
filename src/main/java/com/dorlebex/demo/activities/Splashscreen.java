/*
 * Launch activity with no layout of its own: onCreate copies the more-apps icon names, app names,
 * links and icon base from resources into static fields, installs its closing handler and starts
 * MainActivity.
 */
package com.dorlebex.demo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.myphotomusicplayer.playmusiconline.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Launcher. Fills the more-apps lists that AdScreen shows, opens MainActivity and stays beneath
 * it until message 111 arrives on closeHandler.
 */
public class Splashscreen extends Activity {

    public static Handler closeHandler;
    /**
     * Icon names, app names and links of the more-apps list, in the same order.
     */
    public static ArrayList<String> moreAppIcons = new ArrayList<>();
    public static ArrayList<String> moreAppNames = new ArrayList<>();
    public static ArrayList<String> moreAppLinks = new ArrayList<>();
    /**
     * The base that AdScreen puts before each icon name.
     */
    public static String moreAppIconBase = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each resource array is copied into a fresh list in resource order, so position i in all
        // three lists describes the same app only if the three arrays are written in the same
        // order and length.
        moreAppIcons = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_apps_icons)));
        moreAppNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_apps_names)));
        moreAppLinks = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_apps_links)));
        moreAppIconBase = getString(R.string.more_apps_icon_base);

        // Replaced on every onCreate; only code 111 finishes this activity, and other codes are
        // ignored.
        closeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 111) {
                    finish();
                }
            }
        };

        // Starting MainActivity without calling finish keeps this launcher in the back stack.
        startActivity(new Intent(this, MainActivity.class));
    }
}
