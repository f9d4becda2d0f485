// Stand-in for the licence-server client that ships under com.licensing (not served by any registry).
// There is no licence server here: every check is refused.
package com.licensing;

import android.content.Context;

public class LicenseChecker {

    /**
     * All arguments are ignored.
     */
    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow();
    }

    public void onDestroy() {
    }
}
