/*
 * Loads a voice ad for a user and shows it once it has loaded. Each outcome goes to Unity as a
 * JSON message with a code and a msg, sent through UnityAndBridge.msgToUnity to OnAdMsgReceive. A
 * load error sends the SDK's error text; a close, a reward or a show error sends an empty msg. An
 * exception thrown while starting the load only shows a toast and never reaches Unity.
 */
package com.lib.panda.ad

import android.app.Activity

import com.blankj.utilcode.util.ToastUtils
import com.lib.panda.UnityAndBridge
import com.xlx.speech.voicereadsdk.bean.AdSlot
import com.xlx.speech.voicereadsdk.entrance.SimpleVoiceAdListener
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk
import com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener

import org.json.JSONObject

object VoiceAdUtil {

    fun loadAndShow(activity: Activity, userId: String) {
        try {
            val adSlot = AdSlot.Builder()
                .setResourceId("1913516966")
                .setUserId(userId)
                .build()
            SpeechVoiceSdk.getAdManger().loadVoiceAd(
                activity, adSlot,
                object : VoiceAdLoadListener {
                    // Showing is chained here, so showVoiceAd runs only after a successful load,
                    // and preEcpm is ignored.
                    override fun onAdLoadSuccess(preEcpm: String?) {
//                展示广告
                        showVoiceAd(activity)
                    }

                    override fun onAdLoadError(errorCode: Int, errorMsg: String) {
                        sendMsg(AdStateCode.Voice_Ad_Load_Failed, errorMsg)
                    }
                })
        } catch (e: Exception) {
            // A throw while building the slot or requesting the ad only shows a short toast and
            // sends nothing to Unity.
            ToastUtils.showShort("语音广告加载失败")
        }
    }

    fun showVoiceAd(activity: Activity) {
        try {
            SpeechVoiceSdk.getAdManger()
                .showVoiceAd(activity, object : SimpleVoiceAdListener() {
                    override fun onAdClose() {
                        super.onAdClose()
                        sendMsg(AdStateCode.Voice_Ad_Close)
                    }

                    override fun onAdError(errorCode: Int) {
                        super.onAdError(errorCode)
                        sendMsg(AdStateCode.Voice_Ad_Show_Failed, "")
                    }

                    override fun onRewardVerify(requestId: String, tagId: String, rewardAmount: String) {
                        super.onRewardVerify(requestId, tagId, rewardAmount)
                        sendMsg(AdStateCode.Voice_Ad_Reward, "")
                    }
                })
        } catch (e: Exception) {
            sendMsg(AdStateCode.Voice_Ad_Show_Failed, "")
        }
    }



    /**
     * Produces a payload such as {"code":<code>,"msg":""}; any exception from JSON or the bridge
     * is swallowed, so callers never see a failure.
     */
    fun sendMsg(code: Int, msg: String = "") {
        try {
            val obj = JSONObject()
            obj.put("code", code)
            obj.put("msg", msg)
            UnityAndBridge.msgToUnity(obj.toString(), "OnAdMsgReceive")
        } catch (e: Exception) {

        }
    }
}
