// Stand-in for the ToBid (WindMill) SDK's reward video ad: it plays, rewards and closes.
package com.windmill.sdk.reward

import android.app.Activity
import com.windmill.sdk.WMAdRequest
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo

class WMRewardAdRequest(placementId: String, userId: String, options: Map<String, Any?>) :
    WMAdRequest(placementId, userId, options)

class WMRewardInfo(val isReward: Boolean)

interface WMRewardAdListener {
    fun onVideoAdLoadSuccess(adInfo: String)
    fun onVideoAdLoadError(error: WindMillError?, placementId: String)
    fun onVideoAdPlayStart(info: AdInfo)
    fun onVideoAdPlayError(error: WindMillError?, placementId: String)
    fun onVideoAdPlayEnd(info: AdInfo)
    fun onVideoAdClicked(info: AdInfo)
    fun onVideoAdClosed(info: AdInfo)
    fun onVideoRewarded(adInfo: AdInfo, wmRewardInfo: WMRewardInfo)
}

class WMRewardAd(activity: Activity, private val request: WMRewardAdRequest) {
    private var listener: WMRewardAdListener? = null
    var isReady = false
        private set

    fun setRewardedAdListener(listener: WMRewardAdListener) {
        this.listener = listener
    }

    fun loadAd() = WindMillAd.load(request, { listener?.onVideoAdLoadError(it, request.placementId) }) {
        isReady = true
        listener?.onVideoAdLoadSuccess(request.placementId)
    }

    fun show(activity: Activity, options: HashMap<String, String>?) {
        if (!isReady) return WindMillAd.log("${request.placementId} is not ready")
        isReady = false
        // No video plays here and only the callbacks fire on timers, while the real ad shows a
        // full-screen video.
        WindMillAd.play(request, options, { listener?.onVideoAdPlayStart(it) }) {
            listener?.onVideoAdPlayEnd(it)
            listener?.onVideoRewarded(it, WMRewardInfo(true))
            listener?.onVideoAdClosed(it)
        }
    }
}
