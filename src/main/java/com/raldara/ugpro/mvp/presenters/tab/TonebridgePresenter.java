/*
 * Fetches a preset by id, hands it to an audio engine and drives the attached view from the
 * engine's state. initTonebridge stores the id and labels, then prepare starts an asynchronous
 * fetch. On success, ready passes the preset to the engine and view, starts the demo download and
 * registers guitar connect callbacks. checkPreset is the gate before using the engine: it returns
 * true only with permissions held and a preset loaded, and otherwise returns false after a toast,
 * a permission request or a refetch. The loading and loaded flags carry this state between the
 * fetch callbacks and checkPreset.
 */
package com.raldara.ugpro.mvp.presenters.tab;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.raldara.tonebridgekit.api.entities.Preset;
import com.raldara.tonebridgekit.engine.PermissionsHelper;
import com.raldara.tonebridgekit.engine.TonebridgeEngine;
import com.raldara.tonebridgekit.view.PedalView;
import com.raldara.ugpro.data.entity.Tab;
import com.raldara.ugpro.mvp.models.TonebridgeModel;
import com.raldara.ugpro.mvp.presenters.BasePresenter;
import com.raldara.ugpro.mvp.views.tab.TonebridgeView;
import com.raldara.ugpro.utils.AppUtils;
import com.raldara.ugpro.utils.UgLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TonebridgePresenter extends BasePresenter<TonebridgeView> {
    private Activity activity;
    private TonebridgeEngine engine;
    private TonebridgeModel model;
    /**
     * Zero or below means no preset: both initTonebridge overloads, prepare and checkPreset stop
     * early on it.
     */
    private long presetID = 0;
    private Preset preset;
    /**
     * True only after a fetch delivered a preset while a view was attached; prepare clears it
     * before each fetch, and ready clears it when no view is attached.
     */
    private boolean loaded;
    private String songName = "";
    private String artistName = "";
    private String part = "";
    /**
     * True while a fetch is in flight; checkPreset refuses to go on while it is set.
     */
    private volatile boolean loading = false;

    public TonebridgePresenter(Activity activity, TonebridgeEngine engine, TonebridgeModel model) {
        this.activity = activity;
        this.engine = engine;
        this.model = model;
        loaded = false;
    }

    /**
     * The id and labels are stored before the id check, so with an id of zero or below nothing is
     * fetched and checkPreset later shows the not-found toast.
     */
    public void initTonebridge(Tab tab) {
        presetID = tab.preset_id;
        songName = tab.song_name;
        artistName = tab.artist_name;
        part = Tab.getPartText(tab.part);
        if (presetID <= 0) {
            return;
        }
        engine.setActivity(activity);
        prepare();
    }

    /**
     * Same as the Tab overload, but the part is already given as text.
     */
    public void initTonebridge(long presetID, String songName, String artistName, String part) {
        this.presetID = presetID;
        this.songName = songName;
        this.artistName = artistName;
        this.part = part;

        if (presetID <= 0) {
            return;
        }
        engine.setActivity(activity);
        prepare();
    }

    /**
     * When detached, loaded goes back to false, so a later checkPreset fetches the preset again and
     * hands it to the engine and view then.
     */
    private void ready() {
        if (getView() == null) {
            loaded = false;
            return;
        }
        engine.setPreset(preset);
        getView().initView(songName, artistName, part, preset);
        if (engine.isGuitarConnected()) {
            getView().onGuitarConnected();
        }
        loadDemo(preset);
        initGuitarConnectListener();
    }

    private void prepare() {
        // Both flags are cleared first, so with no network the presenter stays unloaded and a
        // later checkPreset retries the fetch.
        loading = false;
        loaded = false;
        if (presetID <= 0 || !AppUtils.isNetworkAvailable()) {
            return;
        }
        loading = true;
        // The fetch runs on a new thread and both callbacks run on the main thread, so the
        // callbacks touch the flags and the view there.
        model.getPreset(presetID)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(preset -> {
                    if (preset != null) {
                        this.preset = preset;
                        loaded = true;
                        loading = false;
                        ready();
                    }
                }, err -> {
                    // On failure nothing is shown; the presenter stays unloaded and the next
                    // checkPreset fetches again.
                    loading = false;
                    loaded = false;
                });

    }

    /**
     * Checks run in order: positive id, no fetch running, engine permissions held, engine
     * initialised, preset loaded. For example, a missing permission is requested before any
     * refetch is tried.
     */
    public boolean checkPreset() {
        // Logs the four values the checks below depend on.
        UgLogger.logCore("TB: hasPermissions=" + PermissionsHelper.hasPermissions(TonebridgeEngine.REQUIRED_PERMISSIONS, activity)
                + " presetID=" + presetID + " loading=" + loading + " loaded=" + loaded);

        if (presetID <= 0) {
            Toast.makeText(activity, "Preset not find", Toast.LENGTH_LONG).show();
            return false;
        }

        if (loading) {
            Toast.makeText(activity, "Loading", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!PermissionsHelper.hasPermissions(TonebridgeEngine.REQUIRED_PERMISSIONS, activity)) {
            // The grant callback does nothing and this call still returns false; a later
            // checkPreset proceeds once permission is held.
            engine.requestPermissions(activity, () -> {
            }, () -> Toast.makeText(activity, "Need permissions", Toast.LENGTH_LONG).show());
            return false;
        }

        // The engine is initialised once permissions pass, even if the preset then turns out not
        // to be loaded.
        if (!engine.isInitialized())
            engine.initEngine();

        // Preset not loaded yet: fetch it again
        if (presetID <= 0 || preset == null || !loaded) {
            if (AppUtils.isNetworkAvailable()) {
                loading = true;
                Toast.makeText(activity, "Loading", Toast.LENGTH_LONG).show();
                // Unlike prepare, this refetch shows a loading toast first; ready runs when the
                // preset arrives, but this call has already returned false.
                model.getPreset(presetID)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(preset -> {
                            if (preset != null) {
                                this.preset = preset;
                                loaded = true;
                                loading = false;
                                ready();
                            }
                        }, err -> {
                            loading = false;
                            loaded = false;
                        });
            } else {
                loading = false;
                Toast.makeText(activity, "No internet connections", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Each engine event reaches the view only while one is attached, since the engine may report
     * after detach.
     */
    private void initGuitarConnectListener() {
        engine.setGuitarConnectListener(new TonebridgeEngine.IGuitarConnectListener() {
            @Override
            public void onGuitarConnected() {
                if (getView() != null) getView().onGuitarConnected();
            }

            @Override
            public void onGuitarDisconnected() {
                if (getView() != null) getView().onGuitarDisconnected();
            }
        });
    }

    public void setEffect(float effect) {
        engine.setEffect(effect);
    }

    public void setVolume(float volume) {
        engine.setVolume(volume);
    }

    public void setNoiseGate(float noiseGate) {
        engine.setNoiseGate(noiseGate);
    }

    /**
     * The indicator is set from the engine's state read back after the change, not from the
     * requested value.
     */
    public void toggleProcessing(PedalView pedalView) {
        engine.setProcessing(!engine.isProcessing());
        pedalView.setProcessIndicator(engine.isProcessing());
    }

    /**
     * Permissions are requested on every call, including when turning the demo off; on grant the
     * engine is initialised.
     */
    public void setDemoPlaying(boolean isPlaying) {
        engine.setIsDemoPlaying(isPlaying);
        // The demo flag is set before permissions resolve; on refusal the view, if still attached,
        // is switched back off.
        engine.requestPermissions(activity, () -> engine.initEngine(), () -> {
            if (getView() != null) getView().setDemoPlaying(false);
        });
    }

    /**
     * Called only from ready after its view check, so the first getView() is not null-checked; the
     * completion callback checks again because the download finishes later.
     */
    private void loadDemo(Preset preset) {
        getView().setDemoLoading(true);
        engine.downloadDemo(preset, (file -> {
            if (getView() != null) getView().setDemoLoading(false);
        }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty arrays, as from an interrupted request, are ignored.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        // Only the first permission of the audio permission request decides success.
        if (requestCode == TonebridgeEngine.REQUEST_CODE_AUDIO_PERMISSION && permissions[0].equals(TonebridgeEngine.REQUIRED_PERMISSIONS[0])) {
            // On grant the engine starts and an already connected guitar is shown at once; on
            // refusal the view's demo playing state is set to false.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                engine.initEngine();
                if (engine.isGuitarConnected() && getView() != null) getView().onGuitarConnected();
            } else if (getView() != null) {
                getView().setDemoPlaying(false);
            }
        }
    }

    /**
     * Pause, resume and stop are forwarded to the engine; the other hooks keep the base defaults.
     */
    @Override
    public void onPause() {
        engine.onPause();
    }

    @Override
    public void onResume() {
        engine.onResume();
    }

    @Override
    public void onStop() {
        engine.stop();
    }
}
