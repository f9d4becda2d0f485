/*
 * Tracks an IAB consent string, seeded from default shared preferences at construction, and
 * forwards it to the web view as an onConsentStringChange report whenever it is set. Changes to
 * either consent key arrive through the listener, which calls setParams and thus send. getTag lets
 * a parameter list overwrite the stored version and string, then turns the result into a URL
 * fragment. destruct must be called to unregister the listener.
 */
package tech.welraria.player.consent

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import tech.welraria.player.PrimisPlayer
import tech.welraria.player.interfaces.Destructible
import tech.welraria.player.webview.WVCommData

class Consent(val context: Context,
              val sendToWebView: (wvCommData: WVCommData) -> Unit):Destructible {

    private  var consentString = ""
    private var version: String? = null
    companion object{
        const val CSNAME_V1 = "IABConsent_ConsentString"
        const val CSNAME_V2 = "IABTCF_TCString"
        const val CONSENT_VERSION = "consentVersion"
        const val CONSENT = "consent"
        const val GDPR_URL_PARAM_ID = "&gdprConsent="
    }
    /**
     * Prefers the v2 key; if it is absent, falls back to the v1 value, then to an empty string.
     */
    init{
        consentString = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(CSNAME_V2,
                PreferenceManager.getDefaultSharedPreferences(context).getString(CSNAME_V1, "").toString())
            .toString()
    }
    fun setParams(cString:String,version:String?=null){
        consentString = cString
        this.version = version
        send()
    }
    private fun getParams():WVCommData{
        return WVCommData(
            "onConsentStringChange",
            version,
            "report",
            listOf(WVCommData(Consent.CONSENT, consentString))
        )
    }
    /**
     * An empty string suppresses the report, so clearing a key in preferences stores "" but sends
     * nothing.
     */
    fun send(){
        if(consentString.isNotEmpty())
            sendToWebView(getParams())
    }
    /**
     * For duplicate ids the later parameter wins; for consent "abc" the result is
     * "&gdprConsent=abc", and with no stored string it is "".
     */
    fun getTag(data: List<PrimisPlayer.param>):String{
        data.forEach{param->
            if(param.id == CONSENT_VERSION)
                version = param.value.toString()
            else
                if(param.id == Consent.CONSENT)
                    consentString = param.value.toString()
        }
        return if(consentString.isNotEmpty()) GDPR_URL_PARAM_ID.plus(consentString) else ""
    }
    // Reports consent string changes; the TCF v2 key maps to version "2", the v1 key to "1"
    private var listener = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(prefs:SharedPreferences?, key:String?) {
            if (key == CSNAME_V2 || key== CSNAME_V1) {
                setParams(
                    PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(
                            key, ""
                        ).toString(), if (key == CSNAME_V2) "2" else if (key == CSNAME_V1) "1" else ""
                )
            }
        }
    }
    /**
     * Must follow the listener declaration, because Kotlin runs initializers in order and listener
     * would otherwise still be null here.
     */
    init {
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener)
    }
    override fun destruct(){
        PreferenceManager.getDefaultSharedPreferences(context)
            .unregisterOnSharedPreferenceChangeListener(listener);
    }
}
