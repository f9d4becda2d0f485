/*
 * Exposes a React Native module, registered as RNUGSteinberger, that lets JavaScript open the
 * thanks variant of the Steinberger chat dialog. When the user finishes the rate flow in that
 * dialog, a map with event "rate" and the source goes to the marketing logic given to the
 * constructor. Dismissal reports nothing back.
 */
package com.raldara.ugpro.react.modules;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.ui.dialog.steinberger.SteinbergerDialog;
import com.raldara.ugpro.ui.dialog.steinberger.SteinbergerUtils;

import javax.annotation.Nonnull;

public class ReactSteinbergerManager extends ReactContextBaseJavaModule {

    private final IUgProMarketingLogic mUgProMarketingLogic;
    private Context mContext;

    public ReactSteinbergerManager(@Nonnull ReactApplicationContext reactContext,
                                   IUgProMarketingLogic ugProMarketingLogic) {
        super(reactContext);
        mContext = reactContext;
        mUgProMarketingLogic = ugProMarketingLogic;
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript looks the module up by this name, so changing it breaks existing callers.
        return "RNUGSteinberger";
    }

    @ReactMethod
    public void showSayThanks(String source) {
        // Without a current activity there is nothing to attach the dialog to, so the call is
        // silently dropped and JavaScript gets no result.
        if (getCurrentActivity() != null) {
            SteinbergerUtils.showUstinovFace(getCurrentActivity(),
                    mContext,
                    SteinbergerDialog.STEIN.THANKS,
                    source,
                    new SteinbergerDialog.Listener() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onRateClick(String source) {
                            WritableMap map = Arguments.createMap();
                            map.putString("event", "rate");
                            map.putString("source", source);

                            mUgProMarketingLogic.sendEventMarketingAction(map);
                        }
                    });
        }
    }
}
