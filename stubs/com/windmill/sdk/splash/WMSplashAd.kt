// Stand-in for the ToBid (WindMill) SDK's splash ad: a plain coloured view that closes after a
// short countdown.
package com.windmill.sdk.splash

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.windmill.sdk.WMAdRequest
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo

class WMSplashAdRequest(placementId: String, userId: String, options: Map<String, Any?>) :
    WMAdRequest(placementId, userId, options) {
    fun setDisableAutoHideAd(disable: Boolean) = WindMillAd.log("splash $placementId disable auto hide $disable")
}

interface IWMSplashEyeAd

interface WMSplashAdListener {
    fun onSplashAdSuccessPresent(info: AdInfo?)
    fun onSplashAdSuccessLoad(adUnitId: String?)
    fun onSplashAdFailToLoad(error: WindMillError?, adUnitId: String?)
    fun onSplashClosed(info: AdInfo?, splashEyeAd: IWMSplashEyeAd?)
    fun onSplashAdClicked(info: AdInfo?)
}

class WMSplashAd(
    private val activity: Activity,
    private val request: WMSplashAdRequest,
    private val listener: WMSplashAdListener
) {
    private var destroyed = false
    var isReady = false
        private set

    fun loadAdOnly() = WindMillAd.load(request, { listener.onSplashAdFailToLoad(it, request.placementId) }) {
        isReady = true
        listener.onSplashAdSuccessLoad(request.placementId)
    }

    fun showAd(container: ViewGroup?) {
        if (!isReady || container == null) return WindMillAd.log("splash ad ${request.placementId} is not shown")
        isReady = false
        container.addView(View(activity).apply { setBackgroundColor(Color.rgb(0xF0, 0xA0, 0x30)) })
        val info = AdInfo(request.placementId)
        listener.onSplashAdSuccessPresent(info)
        WindMillAd.later(WindMillAd.PLAY_TIME_MS) { if (!destroyed) listener.onSplashClosed(info, null) }
    }

    fun destroy() {
        destroyed = true
        isReady = false
        WindMillAd.log("destroy splash ad ${request.placementId}")
    }
}
