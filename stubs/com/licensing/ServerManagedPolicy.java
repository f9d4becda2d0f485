// Stand-in for the licence-server client that ships under com.licensing (not served by any registry).
package com.licensing;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldara.ugpro.utils.security.Obfuscator;

/**
 * Policy that would keep the server's answers in preferences through the obfuscator; here there is no
 * server, so it keeps nothing.
 */
public class ServerManagedPolicy {

    public ServerManagedPolicy(Context context, Obfuscator obfuscator, SharedPreferences preferences) {
    }
}
