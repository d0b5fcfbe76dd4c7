/*
 * Carries calls between the app and the game. Messages go to Unity through UnitySendMessage on one
 * game object, picture bytes are saved as PNG files in the shared image collection, and
 * customer-service login, chat and logout pass straight to KfService.
 */
package com.lib.panda

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore
import com.blankj.utilcode.util.ImageUtils
import com.kf53.sdk.KfService
import com.unity3d.player.UnityPlayer

/**
 * Everything that the app hands back to the game goes to one Unity game object, UNITY_OBJECT.
 */
object UnityAndBridge {
    private const val UNITY_OBJECT = "PandaBridge"

    fun msgToUnity(message: String?, methodName: String) {
        // The message may be null; it is passed to Unity as it is.
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, methodName, message)
    }

    /**保存图片到相册*/
    fun saveImgFile(bytes: ByteArray) {
        // Bytes that do not decode to a bitmap end the save with nothing written, and so does an
        // insert that returns no uri.
        val bitmap = ImageUtils.bytes2Bitmap(bytes) ?: return
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "panda_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val resolver = MainApplication.instance.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun loginKfService(uid: String, visitorId: String) {
        KfService.login(uid, visitorId)
    }

    fun configAndJumpKf(activity: Activity, uid: String, name: String?, phone: String?, visitorId: String?) {
        KfService.openChat(activity, uid, name, phone, visitorId)
    }

    fun logout53Kf() {
        KfService.logout()
    }
}
