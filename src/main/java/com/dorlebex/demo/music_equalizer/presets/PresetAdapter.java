/*
 * Wraps presetNames in one text row per preset; the array must already be filled, since it is read
 * when the adapter is built.
 */
package com.dorlebex.demo.music_equalizer.presets;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * List adapter of PresetData.presetNames, so a row's position is its preset index.
 */
public class PresetAdapter extends ArrayAdapter<String> {
    public PresetAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, PresetData.presetNames);
    }
}
