/*
 * Java side of the engine's JNI bridge: every method except LoadNativeApi is a static native with
 * no Java body, so LoadNativeApi must load the XtzAndroid library before the first native call.
 * The methods group into lifecycle, score loading, surface binding, playback and seeking, audio
 * mixing, loops, markers, input events and display options. Most return void, so the call itself
 * yields no result. Only a few return an int, boolean, String or ScoreState.
 */
package com.raldara.extasyengine.api;

import android.view.Surface;

/**
 * Native methods to control engine.
 */
public class NativeAPI {

    /**
     * Takes a wait limit in milliseconds and returns the engine's int status; nothing in Java
     * interprets that status.
     */
    public static native int Startup(int timeoutMs);

    /**
     * Takes a timeout like Startup and returns an int status from the engine.
     */
    public static native int Shutdown(int timeoutMs);

    public static native void Activate();

    public static native void Deactivate();

    /**
     * Loads a score from a file path with JSON parameters; the engine reports the result through
     * ExtasyCallback, not through a return value.
     */
    public static native void LoadScore(String path, String jsonParams);

    /**
     * Counterpart of LoadScore that takes the score's raw bytes, with the extension given as a
     * separate string because there is no path to carry it. Like LoadScore, it returns nothing.
     */
    public static native void LoadScoreFromBytes(byte[] bRawScoreData, String extension, String jsonParams);

    /**
     * Binds the drawing surface; the size and the two dpi values are passed through to the engine
     * unchanged.
     */
    public static native void SetSurface(Surface pSurface, int width, int height, int xDpi, int yDpi);

    /**
     * Takes the new size plus two int flags, instead of the two dpi values that SetSurface takes.
     */
    public static native void ResizeSurface(int width, int height, int flags1, int flags2);

    public static native void Recenter();

    public static native void SelectPage(int page);

    public static native void SelectTrack(int trackIndex);

    public static native void PlayClick();

    public static native void PauseClick();

    public static native void StopClick();

    public static native void RewindClick();

    /**
     * The per-track audio setters all take a part index first. Volume and balance are floats,
     * pitch is an int and muting is a boolean, the same pattern the general and part setters below
     * follow.
     */
    public static native void SetAudioTrackVolume(int partIndex, float volume);

    public static native void SetAudioTrackBalance(int partIndex, float value);

    public static native void SetAudioTrackPitch(int partIndex, int pitch);

    public static native void SetAudioTrackMuted(int partIndex, boolean isMuted);

    public static native void SetGeneralVolume(float volume);

    public static native void SetGeneralBalance(float balance);

    public static native void SetGeneralPitch(int pitch);

    public static native void SetGeneralMuted(boolean isMuted);

    public static native void SetMetronomeVolume(float volume);

    /**
     * Sets the loop by two int values, while SetLoopEdge below takes float edges.
     */
    public static native void SetLoopRegion(int first, int last);

    public static native void SetStaffHeight(int height);

    public static native void SetFitMode(int mode);

    public static native void SetColorScheme(String name);

    public static native void SetPartVolume(int index, float percent);

    public static native void SetPartBalance(int index, float balance);

    public static native void SetPartPitch(int index, int pitch);

    public static native void MoveCameraToDefaultZ();

    /**
     * Zooming is split into a start call with a focus point, a step call that also carries a scale
     * factor, and an end call with no arguments.
     */
    public static native void EventZoomStart(float focusX, float focusY);

    public static native void EventZoom(float factor, float centerX, float centerY);

    public static native void EventZoomEnd();

    /**
     * Unlike the zoom events, the pointer events return a boolean from the engine, and down, move
     * and up share the same flags parameter.
     */
    public static native boolean EventPointerDown(float focusX, float focusY, int flags);

    public static native boolean EventPointerMove(float focusX, float focusY, int flags);

    public static native boolean EventPointerUp(float focusX, float focusY, int flags);

    public static native void PlayCurrentChord();

    public static native void RequestPlaybackSecond();

    public static native void MovePlaybackPositionToPrevBit();

    public static native void MovePlaybackPositionToNextBit();

    public static native void MovePlaybackPositionToPrevMeasure();

    public static native void MovePlaybackPositionToNextMeasure();

    public static native void SetCursorPosition(float fNewX, float fNewY);

    public static native void SetPageWidthScale(float width);

    public static native void SetPlaybackSpeed(float speed);

    public static native void ClearScore();

    public static native String GetVersion();

    public static native void SetLyricsEnabled(boolean enabled);

    /**
     * SetCurrentMeasure, SetCurrentSecond and SetCurrentPercent seek by three different units but
     * take the same animate and seekMetronome flags.
     */
    public static native void SetCurrentMeasure(int currentMeasure, boolean animate, boolean seekMetronome);

    public static native void SetCurrentSecond(float currentSecond, boolean animate, boolean seekMetronome);

    public static native void SetCurrentPercent(float currentPercent, boolean animate, boolean seekMetronome);

    public static native void SetLoopEdge(float loopLeftEdge, float loopRightEdge);

    public static native void SetLoopEnabled(boolean enabled);

    public static native void SetLoopSetupMode(boolean enabled);

    /**
     * A marker is added with a position, an index and a string id, but RemoveMarker takes only the
     * index.
     */
    public static native void AddMarker(float x, float y, int index, String id);

    public static native void RemoveMarker(int index);

    public static native void MarkBeatCorrect(int beatIdx, boolean isCorrect);

    public static native void ClearCorrectnesBeats();

    public static native void CancelLoad();

    /**
     * The only method here that returns an engine-specific Java object, whose fields are all set
     * through the ScoreState constructor.
     */
    public static native ScoreState GetScoreState();

    public static native void SetPlayableParts(String parts);

    public static native void SetVisibleParts(String parts);

    /**
     * Names and codes arrive as two separate arrays for one scheme name.
     */
    public static native void SetColorSchemeColors(String schemeName, String[] colorNames, int[] colorCodes);

    public static native void ExportToJson(int track);

    public static native void SetTrackVisible(int index, boolean visible);

    public static native void SoloTrack(int index);

    static public native void ToggleTextShow(boolean toggleState);

    static public native void TogglePageBreaks(boolean toggleState);

    /**
     * The path and byte-array variants both return nothing, so a caller gets no meta info from the
     * call itself.
     */
    static public native void ReadScoreMetaInfo(String scoreUrl);

    static public native void ReadScoreMetaInfoFromBinary(byte[] bRawScoreData, String extension);

    /**
     * Each feature in the DelayedPlay and SetMetronomeEnabled pairs is offered as a File variant
     * taking a url and a Binary variant taking raw bytes, both with an on/off flag.
     */
    public static native void DelayedPlayFile(boolean onOff, String url);

    public static native void DelayedPlayBinary(boolean onOff, byte[] bRawMetronomeData);

    public static native void SetMetronomeEnabledFile(boolean enabled, String url);

    public static native void SetMetronomeEnabledBinary(boolean enabled, byte[] bRawMetronomeData);

    public static native void SetBackingTrack(int number, String url);

    public static native void Print();

    public static native void ExportPdf(String filePath);

    public static native void SwitchOnBackingTracks(boolean bSwitchOn);

    /**
     * Takes the sound font string together with an int size.
     */
    public static native void SetSoundFont(String sSoundFont, int nInfoSize);

    public static native void SetTransposeValue(int nTransposeValue);

    /**
     * Four independent flags, one for each bounce direction, passed in a single call.
     */
    public static native void SetBouncingSides(boolean bCanBounceFromLeft,
                                               boolean bCanBounceFromRight,
                                               boolean bCanBounceToLeft,
                                               boolean bCanBounceToRight);

    public static native void TryLoadingAdditionalFonts();

    public static native void SetMetronomeMode(int mode);

    static public native void SetScrollMode(int scrollMode);

    static public native void SetEnabledStaves(int staves);

    public static native void SetAutoscrollEnabled(boolean enabled, boolean backward);

    static public native void SetNoteSize(int size);

    public static native void SetLoopActive(boolean enableLoop);

    public static native void SetPixelPageMargins(int left, int right, int top, int bottom);

    /**
     * Takes a boolean array and a string array alongside the alignment and shift values.
     */
    static public native void SetScoreHeadingInfo(boolean isForAllPages,
                                                  float fShiftLevel,
                                                  int nVAlignment,
                                                  boolean[] visibleFields,
                                                  String[] contentMap);

    /**
     * System.loadLibrary maps the name to the platform file (libXtzAndroid.so on Android). A
     * second call with the same name is ignored, and calling any native method before this one
     * throws UnsatisfiedLinkError.
     */
    public static void LoadNativeApi() {
        System.loadLibrary("XtzAndroid");
    }
}
