package com.raldara.ugpro.data.entity;

/**
 * A tab of the catalogue; its type decides how it is shown and which server number requests it.
 */
public class Tab {

    /**
     * Declaration order fixes each constant's ordinal(), so keep it when adding types.
     */
    public enum TabType {
        ALL, TAB, CHORDS, BASS_TAB, TAB_PRO, DRUM_TAB, UKULELE_CHORDS, OFFICIAL
    }
}
