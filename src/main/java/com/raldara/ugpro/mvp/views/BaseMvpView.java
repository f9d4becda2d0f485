/*
 * View contract notified when a presenter of type T attaches or detaches.
 */
package com.raldara.ugpro.mvp.views;

public interface BaseMvpView<T> {
    void onPresenterAttached(T presenter);
    void onPresenterDetached();
}
