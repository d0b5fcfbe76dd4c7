/*
 * Checks MainActivity's own behaviour under Robolectric. It covers hosting the Unity player and
 * forwarding lifecycle, memory, focus, intent and input events to it, plus the deferred init after
 * the privacy agreement, device info, the double-back exit, permission requests and a toast shown
 * only once. Player calls are read from log lines under the UnityPlayer tag, whose first word is
 * the method name.
 */
package com.lib.panda

import android.Manifest
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.view.KeyEvent
import android.view.MotionEvent
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsUnityPlayer() {
        val activity = launch().get()
        assertSame(activity.application, MainApplication.instance)
        val player = activity.getUnityPlayer()
        assertTrue(player is UnityPlayer)
        assertSame(activity.findViewById(android.R.id.content), player.parent)
        // The player must be a direct child of the content view and hold focus once the activity
        // has started.
        assertTrue(player.hasFocus())
        assertTrue(logs("unity").contains("MainActivity onCreate()"))
    }

    @Test
    fun unityPlayerFollowsActivity() {
        val controller = launch()
        val activity = controller.get()
        ShadowLog.clear()
        controller.pause().resume()
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        // Of these three memory calls, only two reach the player as lowMemory.
        activity.onLowMemory()
        activity.onConfigurationChanged(Configuration(activity.resources.configuration))
        controller.windowFocusChanged(false)
        val intent = Intent("again")
        controller.newIntent(intent)
        assertSame(intent, activity.intent)
        val touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        assertTrue(activity.onTouchEvent(touch))
        assertTrue(activity.onGenericMotionEvent(touch))
        assertTrue(activity.dispatchKeyEvent(KeyEvent(0, "ab", 0, 0)))
        // The KeyEvent built from characters is an ACTION_MULTIPLE event; it is injected and
        // returns true, while the plain ACTION_DOWN of A adds no line, so touch, generic motion
        // and that event give the three injectEvent lines.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        val calls = logs("UnityPlayer").map { it.substringBefore(' ') }
        assertEquals(
            listOf("pause", "resume", "lowMemory", "lowMemory", "configurationChanged", "windowFocusChanged",
                "newIntent", "injectEvent", "injectEvent", "injectEvent"),
            calls
        )

        // In multi-window mode the player runs while the activity is visible.
        shadowOf(activity).setInMultiWindowMode(true)
        ShadowLog.clear()
        controller.pause()
        // In multi-window mode, pause alone leaves the player running.
        assertEquals(listOf<String>(), logs("UnityPlayer"))
        controller.stop().restart().resume()
        controller.pause().stop().destroy()
        // The player is paused on stop and resumed on the way back through restart and resume; the
        // second pause also adds nothing before stop and destroy.
        assertEquals(listOf("pause", "resume", "pause", "destroy"), logs("UnityPlayer"))
    }

    @Test
    fun agreePrivacyRunsDeferredInit() {
        val activity = launch().get()
        // Before the agreement the OAID stays ""; agreePrivacy fills it in and stores
        // agreePrivacy=true.
        assertEquals("", MainApplication.instance.getOAID())
        activity.agreePrivacy()
        assertNotEquals("", MainApplication.instance.getOAID())
        assertEquals(true, getSpValue(activity, "agreePrivacy", false))
    }

    @Test
    fun startAfterAgreementRunsDeferredInit() {
        val app = MainApplication.instance
        putSpValue(app, "agreePrivacy", true)
        // Running onCreate again with the stored flag calls afterAgreeInit, as a fresh start
        // would.
        app.onCreate()
        assertNotEquals("", app.getOAID())
    }

    @Test
    fun deviceInfo() {
        ShadowBuild.setBrand("PandaBrand")
        val activity = launch().get()
        // getAndVersion must return the API level of the Robolectric SDK in use, here
        // VANILLA_ICE_CREAM.
        assertEquals(Build.VERSION_CODES.VANILLA_ICE_CREAM, activity.getAndVersion())
        assertEquals("PandaBrand", activity.getAndBrandName())
        assertEquals(Build.DISPLAY, activity.getAndOsName())
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val activity = launch().get()
        activity.onBackPressed()
        assertEquals("再点一次退出应用", ShadowToast.getTextOfLatestToast())
        // 2100 ms is past the two-second window, so the second press only shows the toast again,
        // and the third press, inside the window, finishes.
        Thread.sleep(2100)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun grantedPhonePermissionsRunCallback() {
        val activity = launch().get()
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        activity.reqPhonePermission()
        idle()
        // All three permissions are granted in advance, so the callback must log onGranted:true.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("onGranted:true") })
    }

    @Test
    fun testToastOnlyUntilFlagIsSet() {
        val activity = launch().get()
        activity.testToast()
        assertEquals("testToast", ShadowToast.getTextOfLatestToast())
        putSpValue(activity, "newpanda_visitorid_1123_first", true)
        activity.testToast()
        // Once the newpanda_visitorid_1123_first flag is stored, testToast shows nothing, so the
        // count stays 1.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
