/*
 * Robolectric tests of AdHelper's static ad state: loading, showing and reloading the
 * interstitial, the progress dialog shown while no ad is ready, the rate dialog's buttons and the
 * pulse animation. Idling the main looper is what lets queued ad callbacks and click handlers run,
 * so most checks follow an idle.
 */
package com.dorlebex.demo.eclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noAdYet() {
        // The ad is a static field shared across tests, so it is cleared to start each test with
        // no ad.
        AdHelper.interstitialAd = null;
    }

    @Test
    public void preloadedAdIsShownAndReloadedAfterItCloses() {
        AdHelper.loadInterstitialAd(app);
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd shown = AdHelper.interstitialAd;
        assertTrue(shown.isLoaded());

        AdHelper.showInterstitialAd(app);

        // Showing consumes the loaded ad and a fresh one takes its place, with no progress dialog.
        assertFalse(shown.isLoaded());
        assertNotSame(shown, AdHelper.interstitialAd);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutALoadedAdAProgressDialogWaitsForTheAd() {
        AdHelper.showInterstitialAd(app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        shadowOf(Looper.getMainLooper()).idle();

        // The dialog closes once idling lets the ad load finish.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutANetworkNoProgressDialogShows() {
        // With no active network the helper shows no dialog at all.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AdHelper.showInterstitialAd(app);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogOpensTheMarketThenTheWebWhenNoMarketApp() {
        click(rateDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());

        // With activity checks on, the market intent no longer resolves; only the registered web
        // intent does, so the web page is opened instead.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        click(rateDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(web.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void remindMeLaterShowsAnAd() {
        AdHelper.loadInterstitialAd(app);
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd preloaded = AdHelper.interstitialAd;
        AlertDialog dialog = rateDialog();

        // The negative button dismisses the dialog and shows the preloaded ad, which is then
        // replaced as after any show.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);

        assertFalse(dialog.isShowing());
        assertFalse(preloaded.isLoaded());
        assertNotSame(preloaded, AdHelper.interstitialAd);
    }

    @Test
    public void pulseRepeatsForever() {
        View v = new View(app);
        AdHelper.pulseView(v);
        assertEquals(Animation.INFINITE, v.getAnimation().getRepeatCount());
        assertEquals(300, v.getAnimation().getDuration());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shows on about half of the calls, so this asks until it appears. */
    private AlertDialog rateDialog() {
        // Clearing the last dialog first keeps one from an earlier call from ending the loop; 64
        // tries at one chance in two leave about one miss in 2^64.
        ShadowAlertDialog.reset();
        for (int i = 0; i < 64 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            AdHelper.showRateDialog(app);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
