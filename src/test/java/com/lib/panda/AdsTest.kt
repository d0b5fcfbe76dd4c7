/*
 * Exercises MainActivity's ad calls under Robolectric against the stub ad SDKs. It checks the
 * codes the game gets on OnAdMsgReceive and the lines the SDKs log. Each test starts from a
 * launched activity whose WindMill SDK was started with "first", and moves the main looper on with
 * idle so that delayed stub callbacks fire.
 */
package com.lib.panda

import android.view.Gravity
import android.widget.FrameLayout
import com.lib.panda.ad.VoiceAdUtil
import com.windmill.sdk.banner.WMBannerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        activity = launch().get()
        activity.initToBidSSDK("first")
        // Clearing the log here keeps the launch and the first init out of every test's
        // assertions.
        ShadowLog.clear()
    }

    @Test
    fun toBidRewardVideo() {
        // A second init must have no effect, so no WindMill log line may mention "second".
        activity.initToBidSSDK("second")
        activity.loadToBidRewardVideoAd("r1", "u1", "x")
        // 3000 ms covers the stub's playback, so one successful reward video must yield this whole
        // sequence of codes, in this order.
        idle(3000)
        assertEquals(listOf("1", "2", "6", "4"), adMessages())
        assertFalse(logs("WindMill").any { it.contains("second") })

        ShadowLog.clear()
        activity.loadToBidRewardVideoAd(" ", "u1", "x")
        activity.loadToBidRewardVideoAd("r1", "u1", "x")
        // After loadAdTimeout(1), the valid load queued before it must report nothing to the game,
        // so only the blank-id failure, code 7, is expected.
        activity.loadAdTimeout(1)
        idle(3000)
        assertEquals(listOf("7:placement id is blank"), adMessages())
    }

    @Test
    fun interstitialShowsOneAtATime() {
        activity.showInterstitialAd("i1", "u1")
        idle()
        activity.showInterstitialAd("i1", "u1")
        idle()
        // A second show while the first interstitial is still open is dropped; once 3000 ms have
        // passed, a new show goes through.
        assertEquals(1, logs("WindMill").count { it.startsWith("show i1") })
        idle(3000)
        activity.showInterstitialAd("i1", "u1")
        idle()
        assertEquals(2, logs("WindMill").count { it.startsWith("show i1") })

        idle(3000)
        ShadowLog.clear()
        activity.finish()
        activity.showInterstitialAd("i1", "u1")
        idle()
        activity.showInterstitialAd("i1", "u1")
        idle()
        // After finish(), each of the two show requests still logs one load of i1.
        assertEquals(2, logs("WindMill").count { it.startsWith("load i1") })
    }

    @Test
    fun bannerAtBottomOfUnityView() {
        val player = activity.getUnityPlayer()
        activity.loadToBidBanner("b1", "u1")
        idle()
        val container = player.getChildAt(player.childCount - 1) as FrameLayout
        val params = container.layoutParams as FrameLayout.LayoutParams
        assertEquals(player.width, params.width)
        // The container spans the Unity view's full width and a tenth of its height at the bottom:
        // a 1080x1920 view gives 1080x192.
        assertEquals(player.height / 10, params.height)
        assertEquals(Gravity.BOTTOM, params.gravity)
        val banner = container.getChildAt(0) as WMBannerView
        activity.hideToBidBanner()
        // Hiding detaches and empties the same container, and the next load reattaches that
        // container with a new banner view.
        assertNull(container.parent)
        assertEquals(0, container.childCount)
        activity.loadToBidBanner("b1", "u1")
        idle()
        assertSame(player, container.parent)
        assertNotSame(banner, container.getChildAt(0))
    }

    @Test
    fun splashShowsOverUnityViewThenCloses() {
        val player = activity.getUnityPlayer()
        activity.loadToBidSplashAd("s1", "u1")
        idle(499)
        assertEquals(listOf<String>(), adMessages())
        // Nothing reaches the game for 499 ms, and code 9 arrives at exactly 500 ms with one ad
        // view inside R.id.fl_ad.
        idle(1)
        assertEquals(listOf("9"), adMessages())
        val splashParent = player.getChildAt(player.childCount - 1)
        assertEquals(1, splashParent.findViewById<FrameLayout>(R.id.fl_ad)!!.childCount)
        idle(3000)
        assertEquals(listOf("9", "10"), adMessages())
        // Within 3000 ms the splash closes, sends 10 and takes its layout off the Unity view.
        assertNull(splashParent.parent)

        ShadowLog.clear()
        activity.loadToBidSplashAd("", "u1")
        idle(500)
        // A blank id still sends 10 after the failure code 8, so the game gets a close in this
        // case as well.
        assertEquals(listOf("8:placement id is blank", "10"), adMessages())
    }

    @Test
    fun taKuRewardVideo() {
        activity.initTKSdk("tk", "key")
        activity.loadTaKuRewardAd("t1", "u1", "data")
        idle(3000)
        assertEquals(listOf("1", "2", "6", "4"), adMessages())
        activity.loadTaKuRewardAd("t1", "u2", null)
        // Unlike the WindMill case, this second TaKu load still shows after loadAdTimeout(2), so
        // two show lines are logged.
        activity.loadAdTimeout(2)
        idle(3000)
        // Each show logs its custom ext as JSON: user_id carries the user, and user_custom_data
        // appears only when the third argument is not null.
        val exts = logs("AnyThink").filter { it.startsWith("show t1") }.map { JSONObject(it.substringAfter("custom ext ")) }
        assertEquals("data", exts[0].getString("user_custom_data"))
        assertEquals("u2", exts[1].getString("user_id"))
        assertFalse(exts[1].has("user_custom_data"))

        ShadowLog.clear()
        activity.loadTaKuRewardAd("", "u1", null)
        activity.loadTaKuRewardAd("t1", "u1", null)
        // Even with loadAdTimeout(0), only the blank-id failure reaches the game.
        activity.loadAdTimeout(0)
        idle(3000)
        assertEquals(listOf("7:placement id is blank"), adMessages())
    }

    @Test
    fun voiceAd() {
        activity.initSpeechVoiceSdk("voice", "secret")
        activity.loadVoiceAd("u1")
        idle()
        // Loading the voice ad yields 14 then 13, and showing it through VoiceAdUtil adds 12.
        assertEquals(listOf("14", "13"), adMessages())
        VoiceAdUtil.showVoiceAd(activity)
        idle()
        assertEquals(listOf("14", "13", "12"), adMessages())
    }

    @Test
    fun openLogSwitchesAdLog() {
        activity.openLog(true)
        assertTrue(activity.getLogSwitch())
        activity.loadToBidRewardVideoAd("r1", "u1", "x")
        // With logging on, the load writes under the 广告日志 tag at once; with it off, nothing is
        // written there even after the ad has run.
        assertTrue(logs("广告日志").isNotEmpty())
        ShadowLog.clear()
        activity.openLog(false)
        assertFalse(activity.getLogSwitch())
        activity.loadToBidRewardVideoAd("r1", "u1", "x")
        idle(3000)
        assertEquals(listOf<String>(), logs("广告日志"))
    }
}
