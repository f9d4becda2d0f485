package tech.welraria.player.utils

import android.util.Log

class PrimisUtils {
    companion object {
        /**
         * Probes for the IMA SDK by reflection, so the player runs whether or not that SDK is on
         * the classpath.
         */
        fun isImaSdkInstalled(): Boolean {
            return try {
                Class.forName("com.google.ads.interactivemedia.v3.api.ImaSdkFactory")
                true
            } catch (ex: Throwable) {
                // Only class-loading failures count as an absent SDK; anything else thrown is
                // rethrown instead of being reported as missing.
                if(ex is ClassNotFoundException || ex is ExceptionInInitializerError || ex is LinkageError){
                    ex.message?.let {
                        Log.d("PrimisPlayer", "ima sdk is not available: $it")
                    }
                } else {
                    throw ex
                }
                false
            }
        }

        fun imaSdkVersion(): String {
            return "3.22.3"
        }
    }
}
