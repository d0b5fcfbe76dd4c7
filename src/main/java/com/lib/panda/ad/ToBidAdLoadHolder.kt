/*
 * Loads and shows rewarded video, splash, interstitial and banner ads for a MainActivity that
 * hosts a Unity player, using the anythink rewarded video API and the windmill SDK. Each public
 * entry point builds a request, attaches a listener and starts loading, and the listener shows the
 * ad once loading succeeds. Rewarded and splash events are turned into AdStateCode values and
 * passed to sendMsg, which writes them as JSON to UnityAndBridge under "OnAdMsgReceive". Shared
 * flags coordinate the flows: isClicked limits click reports, the two timeout flags stop a
 * late-loaded rewarded ad from being shown, and splashShowing, isInterShowing and bannerShowing
 * block overlapping shows. Splash and banner views are attached to the Unity player view and
 * detached when the ad closes.
 */
package com.lib.panda.ad

import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.Gson
import com.lib.panda.MainActivity
import com.lib.panda.R
import com.lib.panda.UnityAndBridge
import com.windmill.sdk.WindMillError
import com.windmill.sdk.banner.WMBannerAdListener
import com.windmill.sdk.banner.WMBannerAdRequest
import com.windmill.sdk.banner.WMBannerView
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardAdRequest
import com.windmill.sdk.reward.WMRewardInfo
import com.windmill.sdk.splash.IWMSplashEyeAd
import com.windmill.sdk.splash.WMSplashAd
import com.windmill.sdk.splash.WMSplashAdListener
import com.windmill.sdk.splash.WMSplashAdRequest
import org.json.JSONObject

/**
 * Keeps one ad object per ad kind in its fields, and each new load replaces the reference stored
 * there.
 */
class ToBidAdLoadHolder(private val activity: MainActivity) {

    private val gson = Gson()
    private var mTaKuVideoAd: ATRewardVideoAd? = null
    private var rewardVideoAd: WMRewardAd? = null

    private var splashAd: WMSplashAd? = null
    private var splashParent: View? = null
    private var splashContainer: FrameLayout? = null
    /**
     * True from splash load success until dismissSplashAd runs, and loadSplash returns at once
     * while it is set.
     */
    private var splashShowing = false
    /**
     * Shared by both rewarded flows and reset at each load, so Unity gets at most one click code
     * per load.
     */
    private var isClicked = false
    /**
     * When true at load success, the anythink ad is loaded but not shown; each load call resets
     * it.
     */
    private var loadTKTimeout = false
    /**
     * Same rule as loadTKTimeout, applied to the windmill reward flow.
     */
    private var loadTBTimeout = false

    /**
     * Loads an anythink rewarded video and shows it from the load callback; userId and the
     * optional userdata are handed over as a JSON custom ext at show time.
     */
    fun loadTakuRewardVideoShow(
        adsId: String,
        userId: String,
        userdata: String?
    ) {
        // Cleared before loading so that a timeout from an earlier request cannot block this one,
        // which means setTaKuTimeout only has an effect when it is called after this method.
        loadTKTimeout = false
        isClicked = false
        mTaKuVideoAd = ATRewardVideoAd(activity, adsId)
        // Serialized with Gson at show time; for example, userId "u1" with null userdata gives
        // {"user_id":"u1"}.
        val customData: MutableMap<String, Any> = HashMap()
        //展示时传入的自定义参数
        customData["user_id"] = userId
        if (userdata!=null) {
            customData["user_custom_data"] = userdata
        }
        mTaKuVideoAd?.let { ad ->
            ad.setAdListener(object : ATRewardVideoListener {
                override fun onRewardedVideoAdLoaded() {
                    adLog("taku激励---onRewardedVideoAdLoaded")
                    // Shows only when no timeout has been flagged and the ad reports ready;
                    // otherwise the ad stays unshown and Unity is not told.
                    if (!loadTKTimeout && ad.isAdReady){
                        ad.show(activity,ATShowConfig.Builder().showCustomExt(gson.toJson(customData)).build())
                    }
                }

                override fun onRewardedVideoAdFailed(adError: AdError?) {
                    adLog("taku激励---onRewardedVideoAdFailed")
                    // A null error still sends code 7, with an empty message.
                    sendMsg(AdStateCode.RewardVideo_AdLoadFailed, adError ?.desc?:"")
                }

                override fun onRewardedVideoAdPlayStart(entity: ATAdInfo?) {
                    adLog("taku激励---onRewardedVideoAdPlayStart")
                    sendMsg(AdStateCode.RewardVideo_AdPlayStart)
                }

                override fun onRewardedVideoAdPlayEnd(entity: ATAdInfo?) {
                    adLog("taku激励---onRewardedVideoAdPlayEnd")
                    sendMsg(AdStateCode.RewardVideo_AdPlayEnd)
                }

                override fun onRewardedVideoAdPlayFailed(adError: AdError?, entity: ATAdInfo?) {
                    adLog("taku激励---onRewardedVideoAdPlayFailed")
                    sendMsg(AdStateCode.RewardVideo_AdPlayFailed, adError ?.desc?:"")
                }

                override fun onRewardedVideoAdClosed(entity: ATAdInfo?) {
                    adLog("taku激励---onRewardedVideoAdClosed")
                    sendMsg(AdStateCode.RewardVideo_AdClosed)
                }

                override fun onRewardedVideoAdPlayClicked(entity: ATAdInfo?) {
                    adLog("taku激励---onRewardedVideoAdPlayClicked")
                    // Guards against repeated click callbacks, so Unity sees code 5 once per load
                    // call.
                    if (!isClicked) {
                        isClicked = true
                        sendMsg(AdStateCode.RewardVideo_AdPlayClicked)
                    }
                }

                override fun onReward(entity: ATAdInfo) {
                    adLog("taku激励---onReward")
                    sendMsg(AdStateCode.RewardVideo_AdReward)
                }

            })
            // Loading starts only after the listener is attached, and showing then happens inside
            // onRewardedVideoAdLoaded.
            ad.load()
        }
    }

    /**
     * The windmill counterpart of the anythink rewarded flow, sending the same codes to Unity;
     * extra is placed under the key "extra" in the request options.
     */
    fun loadAndShowRewardVideo(adsId: String, userId: String, extra: String) {
        isClicked = false
        loadTBTimeout = false
        val extraMap: MutableMap<String, Any> = HashMap()
        //必填扩展参数
        extraMap["extra"] = extra
        //创建广告请求
        val wmRequest = WMRewardAdRequest(adsId, userId, extraMap)
        rewardVideoAd = WMRewardAd(activity, wmRequest)
        rewardVideoAd?.setRewardedAdListener(object : WMRewardAdListener {
            override fun onVideoAdLoadSuccess(adInfo: String) {
                adLog("tobid激励---onVideoAdLoadSuccess")
                //广告加载成功，未超时则展示
                if (!loadTBTimeout) {
                    // Reads the rewardVideoAd field when the callback runs, so it shows the ad
                    // most recently created by this method.
                    rewardVideoAd?.show(activity, null)
                }
            }

            override fun onVideoAdLoadError(error: WindMillError?, placementId: String) {
                adLog("tobid激励---onVideoAdLoadError")
                //广告加载失败
                sendMsg(AdStateCode.RewardVideo_AdLoadFailed, error ?.message?:"")
            }

            override fun onVideoAdPlayStart(info: AdInfo) {
                adLog("tobid激励---onVideoAdPlayStart")
                //广告开始播放
                sendMsg(AdStateCode.RewardVideo_AdPlayStart)
            }

            override fun onVideoAdPlayError(error: WindMillError?, placementId: String) {
                adLog("tobid激励---onVideoAdPlayError")
                //广告播放失败
                sendMsg(AdStateCode.RewardVideo_AdPlayFailed, error ?.message?:"")
            }

            override fun onVideoAdPlayEnd(info: AdInfo) {
                adLog("tobid激励---onVideoAdPlayEnd")
                //广告播放完毕
                sendMsg(AdStateCode.RewardVideo_AdPlayEnd)
            }

            override fun onVideoAdClicked(info: AdInfo) {
                adLog("tobid激励---onVideoAdClicked")
                if (!isClicked) {
                    isClicked = true
                    //广告被点击
                    sendMsg(AdStateCode.RewardVideo_AdPlayClicked)
                }
            }

            override fun onVideoAdClosed(info: AdInfo) {
                adLog("tobid激励---onVideoAdClosed")
                //广告关闭
                sendMsg(AdStateCode.RewardVideo_AdClosed)
            }

            override fun onVideoRewarded(
                adInfo: AdInfo,
                wmRewardInfo: WMRewardInfo
            ) {
                adLog("tobid激励---onVideoRewarded：" + wmRewardInfo.isReward)
                //激励发放成功
                if (wmRewardInfo.isReward) {
                    //在这里通知用户发放激励
                    sendMsg(AdStateCode.RewardVideo_AdReward)
                }
            }
        })
        // Called after the listener is set; the ad is shown from onVideoAdLoadSuccess.
        rewardVideoAd?.loadAd()
        adLog("开始加载tobid激励---")
    }

    //激励加载超时，加载成功后不再展示
    fun setTaKuTimeout() {
        loadTKTimeout = true
    }

    /**
     * Has an effect only if called after loadAndShowRewardVideo, because that method clears the
     * flag.
     */
    fun setToBidTimeout() {
        loadTBTimeout = true
    }


    //加载开屏广告，加载成功后展示
    fun loadSplash(adUnitId: String, userId: String) {
        // Ignored while a splash is loaded or on screen; the flag is cleared on load failure or
        // dismissal.
        if (splashShowing) return
        //创建开屏广告展示到的ViewGroup,用于接收广告控件
        splashParent = View.inflate(activity, R.layout.splash_ad_parent, null)
        splashContainer = splashParent?.findViewById<FrameLayout>(R.id.fl_ad)
        val extra: MutableMap<String, Any> = HashMap()
        extra["ad_key_width"] = ScreenUtils.getScreenWidth()
        // The requested height is the screen minus 100 dp; for example, a 2400 px screen at
        // density 3 gives 2400 − 300 = 2100 px.
        extra["ad_key_height"] = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(100f)
        //创建广告请求
        val wmRequest = WMSplashAdRequest(adUnitId, userId, extra)
        wmRequest.setDisableAutoHideAd(true)
        splashAd = WMSplashAd(activity, wmRequest, object : WMSplashAdListener {
            override fun onSplashAdSuccessPresent(info: AdInfo?) {
            }

            override fun onSplashAdSuccessLoad(adUnitId: String?) {
                // Set before showSplashAd, so a second loadSplash call arriving during the show
                // returns at once.
                splashShowing = true
                //广告请求成功,展示广告
                showSplashAd()
            }

            override fun onSplashAdFailToLoad(error: WindMillError?, adUnitId: String?) {
                splashShowing = false
                //广告请求失败
                sendMsg(AdStateCode.SplashAd_LoadFailed, error?.message?:"")
                // Because splashContainer is already set here, Unity receives SplashAd_Close right
                // after SplashAd_LoadFailed.
                dismissSplashAd()
            }

            override fun onSplashClosed(info: AdInfo?, splashEyeAd: IWMSplashEyeAd?) {
                //广告关闭
                dismissSplashAd()
            }

            override fun onSplashAdClicked(info: AdInfo?) {
            }
        })

        // Only loads the ad; showing happens in onSplashAdSuccessLoad through showSplashAd.
        splashAd?.loadAdOnly()
    }

    //显示开屏广告
    private fun showSplashAd() {
        // Acts only when the ad is ready: it empties the container, starts the 5-second timer,
        // shows into the container, reports code 9, and then attaches the parent to the Unity
        // player.
        if (splashAd?.isReady == true) {
            splashShowing = true
            splashContainer?.removeAllViews()
            // splashHandler receives WHAT_SPLASH after 5000 ms and calls dismissSplashAd only if
            // splashShowing has been cleared by then.
            splashHandler.sendEmptyMessageDelayed(WHAT_SPLASH, 5000)
            splashAd?.showAd(splashContainer)
            sendMsg(AdStateCode.SplashAd_LoadSuccess)
            // Removing the view first prevents the exception that ViewGroup.addView throws for a
            // child already attached, and re-adding puts the view last in draw order.
            activity.getUnityPlayer().removeView(splashParent)
            activity.getUnityPlayer().addView(splashParent)
        }
    }

    /**
     * Destroys the ad and cancels the pending timer, then, if a container exists, empties it,
     * sends code 10 and detaches the parent. Any exception is swallowed, so callers carry on.
     */
    private fun dismissSplashAd() {
        splashShowing = false
        try {
            splashAd?.destroy()
            splashHandler.removeMessages(WHAT_SPLASH)
            if (splashContainer != null) {
                splashContainer!!.removeAllViews()
                sendMsg(AdStateCode.SplashAd_Close)
                activity.getUnityPlayer().removeView(splashParent)
            }
        } catch (_: Exception) {

        }

    }

    private var interstitialAd: WMInterstitialAd? = null
    private var isInterShowing: Boolean = false
    /**
     * Loads a windmill interstitial with empty options and shows it on load success; no
     * interstitial event is reported to Unity.
     */
    fun showInterstitialAd(adId: String, userId: String) {
        // The flag is set on load success and cleared on close or play error. A load error leaves
        // it false, so a new request can proceed.
        if (isInterShowing) return
        //创建广告请求
        val wmRequest = WMInterstitialAdRequest(adId, userId, LinkedHashMap())
        //创建插屏广告对象
        interstitialAd = WMInterstitialAd(activity, wmRequest)
        interstitialAd?.setInterstitialAdListener(object : WMInterstitialAdListener {
            override fun onInterstitialAdClicked(info: AdInfo?) {
                //广告点击回调
            }

            override fun onInterstitialAdLoadSuccess(adUnitId: String) {
                // Set before showing, so requests that arrive while the ad is on screen return at
                // once.
                isInterShowing = true
                //广告请求成功，展示广告
                showInterstitialAd()
            }

            override fun onInterstitialAdLoadError(error: WindMillError?, adUnitId: String?) {
                //广告请求失败
            }

            override fun onInterstitialAdPlayStart(adInfo: AdInfo?) {
                //广告开始播放回调
            }

            override fun onInterstitialAdPlayEnd(adInfo: AdInfo?) {
                //广告播放结束回调
            }

            override fun onInterstitialAdPlayError(error: WindMillError?, adUnitId: String?) {
                //广告播放失败
                destroyAd()
            }

            override fun onInterstitialAdClosed(info: AdInfo?) {
                isInterShowing = false
                //广告关闭回调
                destroyAd()
            }
        })
        interstitialAd?.loadAd()
    }

    /**
     * Reads the interstitialAd field, so it acts on the ad created by the latest public
     * showInterstitialAd call.
     */
    private fun showInterstitialAd() {
        if (interstitialAd != null && interstitialAd!!.isReady) {
            interstitialAd?.show(activity, HashMap())
        }
    }

    /**
     * Clears the flag and drops the reference after destroying the ad, so the next request builds
     * a fresh one.
     */
    private fun destroyAd() {
        isInterShowing = false
        interstitialAd?.destroy()
        interstitialAd = null
    }

    //banner广告
    private var mBannerView: WMBannerView? = null
    private var mBannerContainer: FrameLayout? = null
    private var bannerShowing = false
    /**
     * The container is built once and then reused: it spans the full Unity player width and one
     * tenth of its height, sits at the bottom and has a white background. For example, a 1080×2400
     * px player gives a 1080×240 px container.
     */
    fun loadAndShowBanner(adsId: String, userId: String) {
        if (mBannerContainer == null) {
            mBannerContainer = FrameLayout(activity)
            val bannerLayoutParams = FrameLayout.LayoutParams(
                activity.getUnityPlayer().width,
                activity.getUnityPlayer().height / 10
            )
            bannerLayoutParams.gravity = Gravity.BOTTOM //   设置广告位置
            mBannerContainer?.layoutParams = bannerLayoutParams //广告位置
            mBannerContainer?.setBackgroundColor(Color.WHITE)
        }
        // A new banner view is created on every call. hideBanner destroys the current one first.
        hideBanner()
        mBannerView = WMBannerView(activity)
        mBannerView?.setAdListener(object : WMBannerAdListener {
            override fun onAdShown(windMillAdInfo: AdInfo?) {


            }

            override fun onAdClosed(windMillAdInfo: AdInfo?) {
                // A close destroys the banner view and detaches the container through the same
                // path as a public hideBanner call.
                hideBanner()
            }

            override fun onAdClicked(windMillAdInfo: AdInfo?) {

            }

            override fun onAdAutoRefreshed(windMillAdInfo: AdInfo?) {

            }

            override fun onAdAutoRefreshFail(
                windMillAdError: WindMillError?,
                adUnitId: String?
            ) {

            }

            override fun onAdLoadSuccess(adUnitId: String?) {

                // showBannerAd only attaches the banner when it is ready and not already shown, so
                // repeated load successes do nothing more.
                showBannerAd()
            }

            override fun onAdLoadError(windMillAdError: WindMillError?, adUnitId: String?) {
                // Only the container is emptied here, and it stays wherever it is attached.
                mBannerContainer?.removeAllViews()
            }
        })
        mBannerView?.setAutoAnimation(true)
        val bannerOptions = HashMap<String, Any?>()
        //视图宽度，单位：dp
        val bannerWidth = SizeUtils.px2dp(ScreenUtils.getScreenWidth().toFloat())
        //视图高度，单位：dp
        val bannerHeight = SizeUtils.px2dp(activity.getUnityPlayer().height / 10f)
        // Sizes are sent in dp; for example, at density 3 a 240 px tenth of the player becomes 80
        // dp, and px2dp returns a whole number.
        bannerOptions["ad_key_width"] = bannerWidth
        bannerOptions["ad_key_height"] = bannerHeight
        //创建广告请求
        val bannerRequest =
            WMBannerAdRequest(adsId, userId, bannerOptions)
        //加载广告
        mBannerView?.loadAd(bannerRequest)
    }

    private fun showBannerAd() {
        // bannerShowing is true while the banner is attached. A further load success is ignored
        // until hideBanner clears it.
        if (mBannerView?.isReady == true && !bannerShowing) {
            bannerShowing = true
            // The banner view is centered inside the bottom container at its own wrapped size.
            mBannerContainer?.removeAllViews()
            val params =
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            params.gravity = Gravity.CENTER //   设置广告位置
            mBannerContainer?.addView(mBannerView, params)
            // Removing before adding avoids the already-attached exception and puts the container
            // on top of the Unity player's children.
            activity.getUnityPlayer().removeView(mBannerContainer)
            activity.getUnityPlayer().addView(mBannerContainer)
        }
    }

    /**
     * Clears bannerShowing so that a later load success can attach again, then destroys the view
     * and drops the reference.
     */
    fun hideBanner() {
        bannerShowing = false
        mBannerContainer?.removeAllViews()
        activity.getUnityPlayer().removeView(mBannerContainer)
        mBannerView?.destroy()
        mBannerView = null

    }

    /**
     * The no-argument Handler uses the Looper of the thread that constructs this holder, so the
     * splash timer fires on that thread.
     */
    private val splashHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // At the 5-second mark the splash is dismissed only if splashShowing is already
                // false.
                WHAT_SPLASH -> if (!splashShowing) {
                    dismissSplashAd()
                }
            }
        }
    }

    /**
     * Logs only when the activity's log switch is on.
     */
    private fun adLog(logStr: String) {
        if (activity.getLogSwitch()) Log.i("广告日志", logStr)
    }

    companion object {
        /**
         * The message code for the splash timer, used both to send the timer message and to remove
         * it.
         */
        private const val WHAT_SPLASH = 5
    }


    /**
     * Every reported ad event reaches Unity through here as JSON; for example, code 7 with the
     * message "err" gives {"code":7,"msg":"err"}. Exceptions from building the JSON or from the
     * bridge are swallowed, so a failed send is silent.
     */
    private fun sendMsg(code: Int, msg: String = "") {
        try {
            val str = JSONObject().apply {
                put("code", code)
                put("msg", msg)
            }.toString()
            UnityAndBridge.msgToUnity(str, "OnAdMsgReceive")
        } catch (_: Exception) {

        }

    }
}
