/*
 * Constant bytes passed to UGLicenseChecker as the salt for its stored license data.
 */
package com.raldara.ugpro.utils.security;

public final class SecurityConsts {

    public static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0
    };
}
