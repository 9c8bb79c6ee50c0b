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
 * it until message 111 arrives on e.
 */
public class Splashscreen extends Activity {

    public static Handler e;
    /**
     * Icon names, app names and links of the more-apps list, in the same order.
     */
    public static ArrayList<String> f = new ArrayList<>();
    public static ArrayList<String> g = new ArrayList<>();
    public static ArrayList<String> h = new ArrayList<>();
    /**
     * The base that AdScreen puts before each icon name.
     */
    public static String v = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        f = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_apps_icons)));
        g = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_apps_names)));
        h = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_apps_links)));
        v = getString(R.string.more_apps_icon_base);

        e = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 111) {
                    finish();
                }
            }
        };

        startActivity(new Intent(this, MainActivity.class));
    }
}
