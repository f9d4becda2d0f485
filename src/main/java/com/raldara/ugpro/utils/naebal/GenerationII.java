/*
 * Builds one key string by joining three fragments from Korj, Metallica and Spilberg, in that
 * order. The set is picked by the application's isTabs flag. The result is what UGLicenseChecker
 * hands to LicenseChecker, so the set chosen and the order of joining must both match the key that
 * checker expects.
 */
package com.raldara.ugpro.utils.naebal;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.utils.naebal.maxkorj.Korj;
import com.raldara.ugpro.utils.naebal.metallica.Metallica;
import com.raldara.ugpro.utils.naebal.stivenspilberg.Spilberg;

public class GenerationII {

    public static String getGenerationII() {
        StringBuilder builder = new StringBuilder();

        // isTabs true uses the plain fragments, false uses the _PRO fragments; the two sets are
        // never mixed.
        if (UGBaseApplication.getInstance().isTabs()) {
            builder.append(Korj.KORJ_KEY);
            builder.append(Metallica.METALLICA_KEY);
            builder.append(Spilberg.SPILBERG_KEY);
        } else {
            builder.append(Korj.KORJ_KEY_PRO);
            builder.append(Metallica.METALLICA_KEY_PRO);
            builder.append(Spilberg.SPILBERG_KEY_PRO);
        }
        return builder.toString();
    }
}
