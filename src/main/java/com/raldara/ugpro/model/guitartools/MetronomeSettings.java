/*
 * Holds one metronome configuration in six public fields that start at TabSettingsMigration's
 * defaults. initByPreferences passes each field's current value as the default, so a key missing
 * from preferences leaves that field unchanged. saveInPreferences writes the same six keys. equals
 * and hashCode both cover all six fields, so settings read from the same stored values compare
 * equal.
 */
package com.raldara.ugpro.model.guitartools;

import android.content.SharedPreferences;

import com.raldara.ugpro.data.database.migration.TabSettingsMigration;

/**
 * One metronome set-up: speed in bpm, beats per bar, note value (1 quarter, 2 eighth), subtick
 * pattern, first-beat accent and sound bank. Kept in preferences under the "met" keys that the
 * settings screens also write.
 */
public class MetronomeSettings {
    public int speed = TabSettingsMigration.DEFAULT_METRONOME_SPEED;
    public int tickMask = TabSettingsMigration.DEFAULT_TICK_MASK;
    public int multiplyer = TabSettingsMigration.DEFAULT_MULTIPLYER;
    public int subtickMask = TabSettingsMigration.DEFAULT_SUBTICK_MASK;
    public boolean firstEmphasis = TabSettingsMigration.DEFAULT_FIRST_EMPHASIS;
    public int soundBank = TabSettingsMigration.DEFAULT_SOUND_BANK;

    public void initByPreferences(SharedPreferences preferences) {
        speed = preferences.getInt("metSpeed", speed);
        tickMask = preferences.getInt("metTickMask", tickMask);
        multiplyer = preferences.getInt("metMultiplyer", multiplyer);
        subtickMask = preferences.getInt("metSubtickMask", subtickMask);
        firstEmphasis = preferences.getBoolean("metFirstEmphasis", firstEmphasis);
        soundBank = preferences.getInt("metSoundBank", soundBank);
    }

    /** Writes every field and applies the editor. */
    public void saveInPreferences(SharedPreferences.Editor editor) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following read already sees these values.
        editor.putInt("metSpeed", speed)
                .putInt("metTickMask", tickMask)
                .putInt("metMultiplyer", multiplyer)
                .putInt("metSubtickMask", subtickMask)
                .putBoolean("metFirstEmphasis", firstEmphasis)
                .putInt("metSoundBank", soundBank)
                .apply();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof rejects null, so no separate null check is needed.
        if (!(o instanceof MetronomeSettings)) return false;
        MetronomeSettings s = (MetronomeSettings) o;
        return speed == s.speed && tickMask == s.tickMask && multiplyer == s.multiplyer
                && subtickMask == s.subtickMask && firstEmphasis == s.firstEmphasis && soundBank == s.soundBank;
    }

    @Override
    public int hashCode() {
        // The five ints fold with factor 31, and the sum is doubled to free the low bit for the
        // flag. Speed 120, the other ints 0 and the flag on give 120*31^4*2+1 = 221645041.
        return ((((speed * 31 + tickMask) * 31 + multiplyer) * 31 + subtickMask) * 31 + soundBank) * 2 + (firstEmphasis ? 1 : 0);
    }
}
