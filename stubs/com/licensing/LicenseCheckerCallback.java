// Stand-in for the licence-server client that ships under com.licensing (not served by any registry).
package com.licensing;

/**
 * Receives the answer of a licence check.
 */
public interface LicenseCheckerCallback {

    void allow();

    void dontAllow();

    void applicationError(ApplicationErrorCode errorCode);

    enum ApplicationErrorCode {
    }
}
