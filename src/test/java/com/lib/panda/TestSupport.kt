package com.lib.panda

import android.os.Looper
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Starts the app's launcher activity from the manifest, as the device does. */
fun launch(): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<MainActivity>
    return Robolectric.buildActivity(activityClass, intent).setup()
}

fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

/** The messages that the game received on one of its methods. */
fun unityMessages(method: String): List<String> {
    val prefix = "UnitySendMessage PandaBridge.$method("
    return logs("UnityPlayer").filter { it.startsWith(prefix) }.map { it.removePrefix(prefix).removeSuffix(")") }
}

/** The ad codes that the game received, as "code:msg". */
fun adMessages(): List<String> = unityMessages("OnAdMsgReceive").map {
    val json = JSONObject(it)
    if (json.getString("msg").isEmpty()) "${json.getInt("code")}" else "${json.getInt("code")}:${json.getString("msg")}"
}
