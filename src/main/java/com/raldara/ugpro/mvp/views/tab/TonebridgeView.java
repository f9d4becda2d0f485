/*
 * Callbacks the presenter uses to drive the screen: guitar connection changes, demo loading and
 * playing state, and setup with the song labels and preset.
 */
package com.raldara.ugpro.mvp.views.tab;

import com.raldara.tonebridgekit.api.entities.Preset;
import com.raldara.ugpro.mvp.presenters.tab.TonebridgePresenter;
import com.raldara.ugpro.mvp.views.BaseMvpView;

public interface TonebridgeView extends BaseMvpView<TonebridgePresenter> {
    void onGuitarConnected();

    void onGuitarDisconnected();

    void setDemoLoading(boolean isLoading);

    void setDemoPlaying(boolean isPlaying);

    void initView(String songName, String artistName, String part, Preset preset);
}
