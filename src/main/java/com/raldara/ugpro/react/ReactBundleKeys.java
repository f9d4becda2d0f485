/*
 * String constants used as keys: screen, id, username, email, password and a left-handed flag.
 */
package com.raldara.ugpro.react;

public class ReactBundleKeys {

    // Screen Keys
    public static final String SCREEN = "screen";

    public static final String ID = "id";

    public static final String USERNAME = "username";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";

    public static final String LEFT_HANDED = "leftHanded";

}
