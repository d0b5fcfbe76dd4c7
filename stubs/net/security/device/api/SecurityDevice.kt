// Stand-in for Ali's device-security SDK, which no registry serves: the token is made from this
// device's Android ID and the key given at init; no security server is reached.
package net.security.device.api

import android.content.Context
import android.provider.Settings
import android.util.Log
import java.util.UUID

class SecuritySession(val code: Int, val token: String?)

object SecurityDevice {
    private const val CODE_SUCCESS = 10000
    private const val CODE_NOT_INITIALISED = 10001
    private var context: Context? = null
    private var key: String? = null

    fun getInstance(): SecurityDevice = this

    fun init(context: Context, key: String) {
        this.context = context.applicationContext
        this.key = key
        Log.i("SecurityDevice", "init")
    }

    val deviceToken: SecuritySession
        get() {
            val context = context
            val key = key
            if (context == null || key.isNullOrBlank()) return SecuritySession(CODE_NOT_INITIALISED, null)
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            return SecuritySession(CODE_SUCCESS, UUID.nameUUIDFromBytes("$androidId:$key".toByteArray()).toString())
        }
}
