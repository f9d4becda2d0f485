/*
 * Default methods write debug or error entries to Android's log; the two fixed-tag helpers let
 * implementers log without passing a tag.
 */
package tech.welraria.player.interfaces

import android.util.Log

interface Logger {
    companion object {
        const val PRIMIS_ERROR_TAG = "primisError"
        const val PRIMIS_LOG_TAG = "primisLog"
    }
    fun log(tag:String, message: String){
        Log.d(tag, message)
    }
    fun primisError(message: String){
        Log.e(PRIMIS_ERROR_TAG, message)
    }
    fun primisLog(message: String){
        Log.d(PRIMIS_LOG_TAG, message)
    }
}
