/*
 * Holds four engine state values (playing flag, selected page, page count and metronome flag) in
 * public mutable fields set by the constructor. NativeAPI.GetScoreState returns this type.
 */
package com.raldara.extasyengine.api;

public final class ScoreState {
    public boolean IsPlaying;
    public int SelectedPage;
    public int PagesNumber;
    public boolean IsMetronomePlaying;

    public ScoreState(boolean isPlaying, int selectedPage, int pagesNumber, boolean isMetronomePlaying) {
        IsPlaying = isPlaying;
        SelectedPage = selectedPage;
        PagesNumber = pagesNumber;
        IsMetronomePlaying = isMetronomePlaying;
    }
}
