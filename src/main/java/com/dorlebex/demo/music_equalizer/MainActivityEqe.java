/*
 * Drives audio effects on the global output mix from one screen: an Equalizer, BassBoost and
 * Virtualizer on session 0, plus a Visualizer whose waveform feeds a VisualizerView. A
 * Rotate3DView flips between a front page of volume, bass and stereo dials and a back page of five
 * band sliders and a preset list. Slider progress runs from 0 at the top to 1 at the bottom and
 * maps onto the equalizer's band level range. Presets are columns of the PresetData arrays, shared
 * by index with PresetData.presetNames. onCreate builds everything, onResume loads the settings
 * preferences, and the first window focus applies the saved preset.
 */
package com.dorlebex.demo.music_equalizer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.myphotomusicplayer.playmusiconline.R;
import com.dorlebex.demo.music_equalizer.presets.PresetAdapter;
import com.dorlebex.demo.music_equalizer.presets.PresetData;
import com.dorlebex.demo.music_equalizer.coding.rotate3d.Rotate3DView;
import com.dorlebex.demo.music_equalizer.coding.rotate3d.Rotate3DView.Pivot;
import com.dorlebex.demo.music_equalizer.widget.VerticalSeekBar;
import com.dorlebex.demo.music_equalizer.widget.VisualizerView;
import com.dorlebex.demo.music_equalizer.widget.VolumnBar;

/**
 * Keeps the latest created activity in a static field so a new launch can close the previous one;
 * the effects and views are fields shared by the click handlers and the listener inner classes.
 */
public class MainActivityEqe extends Activity {
    /**
     * @Fields instance : currently running instance of this activity
     */
    private static MainActivityEqe instance = null;
    /**
     * @Fields audioManager : Android audio manager
     */
    private AudioManager audioManager = null;
    /**
     * @Fields bassBoost : android bass boost
     */
    private BassBoost bassBoost = null;
    /**
     * @Fields seekBar14k : 14k Hz band seek bar
     */
    private VerticalSeekBar seekBar14k = null;
    /**
     * @Fields text14k : text view indicate 14k Hz band value
     */
    private TextView text14k = null;
    /**
     * @Fields seekBar230 : 230 Hz band seek bar
     */
    private VerticalSeekBar seekBar230 = null;
    /**
     * @Fields text230 : text view indicate 230 Hz band value
     */
    private TextView text230 = null;
    /**
     * @Fields seekBar36k : 36k Hz band seek bar
     */
    private VerticalSeekBar seekBar36k = null;
    /**
     * @Fields text36k : text view indicate 36k Hz band value
     */
    private TextView text36k = null;
    /**
     * @Fields seekBar60 : 60 Hz band seek bar
     */
    private VerticalSeekBar seekBar60 = null;
    /**
     * @Fields text60 : text view indicate 60 Hz band value
     */
    private TextView text60 = null;
    /**
     * @Fields seekBar910 : 910 Hz band seek bar
     */
    private VerticalSeekBar seekBar910 = null;
    /**
     * @Fields text910 : text view indicate 910 Hz band value
     */
    private TextView text910 = null;
    /**
     * @Fields equalizer : android equalizer
     */
    private Equalizer equalizer = null;
    /**
     * @Fields equalizerLayout : equalizer layout
     */
    private RelativeLayout equalizerLayout = null;
    /**
     * @Fields flipAnimation : flip animation enabled
     */
    private boolean flipAnimation = true;
    /**
     * @Fields equalizerEnabled : equalizer enabled
     */
    private boolean equalizerEnabled = true;
    /**
     * @Fields maxBandLevel : maximum band level
     */
    private short maxBandLevel;
    /**
     * @Fields maxVolume : maximum volume
     */
    private int maxVolume;
    /**
     * @Fields minBandLevel : minimum band level
     */
    private short minBandLevel;
    /**
     * @Fields currentVolume : current volume
     */
    private int currentVolume;
    /**
     * @Fields restorePresetPending : if restore preset pending
     */
    private boolean restorePresetPending = true;
    /**
     * @Fields settings : settings setting
     */
    private SharedPreferences settings;
    /**
     * @Fields presetListShown : if preset list is shown
     */
    private boolean presetListShown = false;

    /**
     * @Fields hideButton : hide button
     */
    private ImageView hideButton = null;

    /**
     * @Fields quitButton : quit button
     */
    private ImageView quitButton = null;

    /**
     * @Fields toggleButton : toggle button to enable/disable equalizer
     */
    private ImageView toggleButton = null;

    /**
     * @Fields maskView : translucent mask view
     */
    private ImageView maskView = null;

    /**
     * @Fields playButton : play button
     */
    private ImageView playButton = null;

    /**
     * @Fields presetList : preset list
     */
    private ListView presetList = null;

    /**
     * @Fields presetName : preset name
     */
    private TextView presetName = null;

    /**
     * @Fields rotateView : rotate view to hold virtualizer and equalizer view
     */
    private Rotate3DView rotateView = null;

    /**
     * @Fields shadowView : shadow view for equalizer
     */
    private ImageView shadowView = null;

    /**
     * @Fields virtualizer : android virtualizer
     */
    private Virtualizer virtualizer = null;
    /**
     * @Fields virtualizerLayout : virtualizer layout
     */
    private LinearLayout virtualizerLayout = null;

    /**
     * @Fields visualizer : android visualizer
     */
    private Visualizer visualizer = null;

    /**
     * @Fields visualizerView : visualizer view
     */
    private VisualizerView visualizerView = null;

    /**
     * @Fields volumeBar : volume bar
     */
    private VolumnBar volumeBar = null;

    /**
     * @Fields bassBar : bass bar
     */
    private VolumnBar bassBar = null;

    /**
     * @Fields stereoBar : stereo bar
     */
    private VolumnBar stereoBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Finishing the earlier instance first leaves one live screen driving the shared session-0
        // effects.
        if (instance != null) {
            instance.finish();
        }

        instance = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Order must match the columns of the PresetData level arrays, because applyPreset and the
        // preset list use one index for both; index 0 is the default saved preset and the one quit
        // restores.
        PresetData.presetNames = new String[] {
                getString(R.string.eqvalue_normal),
                getString(R.string.eqvalue_hiphop),
                getString(R.string.eqvalue_rock),
                getString(R.string.eqvalue_dance),
                getString(R.string.eqvalue_popular),
                getString(R.string.eqvalue_latin),
                getString(R.string.eqvalue_metal),
                getString(R.string.eqvalue_classical),
                getString(R.string.eqvalue_flat) };

        rotateView = (Rotate3DView) findViewById(R.id.rotate3dView);

        // Both pages are inflated without a parent and become the two faces of the rotate view,
        // with the virtualizer in front and the equalizer behind.
        virtualizerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_virtualizer,
                null);
        equalizerLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_equalizer,
                null);

        rotateView.setFrontView(virtualizerLayout);
        rotateView.setBackView(equalizerLayout);

        rotateView.setPivot(Pivot.yPivot);
        rotateView.setDepthZ(500);
        rotateView.setAnimationDuration(300);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Priority 0 on audio session 0 attaches the equalizer to the global output mix rather
        // than to one player; BassBoost and Virtualizer below are built the same way.
        equalizer = new Equalizer(0, 0);
        equalizer.setEnabled(true);

        // Band levels are in millibels, and every slider and preset conversion scales across this
        // min..max span; for example, a range of -1500..1500 gives a span of 3000.
        minBandLevel = equalizer.getBandLevelRange()[0];
        maxBandLevel = equalizer.getBandLevelRange()[1];

        // Maximum music stream index, used to turn dial fractions into volume steps and back.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        bassBoost = new BassBoost(0, 0);
        bassBoost.setEnabled(true);

        // Strength runs 0..1000; this writes back the effect's current rounded strength, so the
        // dial set up below starts at the value in effect.
        if (bassBoost.getStrengthSupported()) {
            bassBoost.setStrength(bassBoost.getRoundedStrength());
        }

        virtualizer = new Virtualizer(0, 0);
        virtualizer.setEnabled(true);
        if (virtualizer.getStrengthSupported()) {
            virtualizer.setStrength(virtualizer.getRoundedStrength());
        }

        volumeBar = (VolumnBar) findViewById(R.id.volumnBar);
        bassBar = (VolumnBar) findViewById(R.id.vbBass);
        stereoBar = (VolumnBar) findViewById(R.id.vbStereo);

        volumeBar
                .setInvalidateProgressRes(R.drawable.eq_vl_seekbar_volume_bg);
        volumeBar
                .setValidateProgressRes(R.drawable.eq_vl_seekbar_volume_progress);
        volumeBar
                .setNormalButtonRes(R.drawable.eq_vl_seekbar_volume);
        volumeBar
                .setPressedButtonRes(R.drawable.eq_vl_seekbar_volume_pressed);
        volumeBar
                .setIndicatorRes(R.drawable.eq_vl_seekbar_volume_indicator);
        volumeBar.setStartAngle(130);
        volumeBar.setMaxSweepAngle(280);

        // Dial progress is a 0..1 fraction swept over 280 degrees starting at 130; volume 7 of 15
        // starts the dial at about 0.47.
        volumeBar.setProgress((float) currentVolume / maxVolume);
        volumeBar.setEnable(true);
        volumeBar
                .setOnVolumnBarRotatedListener(new VolumeListener());

        bassBar
                .setInvalidateProgressRes(R.drawable.vbequalizer_bg);
        bassBar
                .setValidateProgressRes(R.drawable.vbequalizer_progress);
        bassBar
                .setNormalButtonRes(R.drawable.vbequalizer_button);
        bassBar
                .setPressedButtonRes(R.drawable.vbequalizer_button_pressed);
        bassBar
                .setIndicatorRes(R.drawable.vbequalizer_indicator);
        bassBar
                .setInvalidateIndicatorRes(R.drawable.vbequalizer_indicator_disable);
        bassBar.setStartAngle(140);
        bassBar.setMaxSweepAngle(260);

        // Scales strength 0..1000 to the dial's 0..1, so 500 gives 0.5; without strength support
        // the dial starts at 0.
        float bassStrength = bassBoost.getStrengthSupported() ? bassBoost.getRoundedStrength() / 1000f
                : 0;

        bassBar.setProgress(bassStrength);
        bassBar.setEnable(true);
        bassBar
                .setOnVolumnBarRotatedListener(new BassStrengthListener());

        stereoBar
                .setInvalidateProgressRes(R.drawable.vbequalizer_bg);
        stereoBar
                .setValidateProgressRes(R.drawable.vbequalizer_progress);
        stereoBar
                .setNormalButtonRes(R.drawable.vbequalizer_button);
        stereoBar.setPressedButtonRes(
                R.drawable.vbequalizer_button_pressed);
        stereoBar
                .setIndicatorRes(R.drawable.vbequalizer_indicator);
        stereoBar
                .setInvalidateIndicatorRes(R.drawable.vbequalizer_indicator_disable);
        stereoBar.setStartAngle(140);
        stereoBar.setMaxSweepAngle(260);

        float virtualizerStrength = virtualizer.getStrengthSupported() ? virtualizer.getRoundedStrength() / 1000f
                : 0;

        stereoBar.setProgress(virtualizerStrength);
        stereoBar.setEnable(true);
        stereoBar
                .setOnVolumnBarRotatedListener(new VirtualizerStrengthListener());

        // Looks up the play button and visualizer view itself; onResume calls it again, which
        // releases this visualizer and makes a new one.
        startVisualizer();

        presetList = (ListView) findViewById(R.id.prsetEQList);
        presetList.setAdapter(new PresetAdapter(this));

        presetList.setOnItemClickListener(new PresetItemClickListener());

        maskView = (ImageView) findViewById(R.id.mask);

        shadowView = (ImageView) findViewById(R.id.shadow);

        toggleButton = (ImageView) findViewById(R.id.ivToggle);

        presetName = (TextView) findViewById(R.id.presetSoundEffectName);

        setPresetListVisible(false);

        presetListShown = false;

        // Each slider's listener gets a fixed band index 0..4 that goes straight to
        // Equalizer.setBandLevel, so the sliders drive the first five device bands in this order.
        seekBar60 = (VerticalSeekBar) findViewById(R.id.eqSeekbar60);
        seekBar60.setSeekBarBgRes(R.drawable.vertical_seekbar_bg);
        seekBar60.setThumbDisabledRes(R.drawable.ic_seekbar_disabled);
        seekBar60.setThumbPressedRes(R.drawable.ic_seekbar_pressed);
        seekBar60.setThumbRes(R.drawable.ic_seekbar);
        seekBar60.setOnVSeekBarChangeListener(new BandChangeListener(0));

        seekBar230 = (VerticalSeekBar) findViewById(R.id.eqSeekbar230);
        seekBar230.setSeekBarBgRes(R.drawable.vertical_seekbar_bg);
        seekBar230.setThumbDisabledRes(R.drawable.ic_seekbar_disabled);
        seekBar230.setThumbPressedRes(R.drawable.ic_seekbar_pressed);
        seekBar230.setThumbRes(R.drawable.ic_seekbar);
        seekBar230.setOnVSeekBarChangeListener(new BandChangeListener(1));

        seekBar910 = (VerticalSeekBar) findViewById(R.id.eqSeekbar910);
        seekBar910.setSeekBarBgRes(R.drawable.vertical_seekbar_bg);
        seekBar910.setThumbDisabledRes(R.drawable.ic_seekbar_disabled);
        seekBar910.setThumbPressedRes(R.drawable.ic_seekbar_pressed);
        seekBar910.setThumbRes(R.drawable.ic_seekbar);
        seekBar910.setOnVSeekBarChangeListener(new BandChangeListener(2));

        seekBar36k = (VerticalSeekBar) findViewById(R.id.eqSeekbar36k);
        seekBar36k.setSeekBarBgRes(R.drawable.vertical_seekbar_bg);
        seekBar36k.setThumbDisabledRes(R.drawable.ic_seekbar_disabled);
        seekBar36k.setThumbPressedRes(R.drawable.ic_seekbar_pressed);
        seekBar36k.setThumbRes(R.drawable.ic_seekbar);
        seekBar36k.setOnVSeekBarChangeListener(new BandChangeListener(3));

        seekBar14k = (VerticalSeekBar) findViewById(R.id.eqSeekbar14k);
        seekBar14k.setSeekBarBgRes(R.drawable.vertical_seekbar_bg);
        seekBar14k.setThumbDisabledRes(R.drawable.ic_seekbar_disabled);
        seekBar14k.setThumbPressedRes(R.drawable.ic_seekbar_pressed);
        seekBar14k.setThumbRes(R.drawable.ic_seekbar);
        seekBar14k.setOnVSeekBarChangeListener(new BandChangeListener(4));

        // The labels show each band as a preset-scale level from -15 to 15.
        text60 = (TextView) findViewById(R.id.eq60Text);
        text230 = (TextView) findViewById(R.id.eq230Text);
        text910 = (TextView) findViewById(R.id.eq910Text);
        text36k = (TextView) findViewById(R.id.eq36kText);
        text14k = (TextView) findViewById(R.id.eq14kText);

        quitButton = (ImageView) findViewById(R.id.ivQuit);
        // A long press on quit or hide finishes at once and consumes the press; unlike a tap on
        // quit, it neither restores preset 0 nor cancels the notification.
        quitButton.setOnLongClickListener(new FinishOnLongClick());

        hideButton = (ImageView) findViewById(R.id.ivHide);
        hideButton.setOnLongClickListener(new FinishOnLongClick());

    }

    /**
     * cancelAll removes every notification this app has posted, not only the ongoing one with id 1
     * from onResume.
     */
    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Called from onCreate and from each onResume; every call also looks up the play button and
     * visualizer view again.
     */
    private void startVisualizer() {
        playButton = (ImageView) findViewById(R.id.play);
        visualizerView = (VisualizerView) findViewById(R.id.visualizerView);

        // Session 0 captures the global output mix. Capture is disabled while the size changes,
        // because the Visualizer accepts setCaptureSize only when it is not enabled. The one made
        // by an earlier call is released first.
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer(0);
        visualizer.setEnabled(false);
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        // Captures waveform only (waveform true, FFT false) at half the maximum capture rate.
        visualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    @Override
                    public void onWaveFormDataCapture(Visualizer visualizer,
                                                      byte[] bytes, int samplingRate) {
                        // The view keeps the latest waveform array and redraws from it when
                        // invalidated.
                        visualizerView.bytes = bytes;
                        visualizerView.invalidate();
                    }

                    @Override
                    public void onFftDataCapture(Visualizer visualizer,
                                                 byte[] bytes, int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters here: settings is assigned before the first window focus, where applyPreset
     * reads the saved index and writes through the same preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();

        startVisualizer();

        settings = getSharedPreferences("settings", MODE_PRIVATE);
        // Both flags default to true when the settings preferences have not stored them.
        flipAnimation = settings.getBoolean("flipAnimation", true);
        boolean showNotification = settings.getBoolean("showNotification",
                true);
        if (showNotification) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // An ongoing notification under id 1 stays until cancelled; each resume posts it again
            // under id 1, replacing the previous one.
            Notification not = new Notification(
                    R.drawable.notification,
                    getString(R.string.notifi_name),
                    System.currentTimeMillis() );

            not.flags = Notification.FLAG_ONGOING_EVENT;
            manager.notify(1, not);
        }
        else {
            cancelNotification();
        }

        // The play button stays visible only while no music is playing; tapping it shows a toast.
        if (audioManager.isMusicActive())
            playButton.setVisibility(View.GONE);
        else
            playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The saved preset, or preset 0 when none is stored, is applied once per activity on the
        // first focus gain, by which time onResume has loaded settings.
        if (hasFocus && restorePresetPending) {
            settings = getSharedPreferences("settings", MODE_PRIVATE);
            applyPreset(settings.getInt("preset", 0));

            restorePresetPending = false;
        }
    }

    /**
     * Handles taps on the front page, picked by view id: flip to the equalizer, hide, quit, or the
     * play hint.
     */
    public void onVirtualizerClick(View v) {
        switch (v.getId()) {
            case R.id.ivEqualizer:
                if (flipAnimation) {
                    // rotate to the equalizer side unless a rotation is already running
                    if (!rotateView.isRotating) {
                        rotateView.clearAnimation();
                        rotateView.startRotation(0, 0, 90);
                    }
                } else {
                    // With flip animation off in settings, the pages are swapped by visibility
                    // alone.
                    virtualizerLayout.setVisibility(View.GONE);
                    equalizerLayout
                            .setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivHide:
                finish();
                break;
            case R.id.ivQuit:
                // Quit resets the bands to preset 0, which applyPreset also saves as the preset to
                // restore, then removes notifications; hide only finishes, leaving effects and
                // notification as they are.
                applyPreset(0);
                cancelNotification();
                finish();
                break;
            case R.id.play:
                Toast.makeText(this, "Please play music first",
                        Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Handles taps on the back page: flip back, toggle all effects, and open or close the preset
     * list.
     */
    public void onEqualizerClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                if (flipAnimation) {
                    // rotate back to the virtualizer side unless a rotation is already running
                    if (!rotateView.isRotating) {
                        rotateView.clearAnimation();
                        rotateView.startRotation(1, 0, -90);
                    }
                } else {
                    // Without flip animation the pages swap by visibility, mirroring
                    // onVirtualizerClick.
                    virtualizerLayout
                            .setVisibility(View.VISIBLE);
                    equalizerLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ivToggle:
                // Enabling again re-applies every band from its slider position, because disabling
                // set the bands to preset 0 while the sliders kept their places.
                boolean toggle = !equalizerEnabled;
                if (toggle) {
                    shadowView.setVisibility(View.GONE);
                    toggleButton.setImageResource(R.drawable.ic_toggle_on);

                    // Slider to band level is -(p*(max-min)+min); with range -1500..1500, p 0
                    // gives 1500, p 0.5 gives 0 and p 1 gives -1500, so the top of a slider is
                    // full boost.
                    equalizer.setBandLevel((short) 0, (short) (-(seekBar60
                            .getProgress() * (maxBandLevel - minBandLevel) + minBandLevel)));
                    equalizer.setBandLevel((short) 1, (short) (-(seekBar230
                            .getProgress() * (maxBandLevel - minBandLevel) + minBandLevel)));
                    equalizer.setBandLevel((short) 2, (short) (-(seekBar910
                            .getProgress() * (maxBandLevel - minBandLevel) + minBandLevel)));
                    equalizer.setBandLevel((short) 3, (short) (-(seekBar36k
                            .getProgress() * (maxBandLevel - minBandLevel) + minBandLevel)));
                    equalizer.setBandLevel((short) 4, (short) (-(seekBar14k
                            .getProgress() * (maxBandLevel - minBandLevel) + minBandLevel)));
                }
                else {
                    shadowView.setVisibility(View.VISIBLE);
                    toggleButton.setImageResource(R.drawable.ic_toggle_off);

                    // Disabling writes preset 0 levels to every band before the equalizer is
                    // switched off.
                    equalizer.setBandLevel((short) 0, toBandLevel(PresetData.presets60[0]));
                    equalizer.setBandLevel((short) 1, toBandLevel(PresetData.presets230[0]));
                    equalizer.setBandLevel((short) 2, toBandLevel(PresetData.presets910[0]));
                    equalizer.setBandLevel((short) 3, toBandLevel(PresetData.presets36k[0]));
                    equalizer.setBandLevel((short) 4, toBandLevel(PresetData.presets14k[0]));
                }

                // One flag greys out the five sliders and both strength dials; the volume dial
                // stays usable.
                seekBar60.setEnable(toggle);
                seekBar230.setEnable(toggle);
                seekBar910.setEnable(toggle);
                seekBar36k.setEnable(toggle);
                seekBar14k.setEnable(toggle);
                bassBar.setEnable(toggle);
                stereoBar.setEnable(toggle);

                // Equalizer, bass boost and virtualizer switch together, and equalizerEnabled
                // records the new state for the mask and preset handlers.
                equalizer.setEnabled(toggle);
                bassBoost.setEnabled(toggle);
                virtualizer.setEnabled(toggle);

                equalizerEnabled = toggle;

                break;
            case R.id.mask:
                // The preset list opens and closes only while effects are on.
                if (equalizerEnabled) {
                    setPresetListVisible(false);
                }
                break;
            case R.id.prestSoundEffect:
                if (equalizerEnabled) {
                    setPresetListVisible(true);
                }
                break;
        }
    }

    /**
     * The mask is shown and hidden together with the list, so a tap on it, handled in
     * onEqualizerClick, closes the list.
     */
    private void setPresetListVisible(boolean visible) {
        if (visible) {
            maskView.setVisibility(View.VISIBLE);
            presetList.setVisibility(View.VISIBLE);
        }
        else {
            maskView.setVisibility(View.GONE);
            presetList.setVisibility(View.GONE);
        }

        presetListShown = visible;
    }

    /**
     * Sets each band's slider, label and equalizer level from one PresetData column, then saves
     * index under preset. index must be a valid column, and onResume must already have loaded
     * settings.
     */
    private void applyPreset(int index) {
        seekBar60.setProgress(toSliderProgress(PresetData.presets60[index]));
        text60.setText(PresetData.presets60[index] + "");
        // Level 6 gives slider progress 0.3 and, for a range of -1500..1500, band level 600, the
        // same value the slider formula yields at 0.3.
        equalizer.setBandLevel((short) 0, toBandLevel(PresetData.presets60[index]));

        seekBar230.setProgress(toSliderProgress(PresetData.presets230[index]));
        text230.setText(PresetData.presets230[index] + "");
        equalizer.setBandLevel((short) 1,
                toBandLevel(PresetData.presets230[index]));

        seekBar910.setProgress(toSliderProgress(PresetData.presets910[index]));
        text910.setText(PresetData.presets910[index] + "");
        equalizer.setBandLevel((short) 2,
                toBandLevel(PresetData.presets910[index]));

        seekBar36k.setProgress(toSliderProgress(PresetData.presets36k[index]));
        text36k.setText(PresetData.presets36k[index] + "");
        equalizer.setBandLevel((short) 3,
                toBandLevel(PresetData.presets36k[index]));

        seekBar14k.setProgress(toSliderProgress(PresetData.presets14k[index]));
        text14k.setText(PresetData.presets14k[index] + "");
        equalizer.setBandLevel((short) 4,
                toBandLevel(PresetData.presets14k[index]));

        presetName.setText(PresetData.presetNames[index]);

        // commit writes synchronously, so the index is stored before the method returns; it is
        // what the next first focus restores.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("preset", index);
        editor.commit();
    }

    /**
     * Maps a preset level (-15..15) to slider progress (0 at the top, 1 at the bottom).
     */
    private static float toSliderProgress(int level) {
        // Level 15 gives 0, level 0 gives 0.5, level -15 gives 1, and level 6 gives (6-15)/-30 =
        // 0.3.
        return (level - 15) / -30f;
    }

    /**
     * Maps a preset level (-15..15) onto the equalizer's band level range.
     */
    private short toBandLevel(int level) {
        // Level 0 lands mid-range; with range -1500..1500, level 6 gives 21/30*3000-1500 = 600,
        // and the cast truncates toward zero.
        return (short) ((level + 15) / 30f * (maxBandLevel - minBandLevel) + minBandLevel);
    }

    private final class VolumeListener implements
            VolumnBar.OnVolumnBarRotatedListener {
        @Override
        public final void onRotated(float progress) {
            // Rounds to the nearest step and caps at the maximum: progress 0.5 with 15 steps gives
            // 8. Flag 0 changes the volume without showing the system volume UI.
            int v = Math.round(maxVolume * progress);

            if (v > maxVolume) {
                v = maxVolume;
            }

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v,
                    0);
        }
    }

    private final class PresetItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> parent,
                                      View view, int position, long id) {

            // applyPreset sets the same name again, then saves the chosen position as the preset
            // to restore.
            presetName.setText(PresetData.presetNames[position]);
            setPresetListVisible(false);
            applyPreset(position);
        }
    }

    private final class BassStrengthListener implements
            VolumnBar.OnVolumnBarRotatedListener {
        @Override
        public final void onRotated(float progress) {
            if (bassBoost.getStrengthSupported()) {
                // Dial 0..1 maps to strength 0..1000, so 0.75 gives 750; the call is skipped when
                // the device cannot set strength.
                bassBoost.setStrength((short) (progress * 1000));
            }
        }
    }

    private final class VirtualizerStrengthListener implements
            VolumnBar.OnVolumnBarRotatedListener {
        @Override
        public final void onRotated(float progress) {
            if (virtualizer.getStrengthSupported()) {
                // Uses the same mapping as the bass dial: 0.4 gives strength 400.
                virtualizer.setStrength((short) (progress * 1000));
            }
        }
    }

    private final class BandChangeListener implements
            VerticalSeekBar.OnVSeekBarChangeListener {
        /**
         * Equalizer band index 0..4, which also picks the label to update.
         */
        private int band;

        public BandChangeListener(int band) {
            this.band = band;
        }

        @Override
        public final void onProgressChanged(float progress) {
            switch (band) {
                case 0:
                    // The label is 15 + round(p * -30): p 0 shows 15, p 0.3 shows 6 and p 1 shows
                    // -15, the reverse of toSliderProgress.
                    text60.setText(""
                            + (15 + Math.round(progress * -30)));
                    break;
                case 1:
                    text230.setText(""
                            + (15 + Math.round(progress * -30)));
                    break;
                case 2:
                    text910.setText(""
                            + (15 + Math.round(progress * -30)));
                    break;
                case 3:
                    text36k.setText(""
                            + (15 + Math.round(progress * -30)));
                    break;
                case 4:
                    text14k.setText(""
                            + (15 + Math.round(progress * -30)));
                    break;
            }

            // Any slider move relabels the preset name as custom.
            if (presetName.getText() != getString(R.string.eqvalue_custom)) {
                presetName.setText(getString(R.string.eqvalue_custom));
            }

            // Uses the toggle handler's formula, so the band changes immediately and matches what
            // re-enabling would apply.
            equalizer.setBandLevel((short) band, (short) (-(progress
                    * (maxBandLevel - minBandLevel) + minBandLevel)));
        }
    }

    /**
     * Shared by quit and hide: a long press closes the screen, and returning true keeps a click
     * from following.
     */
    private final class FinishOnLongClick implements
            View.OnLongClickListener {
        @Override
        public final boolean onLongClick(View view) {
            finish();
            return true;
        }
    }
}
