/*
 * Stores two on/off display choices, for notes and for lyrics, in the context's default
 * SharedPreferences under the keys below. Nothing is cached: each call fetches the preferences
 * anew, setters save with apply, and getters read back the saved value.
 */
package com.raldara.extasy.data;

import android.content.Context;
import android.preference.PreferenceManager;

public class ExtasyUserParameters {

    /**
     * Preference key for whether notes are shown.
     */
    public final static String KEY_SHOW_NOTES = "com.raldara.extasy.data.ExtasyUserParameters.KEY_SHOW_NOTES";

    /**
     * Preference key for whether lyrics are shown.
     */
    public final static String KEY_SHOW_LYRICS = "com.raldara.extasy.data.ExtasyUserParameters.KEY_SHOW_LYRICS";

    private Context context;

    public ExtasyUserParameters(Context context) {
        this.context = context;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right afterwards already sees the new value.
     */
    public void setNotesShow(boolean isShow) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SHOW_NOTES, isShow).apply();
    }

    public void setLyricsShow(boolean isShow) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SHOW_LYRICS, isShow).apply();
    }

    /**
     * Returns false when the key was never written, so notes start hidden; lyrics use the same
     * default.
     */
    public boolean isNotesShown() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SHOW_NOTES, false);
    }

    public boolean isLyricsShown() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SHOW_LYRICS, false);
    }
}
