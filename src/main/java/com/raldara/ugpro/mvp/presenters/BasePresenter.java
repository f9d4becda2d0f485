/*
 * Base presenter that holds one view reference and gives each lifecycle, result and back-press
 * hook an empty default for subclasses to override. attachView and detachView notify the view, and
 * getView returns null while detached.
 */
package com.raldara.ugpro.mvp.presenters;

import android.content.Intent;
import android.content.res.Configuration;

import com.raldara.ugpro.mvp.views.BaseMvpView;

public abstract class BasePresenter<T extends BaseMvpView> {

    private T view;

    public void attachView(T view) {
        // The field is set even for null, which clears the view without notifying the previous
        // one.
        this.view = view;
        if (view != null) {
            view.onPresenterAttached(this);
        }
    }

    public void detachView() {
        if (view != null) {
            view.onPresenterDetached();
        }
        this.view = null;
    }

    public T getView() {
        return view;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onCreate() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public boolean onBackPressed() {
        return false;
    }
}
