// A plain stand-in for the device's audio effect: Robolectric's Virtualizer with strength
// supported, at 0 until one is set.
package com.dorlebex.demo.stubs;

import android.media.audiofx.Virtualizer;

import java.nio.ByteBuffer;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

@Implements(Virtualizer.class)
public class StandInVirtualizer extends ShadowAudioEffect {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // Same fixed answers as BassBoost, whatever a real device would report.
        return StandInBassBoost.strength(parameter);
    }
}
