/*
 * Holds preset band levels in parallel static arrays, one per band, where column i of every array
 * belongs to preset i; the last preset is all zeros.
 */
package com.dorlebex.demo.music_equalizer.presets;

/**
 * Nine equalizer presets over five bands (60, 230, 910, 3.6k, 14k Hz), levels -15..15. Every array
 * is indexed alike: normal, hip hop, rock, dance, popular, latin, metal, classical, flat.
 */
public class PresetData {
    /** Preset names by index, filled by the equalizer screen from its strings. */
    public static String[] presetNames;

    /**
     * Every array must keep nine entries in the same preset order as presetNames, since one index
     * reads all five.
     */
    public static int[] presets60 = { 3, 5, 5, 6, -1, 4, 4, 5, 0 };
    public static int[] presets230 = { 0, 3, 3, 0, 2, 0, 1, 3, 0 };
    public static int[] presets910 = { 0, 0, -1, 2, 5, 0, 9, -2, 0 };
    public static int[] presets36k = { 0, 1, 3, 4, 1, 2, 3, 4, 0 };
    public static int[] presets14k = { 3, 3, 5, 1, -2, 5, 0, 4, 0 };
}
