/*
 * Holds a marketing logic reference that is assigned from outside, never created here.
 */
package com.raldara.ugpro.data.helper.marketing;

import javax.inject.Inject;

public class MarketingReactDialog {

    @Inject
    IUgProMarketingLogic mUgProMarketingLogic;
}
