/*
 * Defines the events an implementer receives: initialization result, playback position and status,
 * audio mix updates at general, track and part level, loop and marker changes, load progress and
 * completion, export and print results, touch, view geometry and errors. Playback status is one of
 * four int constants declared here, and failure kinds come as the ERROR enum to onError. Several
 * methods declare JSONException so implementations can parse JSON payloads and let parse failures
 * propagate.
 */
package com.raldara.extasyengine.callback;

import com.raldara.extasy.data.ScoreHolder;

import org.json.JSONException;

public interface ExtasyCallback {

    /**
     * @param isSuccess - was initialization made correctly
     */
    void onInitializeFinished(boolean isSuccess);

    void onCursorPositionSet(boolean success);

    /**
     * Plain int codes rather than an enum, so implementers compare the status argument against
     * these values; they run from 0 to 3 without gaps.
     */
    int STATE_PLAYING = 0;
    int STATE_PAUSED = 1;
    int STATE_STOPPED = 2;
    int STATE_EMPTY = 3;

    /**
     * @param fPosition - current position
     * @param nMeasure  - current measure
     * @param nBeat     - current beat
     * @param nBit      - current bit
     * @param nTick     - current tick
     */
    void onPlaybackPositionChanged(float fPosition, int nMeasure,
                                   int nBeat,
                                   int nBit,
                                   int nTick);

    /**
     * General, track and part updates share volume and balance, but the part variant carries an
     * int transpose in place of the muted flag.
     */
    void onGeneralAudioInfoUpdated(float volume,
                                   float balance,
                                   boolean muted);

    void onTrackAudioInfoUpdated(int trackIdx,
                                 float volume,
                                 float balance,
                                 boolean muted);

    void onPartAudioInfoUpdated(int trackIdx,
                                float volume,
                                float balance,
                                int transpose);

    void onTrackVisibilityUpdated(int trackIndex, boolean isVisible);

    void onMetronomeInfoUpdated(boolean isEnabled,
                                float volume,
                                int timeSignature);

    void onLoopStartSet(int measureIdx);

    void onLoopFinishSet(int measureIdx);

    void onLoopEnable(boolean isEnabled);

    void onLoopSetupMode(boolean isEnabled);

    void onMarkerAdded(int measure, String markerId);

    void onMarkerRemoved(int measure, String markerId);

    /**
     * @param status - one of STATE_PLAYING, STATE_PAUSED, STATE_STOPPED, STATE_EMPTY
     */
    void onPlaybackStatusChanged(int status);

    void onPlayingNotesInfo(int measureIndex, String sNoteName);

    /**
     * Reports progress as two byte counts; for example, 500 loaded of 2000 total means a quarter
     * of the data is in.
     */
    void onPageSetChanged(int nTotalBytes, int nLoadedBytes);

    /**
     * Delivers the loaded score holder together with an int status code, so success is read from
     * statusCode rather than from the holder alone.
     */
    void onScoreLoaded(ScoreHolder holder, int statusCode);

    void onTextShowToggled(boolean bShowText);

    void onPageBreaksToggled(boolean bHidePageBreaks);

    /**
     * Receives meta info as a raw JSON string and may throw JSONException while parsing it.
     */
    void onScoreMetaInfoRead(String dataJson) throws JSONException;

    void onSetCurrentCursorPosition(float fXpos, float fYpos);

    void onPlaybackSecondResponse(float second);

    void onPdfExported(boolean isSuccess);

    void onPrintFinished(String urlResult);

    void onExportedToJson(String tabJson) throws JSONException;

    /**
     * Called when a touch on the page ends.
     */
    void onTouchUp(float fPageX, float fPageY);

    void onProgressEnable(boolean isEnabled);

    /**
     * Called when fullscreen mode changes
     */
    void onChangeFullScreen(boolean isFullScreen);

    void onNoteSizeSet(int size);

    /**
     * Reports the flip direction as a boolean, along with the page position and size after the
     * flip.
     */
    void onPageFlipped(boolean forward,
                       int xPage,
                       int width,
                       int height);

    void onPlayInstrumentsChanged(String instruments);

    void onPartVisibleChanged(String visibleParts);

    void onPartPlayableChanged(String playableParts);

    void onScoreLoadingStarted() throws JSONException;

    /**
     * Error kinds passed to onError, covering initialization, score loading and meta-info reading.
     */
    public static enum ERROR {
        INITIALIZATION,
        LOAD_SCORE,
        GET_META
    }

    void onScoreCountdownTick(int secondsLeft);

    void onScoreCanvasSizeChanged(int xPage, int width, String colorScheme);

    /**
     * Takes the new and old left and top values in one call, so the change is the difference
     * between the two pairs.
     */
    void onScoreSizeScrollChanged(int l, int t, int oldl, int oldt);

    void onError(ERROR error);

    void onSoundFontLoadFailed();
}
