package com.licensing;

/**
 * Shell so that the graph compiles; the lib helper (issue 11) replaces it.
 */
public interface LicenseCheckerCallback {
    public enum ApplicationErrorCode {
    }
}
