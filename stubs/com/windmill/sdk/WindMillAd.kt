// Stand-in for the ToBid (WindMill) ad SDK, which no registry serves: it keeps the settings and
// the app id, and loads ads on the main looper without reaching an ad server.
package com.windmill.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.windmill.sdk.models.AdInfo

class WindMillAd private constructor() {
    private var appId: String? = null

    fun setPersonalizedAdvertisingOn(on: Boolean) = log("personalized advertising $on")

    fun setDebugEnable(enable: Boolean) = log("debug $enable")

    fun setSupportMultiProcess(support: Boolean) = log("multi process $support")

    fun startWithAppId(context: Context, appId: String) {
        this.appId = appId
        log("started with app id $appId")
    }

    companion object {
        /** How long a shown ad plays before it ends or closes. */
        internal const val PLAY_TIME_MS = 3000L
        private val shared = WindMillAd()

        @JvmStatic
        fun sharedAds(): WindMillAd = shared

        internal fun log(message: String) {
            Log.i("WindMill", message)
        }

        /** Runs a callback later on the main thread, as the SDK delivers its callbacks. */
        internal fun later(delayMs: Long = 0, callback: () -> Unit) {
            Handler(Looper.getMainLooper()).postDelayed(callback, delayMs)
        }

        /** Loads the request's ad: it fails when the SDK was not started or the placement id is blank. */
        internal fun load(request: WMAdRequest, onError: (WindMillError) -> Unit, onLoaded: () -> Unit) {
            log("load ${request.placementId} for ${request.userId} with ${request.options}")
            val error = when {
                shared.appId == null -> WindMillError(600000, "WindMill SDK is not started")
                request.placementId.isBlank() -> WindMillError(600001, "placement id is blank")
                else -> null
            }
            later { if (error != null) onError(error) else onLoaded() }
        }

        /** Plays a loaded ad: it starts at once and ends after PLAY_TIME_MS. */
        internal fun play(request: WMAdRequest, options: Any?, onStart: (AdInfo) -> Unit, onEnd: (AdInfo) -> Unit) {
            log("show ${request.placementId} with $options")
            val info = AdInfo(request.placementId)
            later { onStart(info) }
            later(PLAY_TIME_MS) { onEnd(info) }
        }
    }
}

open class WMAdRequest(val placementId: String, val userId: String, val options: Map<String, Any?>)
