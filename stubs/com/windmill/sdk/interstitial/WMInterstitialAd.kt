// Stand-in for the ToBid (WindMill) SDK's interstitial ad: it plays, then closes; on a finishing
// activity it fails to play.
package com.windmill.sdk.interstitial

import android.app.Activity
import com.windmill.sdk.WMAdRequest
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo

class WMInterstitialAdRequest(placementId: String, userId: String, options: Map<String, Any?>) :
    WMAdRequest(placementId, userId, options)

interface WMInterstitialAdListener {
    fun onInterstitialAdClicked(info: AdInfo?)
    fun onInterstitialAdLoadSuccess(adUnitId: String)
    fun onInterstitialAdLoadError(error: WindMillError?, adUnitId: String?)
    fun onInterstitialAdPlayStart(adInfo: AdInfo?)
    fun onInterstitialAdPlayEnd(adInfo: AdInfo?)
    fun onInterstitialAdPlayError(error: WindMillError?, adUnitId: String?)
    fun onInterstitialAdClosed(info: AdInfo?)
}

class WMInterstitialAd(activity: Activity, private val request: WMInterstitialAdRequest) {
    private var listener: WMInterstitialAdListener? = null
    var isReady = false
        private set

    fun setInterstitialAdListener(listener: WMInterstitialAdListener) {
        this.listener = listener
    }

    fun loadAd() = WindMillAd.load(request, { listener?.onInterstitialAdLoadError(it, request.placementId) }) {
        isReady = true
        listener?.onInterstitialAdLoadSuccess(request.placementId)
    }

    fun show(activity: Activity, options: HashMap<String, String>?) {
        if (!isReady) return WindMillAd.log("${request.placementId} is not ready")
        isReady = false
        if (activity.isFinishing) return WindMillAd.later {
            listener?.onInterstitialAdPlayError(WindMillError(600002, "activity is finishing"), request.placementId)
        }
        // Nothing is drawn here and only the callbacks fire, while the real interstitial shows a
        // full-screen ad.
        WindMillAd.play(request, options, { listener?.onInterstitialAdPlayStart(it) }) {
            listener?.onInterstitialAdPlayEnd(it)
            listener?.onInterstitialAdClosed(it)
        }
    }

    fun destroy() {
        isReady = false
        listener = null
        WindMillAd.log("destroy interstitial ad ${request.placementId}")
    }
}
