// Stand-in for the Ogury choice manager (consent service, not rebuilt): passing on a TCF v2 string only logs it.
package com.ogury.cm;

import android.content.Context;
import android.util.Log;

public class OguryChoiceManagerExternal {
    public static class TcfV2 {
        public static void setConsent(Context context, String assetKey, String tcString, Integer[] nonIabVendors) {
            Log.i("Ogury", "setConsent " + assetKey + " " + tcString);
        }
    }
}
