/*
 * Implements every ExtasyCallback method as a no-op, so a subclass overrides only the events it
 * needs and every other event is dropped. The methods keep the interface's throws JSONException
 * clauses on the three JSON-related methods, so overrides there may throw it.
 */
package com.raldara.extasyengine.callback;

import com.raldara.extasy.data.ScoreHolder;

import org.json.JSONException;

/**
 * Base implementation w/ empty methods for ExtasyCallback to
 * make possible to implement only used methods while extending this base
 */
public class ExtasyCallbacksBase implements ExtasyCallback {

    /**
     * Empty body: a failed initialization goes unnoticed unless a subclass overrides this.
     */
    @Override
    public void onInitializeFinished(boolean isSuccess) {

    }

    @Override
    public void onCursorPositionSet(boolean success) {

    }

    /**
     * Ignores all five position values; position tracking needs an override.
     */
    @Override
    public void onPlaybackPositionChanged(float fPosition, int nMeasure, int nBeat, int nBit, int nTick) {

    }

    @Override
    public void onGeneralAudioInfoUpdated(float volume, float balance, boolean muted) {

    }

    @Override
    public void onTrackAudioInfoUpdated(int trackIdx, float volume, float balance, boolean muted) {

    }

    @Override
    public void onPartAudioInfoUpdated(int trackIdx, float volume, float balance, int transpose) {

    }

    @Override
    public void onTrackVisibilityUpdated(int trackIndex, boolean isVisible) {

    }

    @Override
    public void onMetronomeInfoUpdated(boolean isEnabled, float volume, int timeSignature) {

    }

    @Override
    public void onLoopStartSet(int measureIdx) {

    }

    @Override
    public void onLoopFinishSet(int measureIdx) {

    }

    @Override
    public void onLoopEnable(boolean isEnabled) {

    }

    @Override
    public void onLoopSetupMode(boolean isEnabled) {

    }

    @Override
    public void onMarkerAdded(int measure, String markerId) {

    }

    @Override
    public void onMarkerRemoved(int measure, String markerId) {

    }

    /**
     * Drops the status code, so UI state tied to playback status must come from an override.
     */
    @Override
    public void onPlaybackStatusChanged(int status) {

    }

    @Override
    public void onPlayingNotesInfo(int measureIndex, String sNoteName) {

    }

    @Override
    public void onPageSetChanged(int nTotalBytes, int nLoadedBytes) {

    }

    /**
     * Ignores both the holder and statusCode, so a load failure is silent by default.
     */
    @Override
    public void onScoreLoaded(ScoreHolder holder, int statusCode) {

    }


    @Override
    public void onTextShowToggled(boolean bShowText) {

    }

    @Override
    public void onPageBreaksToggled(boolean bHidePageBreaks) {

    }

    /**
     * Declares JSONException but never throws it, which leaves overriding subclasses free to throw
     * it.
     */
    @Override
    public void onScoreMetaInfoRead(String dataJson) throws JSONException {

    }

    @Override
    public void onSetCurrentCursorPosition(float fXpos, float fYpos) {

    }

    @Override
    public void onPlaybackSecondResponse(float second) {

    }

    @Override
    public void onPdfExported(boolean isSuccess) {

    }

    @Override
    public void onPrintFinished(String urlResult) {

    }

    /**
     * Like onScoreMetaInfoRead, it keeps the throws clause without throwing, so an override can
     * parse tabJson directly.
     */
    @Override
    public void onExportedToJson(String tabJson) throws JSONException {

    }

    @Override
    public void onTouchUp(float fPageX, float fPageY) {

    }

    @Override
    public void onProgressEnable(boolean isEnabled) {

    }

    @Override
    public void onChangeFullScreen(boolean isFullScreen) {

    }

    @Override
    public void onNoteSizeSet(int size) {

    }

    @Override
    public void onPageFlipped(boolean forward, int xPage, int width, int height) {

    }

    @Override
    public void onPlayInstrumentsChanged(String instruments) {

    }

    @Override
    public void onPartVisibleChanged(String visibleParts) {

    }

    @Override
    public void onPartPlayableChanged(String playableParts) {

    }

    /**
     * Keeps the interface's JSONException clause even though the event carries no arguments.
     */
    @Override
    public void onScoreLoadingStarted() throws JSONException {

    }

    @Override
    public void onScoreCountdownTick(int secondsLeft) {

    }

    @Override
    public void onScoreCanvasSizeChanged(int xPage, int width, String colorScheme) {

    }

    @Override
    public void onScoreSizeScrollChanged(int l, int t, int oldl, int oldt) {

    }

    /**
     * Errors are silently discarded by default; a subclass must override this to notice
     * INITIALIZATION, LOAD_SCORE or GET_META failures.
     */
    @Override
    public void onError(ERROR error) {

    }

    /**
     * Also empty, so a failed sound font load goes unreported unless overridden.
     */
    @Override
    public void onSoundFontLoadFailed() {

    }

}
