// Stand-in for the voice ad SDK, which no registry serves: it keeps the app id and loads one
// voice ad at a time on the main looper without reaching an ad server.
package com.xlx.speech.voicereadsdk.entrance

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.xlx.speech.voicereadsdk.bean.AdSlot

interface VoiceAdLoadListener {
    fun onAdLoadSuccess(preEcpm: String?)
    fun onAdLoadError(errorCode: Int, errorMsg: String)
}

open class SimpleVoiceAdListener {
    open fun onAdClose() {}

    open fun onAdError(errorCode: Int) {}

    open fun onRewardVerify(requestId: String, tagId: String, rewardAmount: String) {}
}

object SpeechVoiceSdk {
    private var appId: String? = null
    private val adManager = VoiceAdManager()

    fun init(context: Context, appId: String, appSecret: String) {
        this.appId = appId
        log("init app id $appId")
    }

    fun getAdManger(): VoiceAdManager = adManager

    private fun log(message: String) {
        Log.i("SpeechVoiceSdk", message)
    }

    class VoiceAdManager internal constructor() {
        private val handler = Handler(Looper.getMainLooper())
        private var loadedSlot: AdSlot? = null

        fun loadVoiceAd(activity: Activity, adSlot: AdSlot, listener: VoiceAdLoadListener) {
            log("load voice ad ${adSlot.resourceId} for ${adSlot.userId}")
            handler.post {
                when {
                    appId == null -> listener.onAdLoadError(1001, "voice SDK is not initialised")
                    adSlot.resourceId.isNullOrBlank() -> listener.onAdLoadError(1002, "resource id is blank")
                    else -> {
                        loadedSlot = adSlot
                        listener.onAdLoadSuccess(null)
                    }
                }
            }
        }

        fun showVoiceAd(activity: Activity, listener: SimpleVoiceAdListener) {
            val slot = loadedSlot
            loadedSlot = null
            // Nothing is shown here: the reward and close callbacks fire at once, while the real
            // SDK first plays its voice ad.
            handler.post {
                if (slot == null) {
                    log("show voice ad: none loaded")
                    listener.onAdError(1003)
                } else {
                    log("show voice ad ${slot.resourceId} to ${slot.userId}")
                    listener.onRewardVerify("${slot.userId}-${System.currentTimeMillis()}", slot.resourceId!!, "1")
                    listener.onAdClose()
                }
            }
        }
    }
}
