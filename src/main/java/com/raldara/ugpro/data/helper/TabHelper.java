/*
 * Classifies tab types and maps them to the numeric codes used in requests. Every type except ALL
 * and TAB_PRO counts as a text type, and getServerNumberOfType returns 0 for types without a code,
 * including ALL.
 */
package com.raldara.ugpro.data.helper;

import com.raldara.ugpro.data.entity.Tab;

public class TabHelper {

    public static boolean isTextType(Tab.TabType testedValue) {
        return testedValue != Tab.TabType.ALL && testedValue != Tab.TabType.TAB_PRO;
    }

    public static boolean isProType(Tab.TabType testedValue) {
        return testedValue == Tab.TabType.TAB_PRO;
    }

    // used to request
    public static int getServerNumberOfType(Tab.TabType type) {
        if (type == Tab.TabType.TAB) {
            return 200;
        } else if (type == Tab.TabType.CHORDS) {
            return 300;
        } else if (type == Tab.TabType.BASS_TAB) {
            return 400;
        } else if (type == Tab.TabType.TAB_PRO) {
            return 500;
        } else if (type == Tab.TabType.DRUM_TAB) {
            return 700;
        } else if (type == Tab.TabType.UKULELE_CHORDS) {
            return 800;
        } else if (type == Tab.TabType.OFFICIAL) {
            return 900;
        }

        return 0;
    }
}
