/*
 * Checks how MainActivity starts and opens the offer walls by reading each stub's log tag. Every
 * test first agrees to the privacy terms so that the app's OAID is set, then compares what each
 * wall receives with that OAID.
 */
package com.lib.panda

import android.Manifest
import android.provider.Settings
import com.blankj.utilcode.util.PhoneUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OfferWallTest {
    private lateinit var activity: MainActivity
    private lateinit var oaid: String

    @Before
    fun start() {
        activity = launch().get()
        activity.agreePrivacy()
        oaid = MainApplication.instance.getOAID()
    }

    @Test
    fun duoyouWall() {
        activity.initDySdk("dy", "key")
        activity.JumpAdList("u1")
        activity.JumpAdList("")
        // A blank user id is refused and logged, and the wall is not opened.
        assertEquals(
            listOf("init app id dy channel Panda debug true", "open wall for u1: app id dy type 0", "open wall refused: blank user id"),
            logs("DyAdApi")
        )
    }

    @Test
    fun playMeWallTakesImeiOnlyWithPermission() {
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        activity.initPlayMeSdk()
        activity.openPlayMeAct("u1")
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        activity.openPlayMeAct("u1")
        val opened = "open wall for u1: app id YOUR_PLAYME_APP_ID device"
        assertEquals(
            listOf(
                "$opened a1b2c3 oaid $oaid key YOUR_PLAYME_APP_KEY",
                "$opened ${PhoneUtils.getIMEI()} oaid $oaid key YOUR_PLAYME_APP_KEY"
            ),
            logs("PlayMeUtil").drop(1)
        )
    }

    @Test
    fun dzWall() {
        activity.initDZSdk()
        activity.openDZAct(7)
        // The DZ wall takes a numeric user id, logged here as 7.
        assertEquals("open wall for 7: app id YOUR_DZ_APP_ID oaid $oaid", logs("Ls").last())
    }

    @Test
    fun xianWanAndJhlWalls() {
        activity.initXWSdk()
        activity.openXWAct("u1")
        activity.initJlSdk()
        activity.openJlAct("u2")
        // Both walls get the same settings: page type 0, the 试玩游戏 title, the OAID, and both menu
        // flags off.
        val settings = "{pageType=0, title=试玩游戏, oaid=$oaid, noBottomTab=false, showFloatMenu=false}"
        assertEquals("open wall for u1: app id YOUR_XW_APP_ID $settings", logs("XWADPage").last())
        assertEquals("open wall for u2: app id YOUR_JL_APP_ID $settings", logs("JhlAdvertPage").last())
    }

    @Test
    fun aliTokenReachesGameFromNewThread() {
        activity.initAliSecurity("ali-key")
        activity.AliGetDiviceToken()
        val deadline = System.currentTimeMillis() + 5000
        // The token arrives from another thread, so the test polls for up to 5000 ms and then
        // expects exactly one 36-character message.
        while (unityMessages("AndCallGetSession").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val token = unityMessages("AndCallGetSession").single()
        assertEquals(36, token.length)
    }
}
