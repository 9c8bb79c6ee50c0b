/*
 * Robolectric walk through the app's screens starting from Splashscreen. next() takes the intent
 * the previous activity started, checks its target class and is then used to build the next
 * activity, so each screen is created the way the app starts it. The exit-screen tests check that
 * the grid mirrors Splashscreen's more-apps lists and that its buttons and BACK close the screens.
 */
package com.dorlebex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.demo.activities.MainActivity;
import com.dorlebex.demo.activities.Splashscreen;
import com.dorlebex.demo.eclass.AdHelper;
import com.dorlebex.demo.eclass.AdScreen;
import com.dorlebex.demo.music_equalizer.MainActivityEqe;
import com.myphotomusicplayer.playmusiconline.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app from its launcher, as a user does, and walks to the exit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    private Splashscreen splash;
    private MainActivity main;

    @Before
    public void launch() {
        // Building the splash runs its onCreate, which fills the more-apps lists and starts
        // MainActivity; that intent creates the main screen.
        splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, next(splash, MainActivity.class)).setup().get();
    }

    @Test
    public void mainPreloadsAnAdAndItsButtonOpensTheEqualizer() {
        // MainActivity's onCreate must already have set the shared ad field.
        assertNotNull(AdHelper.interstitialAd);
        main.findViewById(R.id.open_equalizer).performClick();
        // next fails the test unless the click started the equalizer activity.
        next(main, MainActivityEqe.class);
    }

    @Test
    public void exitGridShowsEachAppWithItsIconAndOpensItsLink() throws InterruptedException {
        AdScreen exit = openExitScreen();
        RecyclerView grid = exit.findViewById(R.id.recyler_grid_ads);
        // Idling lets the RecyclerView lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.appname_gridview_ads);
            assertEquals(Splashscreen.moreAppNames.get(i), name.getText().toString());
            ImageView icon = grid.getChildAt(i).findViewById(R.id.android_gridview_image_ads);
            // Icons arrive asynchronously, so the loop sleeps and idles up to 200 times, about two
            // seconds, until the bitmap has the expected width.
            for (int t = 0; t < 200 && iconWidth(icon) != 64; t++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(64, iconWidth(icon));
        }

        grid.getChildAt(1).performClick();

        // The second row's click must open the second entry of moreAppLinks.
        assertEquals(Splashscreen.moreAppLinks.get(1), shadowOf(exit).getNextStartedActivity().getDataString());

        // A link that no installed app opens leaves the screen as it is.
        shadowOf(exit.getApplication()).checkActivities(true);
        // With activity checks on, starting an intent that nothing resolves fails inside
        // Robolectric; the null result shows the click started nothing and the failure did not
        // escape.
        grid.getChildAt(0).performClick();
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void yesClosesSplashMainAndExitScreen() {
        AdScreen exit = openExitScreen();
        exit.findViewById(R.id.yes).performClick();
        // The splash and main screens finish through message 111 on their handlers, which runs
        // only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertTrue(main.isFinishing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noClosesTheExitScreenAlone() {
        AdScreen exit = openExitScreen();
        exit.findViewById(R.id.no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        AdScreen exit = openExitScreen();
        exit.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next BACK counts as a first press again and
        // the screen stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        exit.onBackPressed();
        assertFalse(exit.isFinishing());

        // This press falls within two seconds of the previous one, so the app exits and the main
        // screen closes too.
        exit.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertTrue(main.isFinishing());
    }

    private AdScreen openExitScreen() {
        main.onBackPressed();
        // main.onBackPressed starts AdScreen, and that intent builds the exit screen.
        return Robolectric.buildActivity(AdScreen.class, next(main, AdScreen.class)).setup().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so each start can be taken
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int iconWidth(ImageView icon) {
        // Returns -1 while the image view holds no bitmap, so the polling loop keeps waiting.
        return icon.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() : -1;
    }
}
