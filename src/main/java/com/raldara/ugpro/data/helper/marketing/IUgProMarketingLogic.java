package com.raldara.ugpro.data.helper.marketing;

import com.facebook.react.bridge.WritableMap;
import com.raldara.ugpro.data.helper.marketing.delegate.UgProMarketingDialogDelegate;

/**
 * MarketingReactDialog receives its implementation through this interface.
 */
public interface IUgProMarketingLogic {

    /**
     * FEATURE is the only event, and doMarketingAction pairs it with a feature name.
     */
    enum Event {
        FEATURE
    }

    /**
     * Shows the marketing screen set for the event and feature, if there is one, through the
     * delegate.
     */
    void doMarketingAction(Event event, String feature, WritableMap params, UgProMarketingDialogDelegate delegate);

    /**
     * Hands a marketing event (such as "rate") to the React side.
     */
    void sendEventMarketingAction(WritableMap map);
}
