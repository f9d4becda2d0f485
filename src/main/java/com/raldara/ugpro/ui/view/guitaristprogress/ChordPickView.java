package com.raldara.ugpro.ui.view.guitaristprogress;

/**
 * Shell so that the graph compiles; the chords helper (issue 7) replaces it.
 */
public class ChordPickView {

    public interface ChordPickViewEventsListener {
    }
}
