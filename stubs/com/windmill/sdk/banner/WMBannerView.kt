// Stand-in for the ToBid (WindMill) SDK's banner: a view whose plain content shows once loaded.
package com.windmill.sdk.banner

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.windmill.sdk.WMAdRequest
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo

class WMBannerAdRequest(placementId: String, userId: String, options: Map<String, Any?>) :
    WMAdRequest(placementId, userId, options)

interface WMBannerAdListener {
    fun onAdShown(windMillAdInfo: AdInfo?)
    fun onAdClosed(windMillAdInfo: AdInfo?)
    fun onAdClicked(windMillAdInfo: AdInfo?)
    fun onAdAutoRefreshed(windMillAdInfo: AdInfo?)
    fun onAdAutoRefreshFail(windMillAdError: WindMillError?, adUnitId: String?)
    fun onAdLoadSuccess(adUnitId: String?)
    fun onAdLoadError(windMillAdError: WindMillError?, adUnitId: String?)
}

class WMBannerView(private val activity: Activity) : FrameLayout(activity) {
    private var listener: WMBannerAdListener? = null
    var isReady = false
        private set

    fun setAdListener(listener: WMBannerAdListener) {
        this.listener = listener
    }

    fun setAutoAnimation(enable: Boolean) = WindMillAd.log("banner auto animation $enable")

    fun loadAd(request: WMBannerAdRequest) =
        WindMillAd.load(request, { listener?.onAdLoadError(it, request.placementId) }) {
            removeAllViews()
            addView(TextView(activity).apply {
                text = "AD"
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.rgb(0x30, 0x80, 0x30))
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            isReady = true
            listener?.onAdLoadSuccess(request.placementId)
        }

    fun destroy() {
        isReady = false
        listener = null
        removeAllViews()
        WindMillAd.log("destroy banner")
    }
}
