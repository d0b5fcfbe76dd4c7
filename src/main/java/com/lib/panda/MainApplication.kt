package com.lib.panda

import android.app.Application
import com.blankj.utilcode.util.DeviceUtils
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk
import net.security.device.api.SecurityDevice

class MainApplication : Application() {
    companion object {
        lateinit var instance: MainApplication
    }

    private var oaid = ""

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Once the privacy agreement is stored, every start runs the deferred initialisation.
        if (getSpValue(this, "agreePrivacy", false) as Boolean) {
            afterAgreeInit()
        }
    }

    /**
     * 同意隐私政策后的初始化
     */
    fun afterAgreeInit() {
        oaid = DeviceUtils.getUniqueDeviceId()
    }

    /**
     * The device identifier given to the offer walls; "" until the privacy agreement.
     */
    fun getOAID(): String {
        return oaid
    }

    fun initAliSecurity(key: String) {
        SecurityDevice.getInstance().init(this, key)
    }

    fun initSpeechVoiceSdk(appId: String, appSecret: String) {
        SpeechVoiceSdk.init(this, appId, appSecret)
    }
}
