// A plain stand-in for the device's audio effect: Robolectric's BassBoost with strength supported,
// at 0 until one is set.
package com.dorlebex.demo.stubs;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;

import java.nio.ByteBuffer;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

@Implements(BassBoost.class)
public class StandInBassBoost extends ShadowAudioEffect {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        return strength(parameter);
    }

    /** Strength supported (1) and strength (0); BassBoost and Virtualizer share both numbers. */
    static Optional<ByteBuffer> strength(ByteBuffer parameter) {
        // Strength support is fixed at 1 here; a real BassBoost reads it from the device's effect
        // engine, which may report it unsupported.
        if (parameter.equals(ints(BassBoost.PARAM_STRENGTH_SUPPORTED))) {
            return Optional.of(ints(1));
        }
        if (parameter.equals(ints(BassBoost.PARAM_STRENGTH))) {
            return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) 0)));
        }
        return Optional.empty();
    }

    private static ByteBuffer ints(int value) {
        return ByteBuffer.wrap(AudioEffect.intToByteArray(value));
    }
}
