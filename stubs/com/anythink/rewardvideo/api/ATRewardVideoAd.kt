// Stand-in for the TaKu (AnyThink) SDK's reward video ad: it plays, rewards and closes.
package com.anythink.rewardvideo.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError

interface ATRewardVideoListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdFailed(adError: AdError?)
    fun onRewardedVideoAdPlayStart(entity: ATAdInfo?)
    fun onRewardedVideoAdPlayEnd(entity: ATAdInfo?)
    fun onRewardedVideoAdPlayFailed(adError: AdError?, entity: ATAdInfo?)
    fun onRewardedVideoAdClosed(entity: ATAdInfo?)
    fun onRewardedVideoAdPlayClicked(entity: ATAdInfo?)
    fun onReward(entity: ATAdInfo)
}

class ATRewardVideoAd(activity: Activity, private val placementId: String) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: ATRewardVideoListener? = null
    var isAdReady = false
        private set

    fun setAdListener(listener: ATRewardVideoListener) {
        this.listener = listener
    }

    fun load() {
        ATSDK.log("load $placementId")
        val error = when {
            ATSDK.appId == null -> AdError("TaKu SDK is not initialised")
            placementId.isBlank() -> AdError("placement id is blank")
            else -> null
        }
        handler.post {
            if (error != null) {
                listener?.onRewardedVideoAdFailed(error)
            } else {
                isAdReady = true
                listener?.onRewardedVideoAdLoaded()
            }
        }
    }

    fun show(activity: Activity, config: ATShowConfig) {
        if (!isAdReady) return ATSDK.log("reward ad $placementId is not ready")
        isAdReady = false
        ATSDK.log("show $placementId with custom ext ${config.customExt}")
        val info = ATAdInfo(placementId)
        handler.post { listener?.onRewardedVideoAdPlayStart(info) }
        // Here playback always ends, rewards and closes after a fixed 3000 ms. In the real SDK
        // these callbacks follow the actual ad and what the user does.
        handler.postDelayed({
            listener?.onRewardedVideoAdPlayEnd(info)
            listener?.onReward(info)
            listener?.onRewardedVideoAdClosed(info)
        }, 3000L)
    }
}
