package com.lib.panda

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Runs in a JVM of its own (see the surefire settings), where no SDK has been started yet. */
@RunWith(RobolectricTestRunner::class)
class BeforeInitTest {
    @Test
    fun sdksRefuseBeforeInit() {
        val activity = launch().get()
        activity.loadToBidRewardVideoAd("r1", "u1", "x")
        activity.loadTaKuRewardAd("t1", "u1", null)
        activity.loadVoiceAd("u1")
        activity.AliGetDiviceToken()
        activity.JumpAdList("u1")
        idle()
        Thread.sleep(500)
        assertEquals(
            listOf("7:WindMill SDK is not started", "7:TaKu SDK is not initialised", "11:voice SDK is not initialised"),
            adMessages()
        )
        assertEquals(listOf<String>(), unityMessages("AndCallGetSession"))
        assertEquals(listOf("open wall refused: not initialised"), logs("DyAdApi"))
    }
}
