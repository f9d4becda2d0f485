/*
 * Exposes the app's custom message permission name as a compile-time constant.
 */
package com.raldara.ugpro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.raldara.ugpro.permission.C2D_MESSAGE";
    }
}
