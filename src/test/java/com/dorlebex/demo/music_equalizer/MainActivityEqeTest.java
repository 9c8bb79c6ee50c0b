/*
 * Robolectric tests of the equalizer screen that reach its Equalizer, BassBoost, Virtualizer and
 * Visualizer through private fields and check them against PresetData. The three band arrays share
 * one band order, so index b names one slider, its label and its level column. Each test starts
 * from open(), which creates the activity and gives it window focus, because the saved preset is
 * applied on the first focus. Touch goes through drag(), which sends DOWN at the view's centre,
 * then MOVE and UP at the target, so widgets see a full gesture.
 */
package com.dorlebex.demo.music_equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.demo.music_equalizer.coding.rotate3d.Rotate3DView;
import com.dorlebex.demo.music_equalizer.presets.PresetData;
import com.dorlebex.demo.music_equalizer.widget.VerticalSeekBar;
import com.dorlebex.demo.music_equalizer.widget.VisualizerView;
import com.myphotomusicplayer.playmusiconline.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the equalizer screen as a user does: started, focused, then touched and clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityEqeTest {
    private static final int[] BARS = { R.id.eqSeekbar60, R.id.eqSeekbar230, R.id.eqSeekbar910,
            R.id.eqSeekbar36k, R.id.eqSeekbar14k };
    private static final int[] LABELS = { R.id.eq60Text, R.id.eq230Text, R.id.eq910Text,
            R.id.eq36kText, R.id.eq14kText };
    private static final int[][] LEVELS = { PresetData.presets60, PresetData.presets230,
            PresetData.presets910, PresetData.presets36k, PresetData.presets14k };
    private static final String[] EFFECTS = { "equalizer", "bassBoost", "virtualizer" };

    private ActivityController<MainActivityEqe> controller;
    private MainActivityEqe activity;

    @Before
    public void open() {
        start();
        activity.onWindowFocusChanged(true);
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivityEqe.class).setup();
        activity = controller.get();
    }

    @Test
    public void presetFromTheListIsAppliedSavedAndRestoredOnFirstFocus() {
        view(R.id.prestSoundEffect).performClick();
        ((ListView) view(R.id.prsetEQList)).performItemClick(null, 2, 2);
        // Choosing a row hides the list again; row 2 is Rock in the preset order.
        assertEquals(View.GONE, view(R.id.prsetEQList).getVisibility());
        assertPreset(2, "Rock");
        assertEquals(2, settings().getInt("preset", -1));

        // A fresh activity shows no preset name until focus arrives.
        start();
        assertEquals("", text(R.id.presetSoundEffectName));
        activity.onWindowFocusChanged(true);
        assertPreset(2, "Rock");
    }

    @Test
    public void sliderDragSetsItsLabelCustomAndItsBandUntilAnotherFocus() {
        flipToEqualizer();
        View bar = view(R.id.eqSeekbar230);
        // Dragging to the top gives progress 0, which the screen shows as level 15 and sets as
        // 1500 millibels on band 1.
        assertTrue(drag(bar, 0, 0));
        assertEquals("15", text(R.id.eq230Text));
        assertEquals("Custom", text(R.id.presetSoundEffectName));
        assertEquals(1500, level(1));
        // The bottom gives progress 1, level -15 and -1500 millibels.
        drag(bar, 0, bar.getHeight());
        assertEquals(-1500, level(1));

        // Losing and regaining focus keeps the dragged value; the saved preset is not applied over
        // it.
        activity.onWindowFocusChanged(false);
        activity.onWindowFocusChanged(true);
        assertEquals("-15", text(R.id.eq230Text));
    }

    @Test
    public void knobsSetVolumeBassAndStereoStrength() {
        // All three effects start enabled on open.
        for (String name : EFFECTS) {
            assertTrue(effect(name).getEnabled());
        }
        for (int knob : new int[] { R.id.volumnBar, R.id.vbBass, R.id.vbStereo }) {
            // A drag to the top centre lands midway along each knob's arc: the test expects volume
            // 8 and strengths of 500.
            assertTrue(drag(view(knob), view(knob).getWidth() / 2f, 0));
        }
        AudioManager audio = activity.getSystemService(AudioManager.class);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(500, ((BassBoost) effect("bassBoost")).getRoundedStrength());
        assertEquals(500, ((Virtualizer) effect("virtualizer")).getRoundedStrength());

        // Below the arc's end, a touch turns the knob to the nearer end.
        View knob = view(R.id.volumnBar);
        float r = knob.getWidth() / 2f;
        // At 80 degrees clockwise from 3 o'clock the touch is outside the arc and nearer its end,
        // so the volume goes to its top value.
        drag(knob, r + r * (float) Math.cos(Math.toRadians(80)),
                r + r * (float) Math.sin(Math.toRadians(80)));
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void toggleOffResetsAndLocksEverythingAndOnReappliesTheSliders() {
        flipToEqualizer();
        ((ListView) view(R.id.prsetEQList)).performItemClick(null, 2, 2);
        // Toggling off sets every band to exactly 0, shows the shadow overlay and disables the
        // effects.
        view(R.id.ivToggle).performClick();
        assertLevels(0, 0);
        assertEquals(View.VISIBLE, view(R.id.shadow).getVisibility());
        // Disabled sliders and knobs refuse the DOWN event, so drag returns false and the labels
        // keep Rock's values, 5 for the 60 Hz band.
        assertFalse(drag(view(R.id.eqSeekbar60), 0, 0));
        assertFalse(drag(view(R.id.vbBass), 0, 0));
        assertEquals("5", text(R.id.eq60Text));
        for (String name : EFFECTS) {
            assertFalse(effect(name).getEnabled());
        }
        // While off, the preset button does not open the list.
        view(R.id.prestSoundEffect).performClick();
        assertEquals(View.GONE, view(R.id.prsetEQList).getVisibility());

        view(R.id.ivToggle).performClick();
        // Back on, the bands return to Rock within 1 millibel, since they are recomputed from the
        // sliders.
        assertLevels(2, 1);
        assertEquals(View.GONE, view(R.id.shadow).getVisibility());
        for (String name : EFFECTS) {
            assertTrue(effect(name).getEnabled());
        }
        assertTrue(drag(view(R.id.eqSeekbar60), 0, 0));
    }

    @Test
    public void flipTurnsAnimatedOrAtOnceWhenAnimationIsOff() {
        Rotate3DView rotate = view(R.id.rotate3dView);
        View front = rotate.getChildAt(0);
        View back = rotate.getChildAt(1);
        view(R.id.ivEqualizer).performClick();
        // Right after the click the turn is running and the front is still shown; the face swap
        // waits for the midpoint.
        assertTrue(rotate.isRotating);
        assertShown(front, back);
        // Idling 400 ms lets the whole turn run, after which the back face is shown.
        idle(400);
        assertFalse(rotate.isRotating);
        assertShown(back, front);
        view(R.id.ivBack).performClick();
        idle(400);
        assertShown(front, back);

        // The flag is read on resume, so pause and resume apply it; flips then swap faces at once
        // without a turn.
        settings().edit().putBoolean("flipAnimation", false).commit();
        controller.pause().resume();
        view(R.id.ivEqualizer).performClick();
        assertFalse(rotate.isRotating);
        assertShown(back, front);
        view(R.id.ivBack).performClick();
        assertShown(front, back);
    }

    @Test
    public void presetButtonShowsTheListAndTheMaskHidesIt() {
        view(R.id.prestSoundEffect).performClick();
        assertEquals(View.VISIBLE, view(R.id.prsetEQList).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.mask).getVisibility());
        view(R.id.mask).performClick();
        assertEquals(View.GONE, view(R.id.prsetEQList).getVisibility());
    }

    @Test
    public void quitResetsToPresetZeroAndRemovesTheOngoingNotification() {
        // Opening the screen posts one ongoing notification.
        assertEquals(1, notifications().size());
        assertTrue((notifications().getAllNotifications().get(0).flags
                & Notification.FLAG_ONGOING_EVENT) != 0);
        ((ListView) view(R.id.prsetEQList)).performItemClick(null, 2, 2);
        // Quit resets to preset 0 both in settings and on the bands, cancels the notification and
        // finishes.
        view(R.id.ivQuit).performClick();
        assertEquals(0, settings().getInt("preset", -1));
        assertLevels(0, 0);
        assertEquals(0, notifications().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hideAndLongPressesFinishKeepingTheNotification() {
        view(R.id.ivHide).performClick();
        assertTrue(activity.isFinishing());
        for (int id : new int[] { R.id.ivHide, R.id.ivQuit }) {
            // Each long press is tried on a fresh activity, and the notification stays after it
            // finishes.
            start();
            view(id).performLongClick();
            assertTrue(activity.isFinishing());
            assertEquals(1, notifications().size());
        }
    }

    @Test
    public void noNotificationWhenTurnedOff() {
        settings().edit().putBoolean("showNotification", false).commit();
        // The notification setting is read on resume.
        controller.pause().resume();
        assertEquals(0, notifications().size());
    }

    @Test
    public void playHintToastsWhileNoMusicPlays() {
        view(R.id.play).performClick();
        assertEquals("Please play music first", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getSystemService(AudioManager.class)).setIsMusicActive(true);
        // With music active, the resume hides the play hint button.
        controller.pause().resume();
        assertEquals(View.GONE, view(R.id.play).getVisibility());
    }

    @Test
    public void waveformReachesTheVisualizerAndBothPanelsDraw() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Drawing the whole window runs every onDraw, including the visualizer with no data yet.
        activity.getWindow().getDecorView().draw(canvas);
        Visualizer first = ReflectionHelpers.getField(activity, "visualizer");
        controller.pause().resume();
        // After pause and resume the first visualizer is released, so its calls throw, and a new
        // one sits in the field.
        assertThrows(IllegalStateException.class, first::getEnabled);
        ShadowVisualizer visualizer = Shadow.extract(ReflectionHelpers.getField(activity,
                "visualizer"));
        // The stub fills every capture with 200 so the waveform can be checked.
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] bytes) {
                Arrays.fill(bytes, (byte) 200);
                return 0;
            }
        });
        // A capture delivers the waveform to the view's bytes: 1024 samples of 200.
        visualizer.triggerDataCapture();
        byte[] bytes = ((VisualizerView) view(R.id.visualizerView)).bytes;
        assertEquals(1024, bytes.length);
        assertEquals((byte) 200, bytes[0]);
        activity.getWindow().getDecorView().draw(canvas);
        // Flipping makes the equalizer face draw too.
        flipToEqualizer();
        activity.getWindow().getDecorView().draw(canvas);
    }

    private void assertPreset(int index, String name) {
        assertLevels(index, 0);
        for (int band = 0; band < 5; band++) {
            int level = LEVELS[band][index];
            assertEquals(String.valueOf(level), text(LABELS[band]));
            VerticalSeekBar bar = view(BARS[band]);
            // Level L shows as progress (L - 15) / -30: 15 at the top (0), -15 at the bottom (1),
            // Rock's 5 on 60 Hz at one third.
            assertEquals((level - 15) / -30f, bar.getProgress(), 1e-6);
        }
        assertEquals(name, text(R.id.presetSoundEffectName));
    }

    private static void assertShown(View shown, View hidden) {
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, hidden.getVisibility());
    }

    /** Band levels in millibels (100 per preset step), within delta. */
    private void assertLevels(int index, int delta) {
        for (int band = 0; band < 5; band++) {
            // Preset steps are 100 millibels each, so Rock's 60 Hz value 5 expects 500.
            assertEquals(LEVELS[band][index] * 100, level(band), delta);
        }
    }

    private short level(int band) {
        return ((Equalizer) effect("equalizer")).getBandLevel((short) band);
    }

    /** The screen's own effect: Robolectric's list of effects stays empty on SDK 35. */
    private AudioEffect effect(String name) {
        // Reads the activity's private field of that name.
        return ReflectionHelpers.getField(activity, name);
    }

    private void flipToEqualizer() {
        view(R.id.ivEqualizer).performClick();
        // 400 ms lets the flip animation finish.
        idle(400);
    }

    /** Touches the view's centre and drags to (x, y); true if the view took the touch. */
    private static boolean drag(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Only the DOWN result is returned; a disabled widget refuses all three events.
        boolean taken = v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        return taken;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(activity.getSystemService(NotificationManager.class));
    }

    private SharedPreferences settings() {
        // Mode 0 is MODE_PRIVATE; this is the screen's own settings file.
        return activity.getSharedPreferences("settings", 0);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
