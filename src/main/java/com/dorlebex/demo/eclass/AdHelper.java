/*
 * Keeps one shared interstitial ad loaded and shows it on request. When that ad is missing or
 * still loading, it loads a separate ad behind a progress dialog. loadInterstitialAd stores the ad
 * in interstitialAd and starts a new load after every close or failed load, so later calls to
 * showInterstitialAd can usually show it at once. showRateDialog randomly offers a store rating
 * prompt, and its decline button leads into showInterstitialAd. The public static fields are
 * shared state that other screens write and read; AdScreen fills in the screen size here.
 */
package com.dorlebex.demo.eclass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.myphotomusicplayer.playmusiconline.R;
import com.dorlebex.demo.TimberApp;

import java.util.Random;

public final class AdHelper {

    /**
     * AdScreen.onCreate sets both from the display metrics, and its grid cells are sized from
     * screenWidth, so they stay 0 until that screen has been created.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Null until the first loadInterstitialAd call, and replaced by a new object on each later
     * call.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Holds only the latest dialog from showAdWithDialog, so that its ad callbacks can dismiss it.
     */
    public static ProgressDialog progressDialog;
    public static int adShownCount = 0;
    public static int adLoadCount = 0;
    public static Uri pendingUri = null;
    public static boolean networkConnected = false;
    public static Bitmap placeholderBitmap = null;
    public static boolean adReady = false;


    /**
     * Every call builds a new InterstitialAd with the unit id from resources and starts loading it
     * right away.
     */
    public static void loadInterstitialAd(final Context c) {

        interstitialAd = new InterstitialAd(c);
        interstitialAd.setAdUnitId(c.getResources().getString(R.string.inter_ad));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Both failure and close call this method again with the same context, so a failed load
        // starts another load at once and a closed ad is replaced by a fresh one.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadInterstitialAd(c);
            }

            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                loadInterstitialAd(c);
            }
        });
    }

    /**
     * Shows the shared ad only when it has finished loading; when it is null or still loading, the
     * request goes to a one-off ad instead.
     */
    public static void showInterstitialAd(final Context c) {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                showAdWithDialog(c);
            }
        } else {
            showAdWithDialog(c);
        }
    }

    private static void showAdWithDialog(final Context c) {

        // The dialog appears only while a network is connected; the one-off ad is requested either
        // way.
        boolean isNetworkAvailable = isNetworkAvailable(c);
        if (isNetworkAvailable) {
            progressDialog = new ProgressDialog(c);
            progressDialog.setMessage("Showing ads...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
        // This ad is local and is not stored in interstitialAd, so it stays outside the reload
        // cycle and nothing reloads it after it closes.
        final InterstitialAd ad = new InterstitialAd(c);
        ad.setAdUnitId(c.getResources().getString(R.string.inter_ad));
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);
        ad.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                // Dismissal is checked against the network again, so if the connection drops
                // before this callback the dialog stays open until the user cancels it; the ad is
                // shown regardless.
                if (isNetworkAvailable(c)) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                ad.show();
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (isNetworkAvailable(c)) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

        });

    }

    public static void showRateDialog(final Context c) {
        // nextInt(2) returns 0 or 1, so the prompt appears on about half of the calls.
        int n = new Random().nextInt(2);
        if (n != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            // Not cancelable, so the dialog closes only through one of its two buttons.
            builder.setCancelable(false);
            builder.setTitle("Enjoy this Application?");
            builder.setMessage("Give us some stars!!!");
            builder.setPositiveButton("OK,Lets go", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int id) {
                    TimberApp.getInstance();
                    String packageName = "" + c.getPackageName();
                    try {
                        Intent gotoMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                        c.startActivity(gotoMarket);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            });
            builder.setNegativeButton("Remind me later",
                    new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Declining the rating goes straight on to an interstitial, through
                            // the same loaded-or-fallback path.
                            showInterstitialAd(c);
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; it returns
     * false when the connectivity service is unavailable.
     */
    private static boolean isNetworkAvailable(final Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Fades the view between 60% and full opacity, 300 ms each way, reversing without end until
     * the view's animation is cleared or replaced.
     */
    public static void pulseView(View v) {
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1.0f);
        anim.setDuration(300);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        v.startAnimation(anim);
    }

}
