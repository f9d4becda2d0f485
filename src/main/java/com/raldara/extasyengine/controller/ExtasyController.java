/*
 * Bridges an Android app and a native score engine that runs under Qt's Android plugin. The single
 * instance is created by loadXtz, which checks free heap and registers the context and controller
 * with QtNative before loading the native API. startup then launches the native application with a
 * tab-separated environment string and waits for it, and shutdown and unloadXtz undo these steps.
 * Most public methods log and forward to NativeAPI, and a few also cache values (scroll mode,
 * track, measure, loop flags, playback status) in volatile fields that the getters return without
 * a native call. Native notifications arrive through the on* methods, which post to the main
 * looper and then reach the ExtasyCallback. A score load is held in loadScoreRunnable until a
 * surface exists.
 */
package com.raldara.extasyengine.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.raldara.extasy.data.ExtasyUserParameters;
import com.raldara.extasy.data.ScoreHolder;
import com.raldara.extasyengine.api.NativeAPI;
import com.raldara.extasyengine.api.ScoreState;
import com.raldara.extasyengine.callback.ExtasyCallback;
import com.raldara.extasyengine.callback.LogCallback;
import com.raldara.extasyengine.callback.ViewCallback;
import com.raldara.extasyengine.callback.XtzStateCallback;
import com.raldara.extasyengine.view.ExtasyScoreSurfaceView;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.qtproject.qt5.android.QtController;
import org.qtproject.qt5.android.QtNative;

/**
 * The class is final and its constructor is private, so loadXtz is the only way to create an
 * instance and getInstance the only way to reach it.
 */
public final class ExtasyController {

    /**
     * Static and mutable. loadScore and loadScoreFromBytes read it only to pick the fallback
     * scroll code used when the cached scroll mode is none of HORIZONTAL, VERTICAL or PAGE.
     */
    public static AppContext APP_CONTEXT = AppContext.MU;

    private static final String TAG = "ExtasyController";
    /**
     * Passed to NativeAPI.Startup. A non-zero return is logged as a startup timeout.
     */
    private static final int STARTUP_TIMEOUT_MS = 1000;
    /**
     * Passed to NativeAPI.Shutdown. A non-zero return is only logged, and shutdown still
     * completes.
     */
    private static final int SHUTDOWN_TIMEOUT_MS = 1000;
    /**
     * Compared in loadXtz with the estimated free heap in whole megabytes. Any lower value aborts
     * loading.
     */
    private static final long MINIMUM_REQUIERED_MEMORY_IN_MB = 10;

    /**
     * Set by loadXtz. It is cleared by unloadXtz and also by loadXtz when its own memory or
     * context check fails.
     */
    private static ExtasyController sInstance = null;

    private Context mApplicationContext;
    /**
     * Read and written inside the synchronized activate and deactivate, so that each state change
     * reaches native code only once.
     */
    private boolean mIsActive;
    /**
     * Set by loadScore and loadScoreFromBytes and cleared by onScoreLoaded. It is volatile so that
     * closeScore and isScoreLoading see the latest write from whichever thread made it.
     */
    private volatile boolean mScoreLoading;


    private ExtasyCallback extasyCallback;
    /**
     * Stored by startup and read only by onInitializeFinished.
     */
    private XtzStateCallback mXtzStateCallback = null;
    /**
     * Holds the last status reported to onPlaybackStatusChanged and starts at 1 until the first
     * report. isPlaying compares it with ExtasyCallback.STATE_PLAYING.
     */
    private volatile int playbackStatus = 1;
    /**
     * Cached scroll mode. It is written by setScrollMode and by the JSON handling in loadScore and
     * loadScoreFromBytes, and Recenter reads it to decide whether to act.
     */
    private volatile ScrollMode scrollMode = ScrollMode.VERTICAL;
    /**
     * Written by setPracticeMode and by the load methods when their JSON has "practiceMode", and
     * reset by clearScore. In this class it is only read back through getPracticeMode.
     */
    private volatile boolean practiceMode = false;
    private volatile FitMode fitMode = FitMode.Screen;
    /**
     * Track and measure caches. loads, clearScore and shutdown reset them, selectTrack writes the
     * track, and setCurrentMeasure and onPlayingNotesInfo write the measure.
     */
    private volatile int trackIndex = 0;
    private volatile int measureIndex = 0;
    /**
     * loopEnabled follows setLoopEnabled and setLoopActive, while loopSetupMode follows only the
     * native onLoopSetupMode report. Both are cleared when a score is loaded or cleared.
     */
    private volatile boolean loopEnabled = false;
    private volatile boolean loopSetupMode = false;
    /**
     * The view attached by setSurface. The load methods check it to decide whether a score can
     * load right away or must wait for surfaceCreated.
     */
    private ExtasyScoreSurfaceView extasyView;
    /**
     * Holds a pending score load. It is run by surfaceCreated or immediately by the load methods,
     * and it is cleared when it runs, by clearScore and by shutdown.
     */
    private Runnable loadScoreRunnable = null;
    /**
     * The last surface and size handed to native code. surfaceChanged compares against them to
     * decide whether the native surface must be reset.
     */
    private Surface mCurrentSurface = null;
    private int mCurrentSurfaceWidth = 0;
    private int mCurrentSurfaceHeight = 0;

    /**
     * Running sum of the zoom scales passed to EventZoom. It is reset to 0 when a zero scale
     * arrives.
     */
    public float zoomCount = 0;

    /**
     * Becomes true only after startup fully succeeds. unloadXtz calls shutdown only when it is
     * true.
     */
    private boolean mIsRunning = false;
    /**
     * Created in the constructor and registered with QtNative.setController in loadXtz.
     */
    private QtControllerImpl mQtControllerImpl = null;

    private LogCallback mLogCallback = null;
    private ViewCallback mViewCallback = null;

    /**
     * The context is stored exactly as passed, so whatever loadXtz receives (application or
     * activity) is used later by startup and by the surface and resource methods.
     */
    private ExtasyController(Context context) {
        mApplicationContext = context;
        mQtControllerImpl = new QtControllerImpl(this);
    }

    /**
     * @return singleton instance. May be null if you are access it before loadXtz.
     */
    public static ExtasyController getInstance() {
        // Returns null again after unloadXtz, or after a loadXtz whose memory or context check
        // failed.
        return sInstance;
    }

    /**
     * Creates new instance of engine and loads all native libraries.
     *
     * @param context  is application or activity context.
     */
    public static boolean loadXtz(Context context, LogCallback logCallback) {
        Log.i(TAG, "loadXtz");

        // An existing instance is never replaced. unloadXtz must run before another load can
        // succeed.
        if (sInstance != null) {
            sInstance.logError(TAG, "double loading XTZ!");
            return false;
        }

        // The instance is assigned before the memory and context checks, which log through it; a
        // failed check clears it again, so a later loadXtz can try once more.
        sInstance = new ExtasyController(context);
        sInstance.mLogCallback = logCallback;

        Runtime runtime = Runtime.getRuntime();
        // The estimate counts the heap the process could still claim, truncated to whole
        // megabytes. For example, with maxMemory 256 MB, totalMemory 64 MB and freeMemory 16 MB,
        // used is 48 and free is 256 - 48 = 208.
        long usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024L);
        long free = runtime.maxMemory() / (1024 * 1024L) - usedMemory;

        sInstance.logInfo(TAG, "Available Heap Size In MB : " + free);
        if (free < MINIMUM_REQUIERED_MEMORY_IN_MB) {
            sInstance.logError(TAG, "NOT ENOUGHT MEMORY!");
            sInstance = null;
            return false;
        }

        // QtNative receives the context and the controller before the native API loads and the
        // plugin starts.
        QtNative.setContext(context);
        QtNative.setController(sInstance.mQtControllerImpl);

        // Reads the context back and compares it by reference. If QtNative did not keep the exact
        // object, loading stops before any native library is loaded.
        if (QtNative.getContext() != context) {
            sInstance.logError(TAG, "EPIC FAIL");
            sInstance = null;
            return false;
        }

        // The native API is loaded before the Qt plugin is started.
        NativeAPI.LoadNativeApi();
        QtNative.startQtAndroidPlugin();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // No surface exists yet, so the full screen size is given for both the screen and the
        // application area. surfaceCreated and surfaceChanged later replace the second pair with
        // the surface size.
        QtNative.setApplicationDisplayMetrics(
            displayMetrics.widthPixels, displayMetrics.heightPixels,
            displayMetrics.widthPixels, displayMetrics.heightPixels,
            displayMetrics.xdpi, displayMetrics.ydpi,
            displayMetrics.scaledDensity, displayMetrics.density);

        return true;
    }

    /**
     * Shuts the engine down if it is running and releases the singleton instance.
     */
    public static void unloadXtz() {
        Log.i(TAG, "unloadXtz");

        if (sInstance == null) {
            Log.e(TAG, "Xtz is already unloaded!");
            return;
        }

        // Calls shutdown only if startup succeeded. A failed startup leaves mIsRunning false, so
        // native Shutdown is not called here.
        if (sInstance.mIsRunning) {
            sInstance.shutdown();
        }

        // The plugin is quit before Qt is terminated, and the instance is cleared last so that a
        // new loadXtz can follow.
        QtNative.quitQtAndroidPlugin();
        QtNative.terminateQt();

        sInstance = null;
    }

    /**
     * Starts Extasy Engine.
     */
    public boolean startup(XtzStateCallback callback) {
        logInfo(TAG, "startup");

        // The callback is stored before any step that can fail, so it stays registered even when
        // startup returns false.
        mXtzStateCallback = callback;

        boolean successful = true;
        String paramsStr = "";

        String nativeLibsDir = "";
        try {
            // A failed package lookup ends startup before Qt is started.
            nativeLibsDir = mApplicationContext.getPackageManager().getApplicationInfo(mApplicationContext.getPackageName(), 0).nativeLibraryDir;
        } catch (PackageManager.NameNotFoundException e) {
            successful = false;
            e.printStackTrace();
        }

        if (!successful) {
            logError(TAG, "initialization error : failed to get native libs dir");
            return false;
        }

        // The environment string is a series of KEY=value entries separated by tabs, with no tab
        // after the last one. HOME and TMPDIR both point to the files directory, and the fonts
        // path is that directory plus "/fonts".
        paramsStr += "XTZ_DEFAULT_PATH=" + mApplicationContext.getApplicationInfo().dataDir + "\t";

        paramsStr += "QT_ANDROID_FONTS_MONOSPACE=Droid Sans Mono;Droid Sans;Droid Sans Fallback\t";
        paramsStr += "QT_ANDROID_FONTS_SERIF=Droid Serif\t";
        paramsStr += "HOME=" + mApplicationContext.getFilesDir().getAbsolutePath() + "\t";
        paramsStr += "TMPDIR=" + mApplicationContext.getFilesDir().getAbsolutePath() + "\t";
        paramsStr += "QT_ANDROID_FONTS=Roboto;Droid Sans;Droid Sans Fallback\t";
        paramsStr += "XTZ_CACHE_PATH=" + mApplicationContext.getCacheDir().getAbsolutePath() + "\t";
        paramsStr += "XTZ_FONTS_PATH=" + mApplicationContext.getFilesDir().getAbsolutePath() + "/fonts";

        try {
            // Any exception while starting the native library with this string is treated as
            // failure, and startup returns false without setting mIsRunning.
            QtNative.startQtApplication("libXtzAndroid.so", paramsStr);
        }
        catch (Exception e) {
            e.printStackTrace();
            successful = false;
        }

        if (!successful) {
            logError(TAG, "initialization error : failed to start XTZ Thread");
            return false;
        }

        // Blocks for up to STARTUP_TIMEOUT_MS, and only a return of 0 counts as success. Only
        // after this does mIsRunning become true.
        boolean startupResult = NativeAPI.Startup(STARTUP_TIMEOUT_MS) == 0;
        if (!startupResult) {
            logError(TAG, "initialization error : XTZ startup timeout!");
            return false;
        }

        mIsRunning = true;

        logInfo(TAG, "startup done");

        return true;
    }

    /**
     * Stops Extasy Engine.
     */
    public void shutdown() {
        logInfo(TAG, "shutdown");

        // Drops any pending load so a later surfaceCreated does not start one. Unlike clearScore,
        // this leaves loopSetupMode and practiceMode as they are.
        loadScoreRunnable = null;
        trackIndex = 0;
        measureIndex = 0;
        loopEnabled = false;

        // A timeout is only logged, and mIsRunning is cleared anyway, so the engine is treated as
        // stopped either way.
        boolean shutdownResult = NativeAPI.Shutdown(SHUTDOWN_TIMEOUT_MS) == 0;
        if (!shutdownResult) {
            logError(TAG, "XTZ shutdown timeout!");
        }

        mIsRunning = false;

        logInfo(TAG, "shutdown done");
    }

    /**
     * Delivers on the calling thread, unlike the on* notifications, which post to the main looper.
     */
    private void onInitializeFinished(boolean successful) {
        logInfo(TAG, "onInitializeFinished " + successful);
        if (mXtzStateCallback != null) {
            mXtzStateCallback.onInitializeFinished(successful);
        }
    }

    public void setLogCallback(LogCallback callback) {
        mLogCallback = callback;
    }

    /**
     * Writes to logcat under the given tag and also to the LogCallback, if one is set, as "[I] tag
     * -> message". For example, logInfo("ExtasyController", "startup") produces "[I]
     * ExtasyController -> startup".
     */
    public void logInfo(String tag, String message) {
        Log.i(tag, message);
        if (mLogCallback != null) {
            mLogCallback.log("[I] " + tag + " -> " + message);
        }
    }

    /**
     * Same as logInfo, but at error level and with the "[E]" prefix.
     */
    public void logError(String tag, String message) {
        Log.e(tag, message);
        if (mLogCallback != null) {
            mLogCallback.log("[E] " + tag + " -> " + message);
        }
    }

    /**
     * The bytes are decoded with the platform default charset on the main looper, so LogCallback
     * receives these native messages on the main thread under the tag "ExtasyCpp". The error flag
     * selects the level.
     */
    private void onMessageReceived(boolean error, byte[] message) {

        new Handler(Looper.getMainLooper()).post(() -> {
            String msgText = new String(message);
            if (error) {
                logError("ExtasyCpp", msgText);
            } else {
                logInfo("ExtasyCpp", msgText);
            }
        });
    }

    public void setViewCallback(ViewCallback callback) {
        logInfo(TAG, "setViewCallback");

        mViewCallback = callback;
    }

    /**
     * A null view detaches the current view, clearing its back-reference, and clears the native
     * surface with zero sizes, returning false. A non-null view is only attached here. The native
     * surface itself is set later by surfaceCreated.
     */
    public boolean setSurface(ExtasyScoreSurfaceView extasyScoreSurfaceView) {
        logInfo(TAG, "setSurface");

        if (extasyScoreSurfaceView == null) {
            if (extasyView != null) {
                extasyView.setExtasyController(null);
                extasyView = null;
            }
            NativeAPI.SetSurface(null, 0, 0, 0, 0);
            logInfo(TAG, "null surface");
            return false;
        }

        extasyView = extasyScoreSurfaceView;
        extasyView.setExtasyController(this);
        logInfo(TAG, "nonnull surface");

        return true;
    }

    public void surfaceCreated(SurfaceHolder holder, int w, int h) {
        logInfo(TAG, "surfaceCreated width=" + w + "; height=" + h);

        // The display metrics keep the full screen size but use the surface size as the
        // application area. densityDpi is passed for both axes to SetSurface.
        DisplayMetrics dm = mApplicationContext.getResources().getDisplayMetrics();
        int dpi = dm.densityDpi;
        QtNative.setApplicationDisplayMetrics(
                dm.widthPixels, dm.heightPixels,
                w, h,
                dm.xdpi, dm.ydpi, dm.scaledDensity, dm.density);

        NativeAPI.SetSurface(holder.getSurface(), w, h, dpi, dpi);

        // These values are cached only after SetSurface, so the next surfaceChanged compares
        // against what native code actually received.
        mCurrentSurface = holder.getSurface();
        mCurrentSurfaceWidth = w;
        mCurrentSurfaceHeight = h;

        if (mViewCallback != null) {
            mViewCallback.onXtzViewCreated(dm, w, h);
        }

        // Any pending load runs last, after the surface has reached native code and the view
        // callback has fired.
        if (loadScoreRunnable != null) {
            loadScoreRunnable.run();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int width, int height) {
        logInfo(TAG, "surfaceChanged width=" + width + "; height=" + height);

        DisplayMetrics dm = mApplicationContext.getResources().getDisplayMetrics();
        int dpi = dm.densityDpi;
        QtNative.setApplicationDisplayMetrics(
                dm.widthPixels, dm.heightPixels,
                width, height,
                dm.xdpi, dm.ydpi, dm.scaledDensity, dm.density);

        boolean changed = false;
        // Surfaces are compared by reference. A new Surface object forces a reset even when the
        // size is unchanged.
        if (mCurrentSurface != holder.getSurface()) {
            mCurrentSurface = holder.getSurface();
            changed = true;
        }

        // For example, a rotation from 1080x1920 to 1920x1080 marks the surface as changed and
        // stores the new size.
        if (width != mCurrentSurfaceWidth || height != mCurrentSurfaceHeight) {
            changed = true;
            mCurrentSurfaceHeight = height;
            mCurrentSurfaceWidth = width;
        }

        // If neither the surface nor the size changed, only the metrics and the view callback are
        // updated.
        if (changed) {
            // reset the native surface to null before passing the new one
            NativeAPI.SetSurface(null, width, height, dpi, dpi);
            NativeAPI.SetSurface(holder.getSurface(), width, height, dpi, dpi);
        }

        if (mViewCallback != null) {
            mViewCallback.onXtzViewChanged(dm, width, height);
        }
    }

    public void surfaceDestroyed() {
        logInfo(TAG, "surfaceDestroyed");

        // Clearing the cache ensures that the first surfaceChanged after the surface is recreated
        // sees a difference and passes the new surface to native code.
        mCurrentSurface = null;
        mCurrentSurfaceHeight = 0;
        mCurrentSurfaceWidth = 0;

        NativeAPI.SetSurface(null, 0, 0, 0, 0);

        if (mViewCallback != null) {
            mViewCallback.onXtzViewDestroyed();
        }
    }

    public boolean isInLoopSetupMode() {
        return this.loopSetupMode;
    }

    public String getVersion() {
        return NativeAPI.GetVersion();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its size in pixels.
     * It returns 0 if the resource id is not found.
     */
    public int getStatusBarHeight() {
        Resources resources = mApplicationContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return (resourceId > 0) ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Handed to QtNative.setController in loadXtz. Each instance keeps a reference to the
     * controller that created it, which getOwner returns.
     */
    class QtControllerImpl implements QtController {

        private ExtasyController mOwner;

        public QtControllerImpl(ExtasyController owner) {
            mOwner = owner;
        }

        public ExtasyController getOwner() {
            return mOwner;
        }
    }

    /**
     * Each posted notification reads this field when it runs on the main looper. Replacing it or
     * setting it to null affects notifications that are already queued.
     */
    public void setCallback(ExtasyCallback callback) {
        this.extasyCallback = callback;
    }

    /**
     * Each on* notification has this shape: optional logging on the calling thread, then a new
     * main-looper Handler posts a task that checks extasyCallback for null before forwarding the
     * arguments unchanged.
     */
    public void onSetCurrentCursorPosition(float xCoord, float yCoord) {
        logInfo(TAG, "onSetCurrentCursorPosition X=" + xCoord + "; Y=" + yCoord);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onSetCurrentCursorPosition(xCoord, yCoord);
            }
        });
    }

    public void onChangeFullScreen(boolean isFullscreen) {
        logInfo(TAG, "onChangeFullScreen " + isFullscreen);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onChangeFullScreen(isFullscreen);
            }
        });
    }

    public void onTouchUp(float x, float y) {
        logInfo(TAG, "onTouchUp ");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onTouchUp(x, y);
            }
        });
    }

    public void onScoreMetaInfoRead(String metaInfo) {
        logInfo(TAG, "onScoreMetaInfoRead " + metaInfo);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                // A JSONException thrown by the callback is caught and printed inside the posted
                // task, so it does not propagate out of the main looper.
                try {
                    this.extasyCallback.onScoreMetaInfoRead(metaInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onExportedToJson(String result) {
        logInfo(TAG, "onExportedToJson " + result);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                try {
                    this.extasyCallback.onExportedToJson(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onPrintFinished(String result) {
        logInfo(TAG, "onPrintFinished");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPrintFinished(result);
            }
        });
    }

    public void onSoundFontLoadFailed() {
        logInfo(TAG, "onSoundFontLoadFailed");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onSoundFontLoadFailed();
            }
        });
    }

    public void onScoreLoaded(int statusCode, byte[] data) {
        logInfo(TAG, "onScoreLoaded " + statusCode);
        // Cleared on the calling thread before posting, so closeScore and isScoreLoading see the
        // finished state before the callback runs.
        mScoreLoading = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                ScoreHolder scoreHolder = null;
                // For status 0, the bytes are decoded with the default charset and parsed into a
                // ScoreHolder. A parse failure leaves the holder null, and the GET_META error is
                // reported instead of a loaded score.
                if (statusCode == 0) {
                    try {
                        scoreHolder = ScoreHolder.parse(new String(data));
                        logInfo(TAG, "onScoreLoaded success: " + "scoreHolder");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (scoreHolder != null) {
                        this.extasyCallback.onScoreLoaded(scoreHolder, statusCode);
                        if (this.extasyCallback != null) {
                            logInfo(TAG, "ExtasyController onScoreLoaded success: " + "extasyCallback");
                        }
                        // The progress indicator is switched off only on the success path.
                        this.extasyCallback.onProgressEnable(false);
                    } else {
                        logInfo(TAG, "ExtasyController onScoreLoaded error: " + "scoreHolder is null");
                        this.extasyCallback.onError(ExtasyCallback.ERROR.GET_META);
                    }
                } else {
                    logInfo(TAG, "ExtasyController onScoreLoaded error: " + "status != 0");
                    this.extasyCallback.onScoreLoaded(null, statusCode);
                    this.extasyCallback.onError(ExtasyCallback.ERROR.LOAD_SCORE);
                }
            }
        });
    }

    public void onPageBreaksToggled(boolean enabled) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPageBreaksToggled(enabled);
            }
        });
    }

    public void onTextShowToggled(boolean enabled) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onTextShowToggled(enabled);
            }
        });
    }

    public void onPageFlipped(boolean success, int cursorPage, int newPage, int oldPage) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPageFlipped(success, cursorPage, newPage, oldPage);
            }
        });
    }

    public void onMetronomeInfoUpdated(boolean enabled, float volume, int mode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onMetronomeInfoUpdated(enabled, volume, mode);
            }
        });
    }

    public void onGeneralAudioInfoUpdated(float volume, float balance, boolean muted) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onGeneralAudioInfoUpdated(volume, balance, muted);
            }
        });
    }

    public void onPartVisibleChanged(String parts) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPartVisibleChanged(parts);
            }
        });
    }

    public void onPartPlayableChanged(String parts) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPartPlayableChanged(parts);
            }
        });
    }


    void onTrackAudioInfoUpdated(int track, float volume, float balance, boolean muted) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onTrackAudioInfoUpdated(track, volume, balance, muted);
            }
        });
    }

    void onPartAudioInfoUpdated(int part, float volume, float balance, int pitch) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPartAudioInfoUpdated(part, volume, balance, pitch);
            }
        });
    }

    public void onTrackVisibilityUpdated(int track, boolean visible) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onTrackVisibilityUpdated(track, visible);
            }
        });
    }

    public void onScoreSizeScrollChanged(int scoreWidth, int scoreHeight, int currentPosX, int currentPosY) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onScoreSizeScrollChanged(scoreWidth, scoreHeight, currentPosX, currentPosY);
            }
        });
    }

    void onScoreCanvasSizeChanged(int width, int height, String jsonParameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onScoreCanvasSizeChanged(width, height, jsonParameters);
            }
        });
    }

    public void onPlaybackSecondResponse(float second) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPlaybackSecondResponse(second);
            }
        });
    }

    public void onPlaybackPositionChanged(float second, int measure, int beat, int bar, int tick) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPlaybackPositionChanged(second, measure, beat, bar, tick);
            }
        });
    }

    public void onPlayInstrumentsChanged(String jsonInstruments) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPlayInstrumentsChanged(jsonInstruments);
            }
        });
    }

    public void onLoopStartSet(int measureIndex) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onLoopStartSet(measureIndex);
            }
        });
    }

    public void onLoopFinishSet(int measureIndex) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onLoopFinishSet(measureIndex);
            }
        });
    }

    public void onLoopSetupMode(boolean isLoopSetup) {
        // The flag is written before posting, so isInLoopSetupMode changes as soon as native code
        // reports, even before the callback runs. setLoopSetupMode does not write it.
        this.loopSetupMode = isLoopSetup;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onLoopSetupMode(isLoopSetup);
            }
        });
    }

    public void onLoopEnable(boolean isLoopEnabled) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onLoopEnable(isLoopEnabled);
            }
        });
    }

    public void onPageSetChanged(int pageCount, int currentPage) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPageSetChanged(pageCount, currentPage);
            }
        });
    }

    public void onNoteSizeSet(int noteSize) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onNoteSizeSet(noteSize);
            }
        });
    }

    public void onCursorPositionSet(boolean successful) {
        logInfo(TAG, "onCursorPositionSet " + successful);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onCursorPositionSet(successful);
            }
        });
    }

    public void onPlayingNotesInfo(int measureIndex, String notesJson) {
        // Updates the measure cache immediately, so getMeasureIndex follows playback without a
        // native query.
        this.measureIndex = measureIndex;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPlayingNotesInfo(measureIndex, notesJson);
            }
        });
    }

    public void onPlaybackStatusChanged(int newStatus) {
        logInfo(TAG, "onPlaybackStatusChanged newStatus=" + newStatus);
        // Cached before posting, so isPlaying and getPlaybackStatus reflect the new status before
        // the callback runs.
        playbackStatus = newStatus;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPlaybackStatusChanged(newStatus);
            }
        });
    }

    public void onPdfExported(boolean successful) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onPdfExported(successful);
            }
        });
    }

    public void onScoreCountdownTick(int tick) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                this.extasyCallback.onScoreCountdownTick(tick);
            }
        });
    }

    public void onScoreLoadingStarted() {
        logInfo(TAG, "onScoreLoadingStarted ");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.extasyCallback != null) {
                try {
                    this.extasyCallback.onScoreLoadingStarted();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadScoreFileWithParameters(String pathGP, ColorScheme colorScheme, String jsonParameters) {
        logInfo(TAG, "loadScoreFileWithParameters :"
                + "\n pathGP=" + pathGP + "\n scrollMode="
                + scrollMode.name() + "\n colorScheme="
                + colorScheme + "\n jsonParams=" + jsonParameters);
        // The runnable shows progress, applies the color scheme and the stored lyrics preference,
        // loads the score and then clears itself. A second call before it runs replaces it, so
        // only the last request is loaded.
        loadScoreRunnable = () -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.extasyCallback != null) {
                    this.extasyCallback.onProgressEnable(true);
                }
            });
            ExtasyUserParameters params = new ExtasyUserParameters(mApplicationContext);
            setColorScheme(colorScheme);
            setLyricsEnabled(params.isLyricsShown());
            loadScore(pathGP, jsonParameters);
            loadScoreRunnable = null;
        };
        // The load runs now only if a view is attached and its surface exists. Otherwise
        // surfaceCreated runs it later.
        if (extasyView != null && extasyView.isSurfaceExists()) {
            loadScoreRunnable.run();
        }
    }

    public void loadScoreBytesWithParameters(byte[] bytes, String format, ColorScheme colorScheme, String jsonParameters) {
        logInfo(TAG, "loadScoreBytesWithParameters :"
                + "\n format=" + format + "\n scrollMode=" + scrollMode.name()
                + "\n colorScheme=" + colorScheme + "\n jsonParams=" + jsonParameters);
        // Same deferral as the file variant. The byte array stays referenced by the runnable until
        // the runnable runs or is dropped.
        loadScoreRunnable = () -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.extasyCallback != null) {
                    this.extasyCallback.onProgressEnable(true);
                }
            });
            ExtasyUserParameters params = new ExtasyUserParameters(mApplicationContext);
            this.setColorScheme(colorScheme);
            setLyricsEnabled(params.isLyricsShown());
            loadScoreFromBytes(bytes, format, jsonParameters);
            loadScoreRunnable = null;
        };
        if (extasyView != null && extasyView.isSurfaceExists()) {
            loadScoreRunnable.run();
        }
    }

    public void readScoreMetaInfo(String params) {
        logInfo(TAG, "readScoreMetaInfo " + params);
        // The parameter string is passed to native code unchanged.
        NativeAPI.ReadScoreMetaInfo(params);
    }

    public void readScoreMetaInfoFromBinary(byte[] data, String extension) {
        logInfo(TAG, "readScoreMetaInfoFromBinary " + extension);
        NativeAPI.ReadScoreMetaInfoFromBinary(data, extension);
    }


    public synchronized void activate() {
        logInfo(TAG, "activate");
        // Both methods are synchronized and checked against mIsActive, so repeated calls in the
        // same direction do nothing and never call native code twice.
        if (mIsActive) {
            return;
        }
        NativeAPI.Activate();
        mIsActive = true;
    }

    public synchronized void deactivate() {
        logInfo(TAG, "deactivate");
        if (!mIsActive) {
            return;
        }
        // Playback is paused before the native deactivation.
        onPauseClick();
        NativeAPI.Deactivate();
        mIsActive = false;
    }

    public boolean isActive() {
        return mIsActive;
    }


    public void togglePageBreaks(boolean enabled) {
        logInfo(TAG, "togglePageBreaks " + enabled);
        NativeAPI.TogglePageBreaks(enabled);
    }

    public void toggleTextShow(boolean enabled) {
        logInfo(TAG, "toggleTextShow " + enabled);
        NativeAPI.ToggleTextShow(enabled);
    }

    public void SoloTrack(int index) {
        logInfo(TAG, "SoloTrack " + index);
        NativeAPI.SoloTrack(index);
    }

    public void SetPlayableParts(String json) {
        logInfo(TAG, "SetPlayableParts = " + json);
        NativeAPI.SetPlayableParts(json);
    }

    public void SetVisibleParts(String json) {
        logInfo(TAG, "SetVisibleParts = " + json);
        NativeAPI.SetVisibleParts(json);
    }

    public void SetNoteSize(int size) {
        logInfo(TAG, "SetNoteSize = " + size);
        NativeAPI.SetNoteSize(size);
    }

    public void MoveCameraToDefaultZ() {
        logInfo(TAG, "MoveCameraToDefaultZ");
        NativeAPI.MoveCameraToDefaultZ();
    }

    public void closeScore() {
        logInfo(TAG, "ClearScore");
        // Chooses cancellation while a load is in flight, as tracked by mScoreLoading, and
        // otherwise clears the loaded score.
        if (mScoreLoading) {
            cancelLoad();
        } else {
            clearScore();
        }
    }

    @Deprecated
    //use closeScore() instead
    public void cancelLoad() {
        logInfo(TAG, "cancelLoad is deprecated, use closeScore instead");
        NativeAPI.CancelLoad();
    }

    @Deprecated
    //use closeScore() instead
    public void clearScore() {
        logInfo(TAG, "clearScore is deprecated, use closeScore instead");

        // Drops any pending load and resets every cached score field, including loopSetupMode and
        // practiceMode, before the native clear.
        loadScoreRunnable = null;

        trackIndex = 0;
        measureIndex = 0;
        loopEnabled = false;
        loopSetupMode = false;
        practiceMode = false;

        NativeAPI.ClearScore();
    }

    public boolean isPlaying() {
        logInfo(TAG, "isPlaying");
        // Answers from the cached status last reported to onPlaybackStatusChanged, not from a
        // native query.
        return playbackStatus == ExtasyCallback.STATE_PLAYING;
    }

    public void loadScore(String pathGP, String jsonParams) {
        logInfo(TAG, "loadScore " + pathGP + "; params " + jsonParams);
        // Marked as loading before any parsing, so closeScore will cancel rather than clear until
        // onScoreLoaded arrives.
        mScoreLoading = true;

        // scroll mode codes: 0 - horizontal, 1 - vertical, 2 - page
        int default_mode = (APP_CONTEXT == AppContext.MU) ? 2 : 1;

        // This local int shadows the field. Below, this.scrollMode is the cached enum and
        // scrollMode is the numeric code.
        int scrollMode;

        switch (this.scrollMode) {
            case HORIZONTAL:
                scrollMode = 0;
                break;
            case VERTICAL:
                scrollMode = 1;
                break;
            case PAGE:
                scrollMode = 2;
                break;
            default:
                scrollMode = default_mode;
                break;
        }
        int track = 0;

        // A "scrollMode" key in the JSON overrides the code derived from the cache. For example,
        // with VERTICAL cached and {"track":3,"scrollMode":2}, the code goes from 1 to 2, the
        // cache becomes PAGE and trackIndex becomes 3.
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            track = jsonObject.has("track") ? jsonObject.getInt("track") : 0;
            if (jsonObject.has("scrollMode")) {
                scrollMode = jsonObject.getInt("scrollMode");
            }
            if (jsonObject.has("practiceMode")) {
                practiceMode = jsonObject.getBoolean("practiceMode");
            }
        } catch (Exception e) {
            logInfo(TAG, "loadScore : parse json error");
        }

        // Codes outside 0 to 2 leave the cached enum unchanged.
        switch (scrollMode) {
            case 0:
                this.scrollMode = ScrollMode.HORIZONTAL;
                break;
            case 1:
                this.scrollMode = ScrollMode.VERTICAL;
                break;
            case 2:
                this.scrollMode = ScrollMode.PAGE;
                break;
            default:
        }

        this.trackIndex = track;
        this.measureIndex = 0;
        this.loopEnabled = false;
        this.loopSetupMode = false;


        NativeAPI.LoadScore(pathGP, jsonParams);
    }

    /**
     * Same scroll, track and practice handling as loadScore. Only the native call differs.
     */
    public void loadScoreFromBytes(byte[] data, String extension, String jsonParams) {
        logInfo(TAG, "loadScoreFromBytes " + extension + "; params " + jsonParams);

        mScoreLoading = true;

        // scroll mode codes: 0 - horizontal, 1 - vertical, 2 - page
        int default_mode = (APP_CONTEXT == AppContext.MU) ? 2 : 1;
        int scrollMode;

        switch (this.scrollMode) {
            case HORIZONTAL:
                scrollMode = 0;
                break;
            case VERTICAL:
                scrollMode = 1;
                break;
            case PAGE:
                scrollMode = 2;
                break;
            default:
                scrollMode = default_mode;
                break;
        }
        int track = 0;

        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            track = jsonObject.has("track") ? jsonObject.getInt("track") : 0;
            if (jsonObject.has("scrollMode")) {
                scrollMode = jsonObject.getInt("scrollMode");
            }
            if (jsonObject.has("practiceMode")) {
                practiceMode = jsonObject.getBoolean("practiceMode");
            }
        } catch (Exception e) {
            logInfo(TAG, "loadScore : parse json error");
        }

        switch (scrollMode) {
            case 0:
                this.scrollMode = ScrollMode.HORIZONTAL;
                break;
            case 1:
                this.scrollMode = ScrollMode.VERTICAL;
                break;
            case 2:
                this.scrollMode = ScrollMode.PAGE;
                break;
            default:
        }

        this.trackIndex = track;
        this.measureIndex = 0;
        this.loopEnabled = false;
        this.loopSetupMode = false;

        NativeAPI.LoadScoreFromBytes(data, extension, jsonParams);
    }

    public void setScoreHeadingInfo(boolean bVisible, float stars, int votes, boolean[] barres, String[] labels) {
        logInfo(TAG, "setScoreHeadingInfo showTuning=" + bVisible + " rating=" + stars + " votes=" + votes
                + " isBold" + Arrays.toString(barres) + " strings=" + Arrays.toString(labels));
        // The arrays are logged through Arrays.toString and passed to native code as they are.
        NativeAPI.SetScoreHeadingInfo(bVisible, stars, votes, barres, labels);
    }

    public ScoreState getScoreState() {
        return NativeAPI.GetScoreState();
    }

    public void setPage(int page) {
        logInfo(TAG, "setPage " + page);
        NativeAPI.SelectPage(page);
    }

    public void setColorSchemeColors(String scheme, String[] points, int[] colors) {
        NativeAPI.SetColorSchemeColors(scheme, points, colors);
    }

    public void setColorScheme(ColorScheme colorScheme) {
        logInfo(TAG, "setColorScheme " + colorScheme.name());
        // Native code receives the enum constant's name, so renaming a ColorScheme constant
        // changes what it receives.
        NativeAPI.SetColorScheme(colorScheme.name());
    }

    public void selectTrack(int trackIndex) {
        logInfo(TAG, "selectTrack " + trackIndex);
        this.trackIndex = trackIndex;
        NativeAPI.SelectTrack(trackIndex);
    }

    public void setTrackVisible(int trackIndex, boolean visible) {
        logInfo(TAG, "setTrackVisible trackIndex " + trackIndex + " isVisible " + visible);
        NativeAPI.SetTrackVisible(trackIndex, visible);
    }

    public void setCursorPosition(float x, float y) {
        logInfo(TAG, "setCursorPosition x " + x + " y " + y);
        NativeAPI.SetCursorPosition(x, y);
    }

    public void setEnabledStaves(Staves staves) {
        logInfo(TAG, "setEnabledStaves " + staves.name() + " " + staves.ordinal());
        // Native code receives the ordinal, so reordering Staves constants changes the code it
        // receives. The same holds for setFitMode, setScrollMode and setSoundFont.
        NativeAPI.SetEnabledStaves(staves.ordinal());
    }

    public void setFitMode(FitMode fitMode) {
        logInfo(TAG, "setFitMode " + fitMode.name() + " " + fitMode.ordinal());

        this.fitMode = fitMode;
        NativeAPI.SetFitMode(fitMode.ordinal());
    }

    public void setScrollMode(ScrollMode scrollMode) {
        logInfo(TAG, "setScrollMode " + scrollMode.name() + " " + scrollMode.ordinal());

        this.scrollMode = scrollMode;
        NativeAPI.SetScrollMode(scrollMode.ordinal());
    }

    public void setPracticeMode(boolean isPracticeMode) {
        logInfo(TAG, "setPracticeMode " + isPracticeMode);

        // Only the cache changes here. No native call is made.
        this.practiceMode = isPracticeMode;
    }

    public void setPageWidthScale(float scale) {

        logInfo(TAG, "setPageWidthScale " + scale);
        NativeAPI.SetPageWidthScale(scale);
    }

    public void playCurrentChord() {

        logInfo(TAG, "playCurrentChord");
        NativeAPI.PlayCurrentChord();
    }

    public void onPlayClick() {

        logInfo(TAG, "onPlayClick");
        NativeAPI.PlayClick();
    }

    public void onPauseClick() {

        logInfo(TAG, "onPauseClick");
        NativeAPI.PauseClick();
    }

    public void onStopClick() {

        logInfo(TAG, "onStopClick");
        NativeAPI.StopClick();
    }

    public void onRewindClick() {

        logInfo(TAG, "onRewindClick");
        NativeAPI.RewindClick();
    }

    public void delayedPlayFile(boolean enabled, String pathGP) {
        NativeAPI.DelayedPlayFile(enabled, pathGP);
    }

    public void delayedPlayBinary(boolean enabled, byte[] data) {
        NativeAPI.DelayedPlayBinary(enabled, data);
    }

    public void setMetronomeEnabledFile(boolean enabled, String pathGP) {
        logInfo(TAG, "setMetronomeEnabledFile " + enabled + "; " + pathGP);
        NativeAPI.SetMetronomeEnabledFile(enabled, pathGP);
    }

    public void setMetronomeEnabledBinary(boolean enabled, byte[] data) {
        NativeAPI.SetMetronomeEnabledBinary(enabled, data);
    }

    public void setMetronomeVolume(float value) {

        logInfo(TAG, "setMetronomeVolume " + value);
        NativeAPI.SetMetronomeVolume(value);
    }

    public void setMetronomeMode(int mode) {

        logInfo(TAG, "toggleMetronomUnstressedBeats " + mode);
        NativeAPI.SetMetronomeMode(mode);
    }

    public void setSoundFont(String resourceName, SoundFontSpecification specification) {

        logInfo(TAG, "setSoundFont " + resourceName);
        NativeAPI.SetSoundFont(resourceName, specification.ordinal());
    }

    public void tryLoadingAdditionalFonts() {
        logInfo(TAG, "tryLoadingAdditionalFonts");
        NativeAPI.TryLoadingAdditionalFonts();
    }

    public void setCurrentMeasure(int measure, boolean repositionCamera, boolean repositionPlayback) {
        logInfo(TAG, "setPlayingMeasure measure=" + measure
                + " isRepositionCamera=" + repositionCamera + " isRepositionPlayback=" + repositionPlayback);

        // The cache is written before the native call. setCurrentSecond and setCurrentPercent
        // leave measureIndex alone.
        this.measureIndex = measure;
        NativeAPI.SetCurrentMeasure(measure, repositionCamera, repositionPlayback);
    }

    public void setCurrentSecond(float second, boolean repositionCamera, boolean repositionPlayback) {
        logInfo(TAG, "setPlaybackSecond second=" + second + " isRepositionCamera="
                + repositionCamera + " isRepositionPlayback=" + repositionPlayback);
        NativeAPI.SetCurrentSecond(second, repositionCamera, repositionPlayback);
    }

    public void requestPlaybackSecond() {
        logInfo(TAG, "requestPlaybackSecond");
        NativeAPI.RequestPlaybackSecond();
    }

    public void setCurrentPercent(float percent, boolean repositionCamera, boolean repositionPlayback) {
        logInfo(TAG, "setPlaybackPercent " + percent + " isRepositionCamera="
                + repositionCamera + " isRepositionPlayback=" + repositionPlayback);
        NativeAPI.SetCurrentPercent(percent, repositionCamera, repositionPlayback);
    }

    public void setGeneralVolume(float value) {
        logInfo(TAG, "setGeneralVolume " + value);
        NativeAPI.SetGeneralVolume(value);
    }

    public void setGeneralBalance(float value) {
        logInfo(TAG, "setGeneralBalance " + value);
        NativeAPI.SetGeneralBalance(value);
    }

    public void setGeneralPitch(int value) {
        logInfo(TAG, "setGeneralPitch " + value);
        NativeAPI.SetGeneralPitch(value);
    }

    public void setGeneralMuted(boolean muted) {
        logInfo(TAG, "setGeneralMuted " + muted);
        NativeAPI.SetGeneralMuted(muted);
    }

    public void setPartVolume(int index, float value) {
        logInfo(TAG, "setPartVolume part=" + index + " volume=" + value);
        NativeAPI.SetPartVolume(index, value);
    }

    public void setPartBalance(int index, float value) {
        logInfo(TAG, "setPartBalance part=" + index + " balance=" + value);
        NativeAPI.SetPartBalance(index, value);
    }

    public void setPartPitch(int index, int value) {
        logInfo(TAG, "setPartPitch part=" + index + " pitch=" + value);
        NativeAPI.SetPartPitch(index, value);
    }

    public void setAudioTrackVolume(int index, float value) {
        logInfo(TAG, "setAudioTrackVolume track=" + index + " volume=" + value);
        NativeAPI.SetAudioTrackVolume(index, value);
    }

    public void setAudioTrackBalance(int index, float value) {
        logInfo(TAG, "setAudioTrackBalance track=" + index + " balance=" + value);
        NativeAPI.SetAudioTrackBalance(index, value);
    }

    public void setAudioTrackPitch(int index, int value) {
        logInfo(TAG, "setAudioTrackPitch track=" + index + " pitch=" + value);
        NativeAPI.SetAudioTrackPitch(index, value);
    }

    public void setAudioTrackMuted(int index, boolean muted) {
        logInfo(TAG, "setAudioTrackMuted track=" + index + " isMuted=" + muted);
        NativeAPI.SetAudioTrackMuted(index, muted);
    }

    public void setPlaybackSpeed(float speed) {
        logInfo(TAG, "setPlaybackSpeed speed=" + speed);
        NativeAPI.SetPlaybackSpeed(speed);
    }

    public void setLoopEdge(float x, float y) {
        logInfo(TAG, "setLoopEdge x=" + x + "; y=" + y);
        NativeAPI.SetLoopEdge(x, y);
    }

    public void setLoopSetupMode(boolean enabled) {
        logInfo(TAG, "setLoopSetupMode " + enabled);
        NativeAPI.SetLoopSetupMode(enabled);
    }

    public void setLoopEnabled(boolean enabled) {
        logInfo(TAG, "setLoopEnabled enabled=" + enabled);

        // Both this method and setLoopActive write the same cache, although each calls a different
        // native function.
        loopEnabled = enabled;
        NativeAPI.SetLoopEnabled(enabled);
    }

    public void setLoopActive(boolean enabled) {
        logInfo(TAG, "setLoopActive enabled=" + enabled);

        loopEnabled = enabled;
        NativeAPI.SetLoopActive(enabled);
    }

    public void setLyricsEnabled(boolean enabled) {
        logInfo(TAG, "setLyricsEnabled enabled=" + enabled);
        NativeAPI.SetLyricsEnabled(enabled);
    }

    public void setPixelPageMargins(int left, int right, int top, int bottom) {
        logInfo(TAG, "setPixelPageMargins left=" + left + " right=" + right + " top=" + top + " bottom=" + bottom);
        NativeAPI.SetPixelPageMargins(left, right, top, bottom);
    }

    public void SetStaffHeight(int staffHeight) {
        logInfo(TAG, "SetStaffHeight height=" + staffHeight);
        NativeAPI.SetStaffHeight(staffHeight);
    }


    public void setTransposeValue(int transpose) {
        logInfo(TAG, "setTransposeValue transposeValue=" + transpose);
        NativeAPI.SetTransposeValue(transpose);
    }

    public void EventZoomStart(float focusPointX, float focusPointY) {
        logInfo(TAG, "EventZoomStart focusPointX=" + focusPointX + "; focusPointY=" + focusPointY);
        NativeAPI.EventZoomStart(focusPointX, focusPointY);
    }

    public void EventZoomEnd() {
        logInfo(TAG, "EventZoomEnd");
        NativeAPI.EventZoomEnd();
    }


    public void EventZoom(float focusPointX, float focusPointY, float scale) {
        // For example, scales 0.2 and 0.3 followed by 0 make native code receive 0.2, 0.3, then
        // -0.5 once the sum is reversed, and finally 0, after which the sum is back at 0.
        zoomCount += scale;
        if (scale == 0) {
            NativeAPI.EventZoom(focusPointX, focusPointY, -zoomCount);
            zoomCount = 0;
        }
        NativeAPI.EventZoom(focusPointX, focusPointY, scale);
    }

    public boolean EventPointerDown(float x, float y, int id) {
        logInfo(TAG, "EventPointerDown x=" + x + "; y=" + y + "; pointerIndex=" + id);
        // The native return value is passed back to the caller. Unlike down and up, move events
        // are not logged.
        return NativeAPI.EventPointerDown(x, y, id);
    }


    public boolean EventPointerMove(float x, float y, int id) {
        return NativeAPI.EventPointerMove(x, y, id);
    }

    public boolean EventPointerUp(float x, float y, int id) {
        logInfo(TAG, "EventPointerUp x=" + x + "; y=" + y + "; pointerIndex=" + id);
        return NativeAPI.EventPointerUp(x, y, id);
    }


    public void switchOnBackingTracks(boolean flag) {
        logInfo(TAG, "switchOnBackingTracks enabled=" + flag);
        NativeAPI.SwitchOnBackingTracks(flag);
    }

    public void setBackingTrack(int index, String pathGP) {
        logInfo(TAG, "setBackingTrack trackIndex=" + index + " pathToFile=" + pathGP);
        NativeAPI.SetBackingTrack(index, pathGP);
    }

    public void Recenter() {
        // Acts only when the cached scroll mode is HORIZONTAL, and otherwise returns without
        // logging.
        if (scrollMode != ScrollMode.HORIZONTAL) return;
        logInfo(TAG, "Recenter");
        NativeAPI.Recenter();
    }

    public void SetBouncingSides(boolean isLeft, boolean isRight, boolean isTop, boolean isBottom) {
        logInfo(TAG, "SetBouncingSides isLeft " + isLeft + " isRight " + isRight + " isTop " + isTop + " isBottom " + isBottom);
        NativeAPI.SetBouncingSides(isLeft, isRight, isTop, isBottom);
    }

    public void setAutoscrollEnabled(boolean flipPageEnabled, boolean scrollEnabled) {
        logInfo(TAG, "setAutoscrollEnabled, FLIP PAGE: " + flipPageEnabled + " SCROLL PAGE: " + scrollEnabled);
        NativeAPI.SetAutoscrollEnabled(flipPageEnabled, scrollEnabled);
    }

    public void exportPdf(String filePath) {
        logInfo(TAG, "exportPdf filePath: " + filePath);
        NativeAPI.ExportPdf(filePath);
    }

    public void print() {
        logInfo(TAG, "print");
        NativeAPI.Print();
    }

    public void markBeatCorrect(int totalbeatNumber, boolean correct) {
        logInfo(TAG, "markBeatCorrect");
        NativeAPI.MarkBeatCorrect(totalbeatNumber, correct);
    }

    public void clearCorrectnesBeats() {
        logInfo(TAG, "clearCorrectnesBeats");
        NativeAPI.ClearCorrectnesBeats();
    }

    public void exportToJson(int currentMeasure) {
        logInfo(TAG, "exportToJson");
        NativeAPI.ExportToJson(currentMeasure);
    }




    //Getters

    public int getPlaybackStatus() {

        logInfo(TAG, "getPlaybackStatus");
        // Returns the cached status, which is 1 until the first native report.
        return playbackStatus;
    }

    public ScrollMode getScrollMode() {
        return scrollMode;
    }

    public boolean getPracticeMode() {
        return practiceMode;
    }

    public FitMode getFitMode() {
        return fitMode;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getMeasureIndex() {
        logInfo(TAG, "getMeasureIndex");
        // Returns the cache, which is updated by setCurrentMeasure and onPlayingNotesInfo but not
        // by the playback navigation methods below.
        return measureIndex;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public boolean isScoreLoading() {
        return mScoreLoading;
    }


    // Playback position navigation

    public void movePlaybackPositionToNextBit() {
        // These forward to native code without updating measureIndex. The cache changes only when
        // native code reports through onPlayingNotesInfo.
        logInfo(TAG, "Move Playback Position To Next Bit");
        NativeAPI.MovePlaybackPositionToNextBit();
    }

    public void movePlaybackPositionToPrevBit() {
        logInfo(TAG, "Move Playback Position To Prev Bit");
        NativeAPI.MovePlaybackPositionToPrevBit();
    }

    public void movePlaybackPositionToNextMeasure() {
        logInfo(TAG, "Move Playback Position To Prev Measure");
        NativeAPI.MovePlaybackPositionToNextMeasure();
    }

    public void movePlaybackPositionToPrevMeasure() {
        logInfo(TAG, "Move Playback Position To Prev Measure");
        NativeAPI.MovePlaybackPositionToPrevMeasure();
    }

    /**
     * Read through APP_CONTEXT when loadScore and loadScoreFromBytes pick the fallback scroll
     * code: MU gives 2 and any other value gives 1.
     */
    public enum AppContext {
        MU, // 0
        UG // 1
    }

}
