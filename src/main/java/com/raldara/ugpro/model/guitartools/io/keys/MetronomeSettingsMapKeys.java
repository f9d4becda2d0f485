/*
 * Copies the six metronome fields into a HashMap keyed by TabSettingsMigration's constants and
 * reads them back, so the two methods invert each other.
 */
package com.raldara.ugpro.model.guitartools.io.keys;

import com.raldara.ugpro.data.database.migration.TabSettingsMigration;
import com.raldara.ugpro.model.guitartools.MetronomeSettings;

import java.util.HashMap;

/**
 * Metronome settings to and from the map that travels in intents, under the tab settings' keys.
 */
public final class MetronomeSettingsMapKeys {

    /**
     * Ints go in boxed as Integer and the flag as Boolean, the types the reader below accepts.
     */
    public static HashMap<String, Object> createHashMapFromMetronomeSettings(MetronomeSettings settings) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(TabSettingsMigration.KEY_SPEED, settings.speed);
        map.put(TabSettingsMigration.KEY_TICK_MASK, settings.tickMask);
        map.put(TabSettingsMigration.KEY_MULTIPLYER, settings.multiplyer);
        map.put(TabSettingsMigration.KEY_SUBTICK_MASK, settings.subtickMask);
        map.put(TabSettingsMigration.KEY_FIRST_EMPHASIS, settings.firstEmphasis);
        map.put(TabSettingsMigration.KEY_SOUND_BANK, settings.soundBank);
        return map;
    }

    public static MetronomeSettings createMetronomeSettingsFromHashMap(HashMap<String, Object> map) {
        MetronomeSettings settings = new MetronomeSettings();
        // Casting to Number accepts any numeric box, such as a Long or Double, and intValue
        // truncates it; a missing key throws NullPointerException.
        settings.speed = ((Number) map.get(TabSettingsMigration.KEY_SPEED)).intValue();
        settings.tickMask = ((Number) map.get(TabSettingsMigration.KEY_TICK_MASK)).intValue();
        settings.multiplyer = ((Number) map.get(TabSettingsMigration.KEY_MULTIPLYER)).intValue();
        settings.subtickMask = ((Number) map.get(TabSettingsMigration.KEY_SUBTICK_MASK)).intValue();
        // The flag must be a Boolean, and a missing key makes unboxing throw NullPointerException.
        settings.firstEmphasis = (Boolean) map.get(TabSettingsMigration.KEY_FIRST_EMPHASIS);
        settings.soundBank = ((Number) map.get(TabSettingsMigration.KEY_SOUND_BANK)).intValue();
        return settings;
    }
}
