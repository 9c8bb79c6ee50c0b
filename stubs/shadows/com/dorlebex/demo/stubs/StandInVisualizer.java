// A plain stand-in for the device's audio effect: Robolectric's Visualizer with a capture size
// range of 128..1024 and a maximum capture rate of 20000 mHz.
package com.dorlebex.demo.stubs;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class StandInVisualizer extends ShadowVisualizer {
    @Implementation
    protected static int[] getCaptureSizeRange() {
        // Fixed values; the real static methods query the native audio framework.
        return new int[] { 128, 1024 };
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
