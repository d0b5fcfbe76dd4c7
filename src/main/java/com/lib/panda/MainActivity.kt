/*
 * Hosts the Unity player and exposes public methods that bridge to native features. These cover
 * WeChat login and image sharing, customer-service sessions, permission requests, device info, and
 * the setup and launch of several ad and offerwall SDKs. Most methods forward their arguments to
 * MainApplication.instance, UnityAndBridge, an SDK entry point, or the ToBidAdLoadHolder created
 * in onCreate. Results go back through UnityAndBridge.msgToUnity, a stored preference or a started
 * activity. The instance state is the lazily built WeChat API, the ad holder, a log switch and the
 * time of the last back press.
 */
package com.lib.panda

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast
import com.android.point.Ls
import com.anythink.core.api.ATSDK
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.duoyou.task.openapi.DyAdApi
import com.jhl.wall.helper.JhlAdSdk
import com.jhl.wall.helper.JhlAdvertPage
import com.jhl.wall.helper.JhlPageConfig
import com.lib.panda.ad.ToBidAdLoadHolder
import com.lib.panda.ad.ToBidSdkHolder
import com.lib.panda.ad.VoiceAdUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.unity3d.player.MyUnityPlayerActivity
import com.xianwan.sdklibrary.helper.XWADPage
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.xianwan.sdklibrary.helper.XWAdSdk
import jfq.wowan.com.myapplication.PlayMeUtil
import net.security.device.api.SecurityDevice

class MainActivity : MyUnityPlayerActivity() {
    /**
     * Built on first use, so no WeChat API object exists until a login or share call. The true
     * argument is the SDK's signature-check flag.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            this, "YOUR_WX_APP_ID", true
        )
    }
    /**
     * Stays null until onCreate runs. Every ad method reaches it through ?., so a call made
     * earlier is skipped silently.
     */
    private var toBidAdLoadHolder: ToBidAdLoadHolder? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("unity", "MainActivity onCreate()")
        toBidAdLoadHolder = ToBidAdLoadHolder(this)
    }

    /**
     * Defaults to false. It is written only by openLog(Boolean) and read only by getLogSwitch.
     */
    private var openLog: Boolean = false

    fun getLogSwitch(): Boolean {
        return openLog
    }

    fun getUnityPlayer(): FrameLayout {
        // When mUnityPlayer is null this returns a new, detached FrameLayout, so callers never
        // receive null. The cast throws if the player is not a FrameLayout.
        return if (mUnityPlayer != null) {
            mUnityPlayer as FrameLayout
        } else {
            FrameLayout(this)
        }
    }


    /**
     * 隐私政策已同意
     */
    fun agreePrivacy() {
        // The stored flag defaults to false. The cast assumes getSpValue hands back a Boolean for
        // this key.
        if (!(getSpValue(
                this,
                "agreePrivacy",
                false
            ) as Boolean)
        ) {
            // The flag is stored before afterAgreeInit runs, so only the first agreement triggers
            // the init and later calls do nothing.
            putSpValue(this, "agreePrivacy", true)
            MainApplication.instance.afterAgreeInit()
        }
    }

    /**
     * Registers the app, then sends an auth request with the snsapi_userinfo scope. The login
     * result arrives asynchronously elsewhere, and any exception is swallowed, so the caller gets
     * no error signal.
     */
    fun LoginWx() {
        try {
            //向微信注册
            api.registerApp("YOUR_WX_APP_ID")
            //向微信请求登录授权
            val req: SendAuth.Req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "none"
            api.sendReq(req)
        } catch (e: Exception) {
        }
    }

    /**
     * 登录客服
     */
    fun loginCustomerService(uid: String, localVisitorId: String) {
        // Runs on the UI thread whatever thread the call comes from. contactCustomerService and
        // logoutCustomerService do the same.
        runOnUiThread { UnityAndBridge.loginKfService(uid, localVisitorId) }
    }

    /**跳转话卡客服*/
    fun contactCustomerService(
        uid: String,
        name: String?,
        phone: String?,
        visitorId: String?
    ) {
        runOnUiThread {
            UnityAndBridge.configAndJumpKf(this, uid, name, phone, visitorId)
        }
    }

    /**退出客服登录*/
    fun logoutCustomerService() {
        runOnUiThread { UnityAndBridge.logout53Kf() }
    }


    fun reqPhonePermission() {
        // Asks for storage and phone-state permissions together. The callback only logs whether
        // all were granted, so the caller learns nothing back.
        PermissionUtils.permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .callback { isAllGranted, granted, deniedForever, denied ->
                LogUtils.e("onGranted:${isAllGranted}")
            }
            .request()
    }


    /**保存图片*/
    fun saveImg(imgData: ByteArray?) {
        // Null data returns without saving anything.
        imgData ?: return
        UnityAndBridge.saveImgFile(imgData)
    }


    /**
     * Decodes imgData into a bitmap, wraps it as the shared image, and sends it to the WeChat
     * target chosen by scene. thumbData is attached unchanged as the preview.
     */
    fun WXShareImage(scene: Int, imgData: ByteArray, thumbData: ByteArray?) {
        //分享图片后要回收图片  避免导致oom
        //需要分享的图片
        val bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.size)
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        //用来显示预览的缩略图
        msg.thumbData = thumbData

        val req = SendMessageToWX.Req()
        // The transaction is "img" followed by the current epoch milliseconds, so shares made in
        // different milliseconds get different ids.
        req.transaction = "img" + System.currentTimeMillis() //transaction用于唯一标识一个请求
        req.message = msg
        req.scene = scene
        api.sendReq(req)
        try {
            // decodeByteArray returns null for bytes it cannot decode, hence the null check. The
            // bitmap is recycled right after sendReq returns.
            if (null != bitmap && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        } catch (e: Exception) {
        }
    }


    //两秒内再次返回才退出
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // The first press compares against 0, shows the toast and stores its time t. A press at
        // t+1500 gives 1500 < 2000 and exits. A press at t+2500 shows the toast again and restarts
        // the window.
        if (currentTimeMillis - previousTimeMillis < 2000L) {
            super.onBackPressed()
        } else {
            Toast.makeText(this, "再点一次退出应用", Toast.LENGTH_SHORT).show()
            previousTimeMillis = currentTimeMillis
        }
    }

    private var previousTimeMillis: Long = 0


    fun initAliSecurity(key: String) {
        MainApplication.instance.initAliSecurity(key)
    }

    fun AliGetDiviceToken() {
        Thread {
            // The token is fetched off the main thread. The result may be null, and only code
            // 10000 forwards the token to Unity under "AndCallGetSession"; every other outcome is
            // dropped silently.
            val deviceToken = SecurityDevice.getInstance().deviceToken
            deviceToken?.let {
                if (10000 == it.code) {
                    val token = it.token
                    UnityAndBridge.msgToUnity(token, "AndCallGetSession")
                }
            }
        }.start()
    }


    fun initSpeechVoiceSdk(appId: String, appSecret: String) {
        MainApplication.instance.initSpeechVoiceSdk(appId, appSecret)
    }


    fun initDySdk(appId: String, key: String) {
        AppLog.e("多游 初始化 : initDySdk")
        DyAdApi.getDyAdApi()
            .init(MainApplication.instance, appId, key, "Panda", true)
    }

    fun JumpAdList(userId: String) {
        AppLog.e("JumpAdList Duoyou => UserID:$userId")
        DyAdApi.getDyAdApi().jumpAdList(this, userId, 0)
    }

    fun initTKSdk(appId: String, key: String) {
        // init must precede start because start runs on the SDK configured by init.
        ATSDK.init(MainApplication.instance, appId, key)
        ATSDK.start()
    }

    fun initToBidSSDK(appId: String) {
        ToBidSdkHolder.initAdSdk(appId, MainApplication.instance)
    }


    //展示插屏广告 toBid
    fun showInterstitialAd(adId: String, userId: String) {
        toBidAdLoadHolder?.showInterstitialAd(adId, userId)
    }

    //加载toBid横幅
    fun loadToBidBanner(adsId: String, userId: String) {
        runOnUiThread { toBidAdLoadHolder?.loadAndShowBanner(adsId, userId) }
    }

    //隐藏toBid横幅
    fun hideToBidBanner() {
        runOnUiThread { toBidAdLoadHolder?.hideBanner() }
    }

    //加载开屏广告
    fun loadToBidSplashAd(adsId: String, userId: String) {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one. The splash load then runs on the UI thread after 500 ms.
        Handler().postDelayed({
            runOnUiThread { toBidAdLoadHolder?.loadSplash(adsId, userId) }
        }, 500L)

    }

    //加载ToBid激励视频
    fun loadToBidRewardVideoAd(adsId: String, userId: String, extra: String) {
        // Unlike the banner and splash calls, this one and loadTaKuRewardAd run on the caller's
        // thread.
        toBidAdLoadHolder?.loadAndShowRewardVideo(adsId, userId, extra)
    }

    //加载taKu激励视频
    fun loadTaKuRewardAd(adsId: String, userId: String, extra: String?) {
        toBidAdLoadHolder?.loadTakuRewardVideoShow(adsId, userId, extra)
    }

    //加载广告超时  type =0  taKu视频广告；type=1 toBid 视频广告
    fun loadAdTimeout(type: Int) {
        // 1 selects the ToBid timeout and 0 the TaKu timeout. Any other value does nothing.
        if (1 == type) toBidAdLoadHolder?.setToBidTimeout()
        else if (0 == type) toBidAdLoadHolder?.setTaKuTimeout()
    }

    //智能语音
    fun loadVoiceAd(userId: String) {
        VoiceAdUtil.loadAndShow(this, userId)
    }


    fun startWebAct(link: String) {
        // The link travels in the "url" extra. startWebAct2 does the same for PandaWeb2Activity.
        startActivity(Intent(this, PandaWebActivity::class.java).putExtra("url", link))
    }

    fun startWebAct2(link: String) {
        startActivity(Intent(this, PandaWeb2Activity::class.java).putExtra("url", link))
    }


    fun getAndVersion(): Int {
        // Returns the API level, for example 30 on Android 11.
        return Build.VERSION.SDK_INT
    }

    fun getAndBrandName(): String {
        return Build.BRAND
    }

    fun getAndOsName(): String {
        // Build.DISPLAY is the build's display ID string, not a bare OS name.
        return Build.DISPLAY
    }


    //去玩赚钱
    fun initPlayMeSdk() {
        PlayMeUtil.init(
            MainApplication.instance,
            "com.lehayou.pandatycoon.fileprovider",
            false,
            false
        )
    }

    fun openPlayMeAct(uid: String) {
        // Uses the IMEI when READ_PHONE_STATE is granted and the Android ID otherwise. Either
        // value is passed to openIndex together with the OAID.
        val imei = if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            PhoneUtils.getIMEI()
        } else {
            DeviceUtils.getAndroidID()
        }

        PlayMeUtil.openIndex(
            this,
            "YOUR_PLAYME_APP_ID",
            uid,
            imei,
            MainApplication.instance.getOAID(),
            "YOUR_PLAYME_APP_KEY"
        )
    }

    fun initDZSdk() {
        Ls.getWrapper().initSdk(MainApplication.instance, "YOUR_DZ_APP_ID", "YOUR_DZ_APP_KEY", true)
        // The OAID is set right after initSdk, so the SDK is configured before the OAID is handed
        // to it.
        Ls.getWrapper().setOaid(MainApplication.instance.getOAID())
    }

    fun openDZAct(userid: Int) {
        Ls.getWrapper().routeIndex(this, userid)
    }


    fun initXWSdk() {
        XWAdSdk.init(MainApplication.instance, "YOUR_XW_APP_ID", "YOUR_XW_APP_KEY")
    }

    fun openXWAct(userid: String) {
        val configBuilder = XWADPageConfig.Builder(userid)
        // Uses page type 0, the given title and the OAID, keeps the bottom tab and hides the
        // floating menu. openJlAct builds the same configuration for its own SDK.
        val config = configBuilder.pageType(0).actionBarTitle("试玩游戏")
            .msaOAID(MainApplication.instance.getOAID())
            .setNoBottomTab(false).setShowFloatMenu(false).build()

        XWADPage.jumpToAD(config)
    }


    fun initJlSdk() {
        JhlAdSdk.init(MainApplication.instance, "YOUR_JL_APP_ID", "YOUR_JL_APP_KEY")
    }

    fun openJlAct(userid: String) {
        val configBuilder = JhlPageConfig.Builder(userid)
        val config =
            configBuilder.pageType(0).actionBarTitle("试玩游戏")
                .msaOAID(MainApplication.instance.getOAID())
                .setNoBottomTab(false).setShowFloatMenu(false).build()

        JhlAdvertPage.jumpToAD(config)
    }


    fun testToast() {
        // The toast shows only while this stored flag is false or absent. Nothing in this class
        // sets it.
        if (!(getSpValue(
                this,
                "newpanda_visitorid_1123_first",
                false
            ) as Boolean)
        )
            Toast.makeText(
                this,
                "testToast", Toast.LENGTH_SHORT
            ).show()
    }


    fun openLog(isOpen: Boolean) {
        // Kotlin allows this method and the openLog property to share a name. This method is the
        // only place the switch is changed.
        openLog = isOpen
    }

}
