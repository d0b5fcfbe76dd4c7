/*
 * Checks MainActivity's bridge calls under Robolectric: saving images to MediaStore,
 * customer-service login and chat through KfService, opening the two web screens, and WeChat login
 * and image sharing. WeChat calls are observed by swapping the activity's lazily created IWXAPI
 * for a dynamic proxy that records each call's method name and first argument.
 */
package com.lib.panda

import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.webkit.WebView
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    /**
     * Encodes a 4x4 bitmap filled with one colour as PNG, which gives decodable bytes for the
     * image tests.
     */
    private fun png(color: Int): ByteArray {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    @Test
    fun saveImgAddsPicturesToAlbum() {
        val activity = launch().get()
        activity.saveImg(null)
        activity.saveImg(png(Color.RED))
        activity.saveImg(png(Color.BLUE))
        // The null image is ignored and each PNG adds one row, so the album query counts 2.
        activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
            assertEquals(2, it.count)
        }
    }

    @Test
    fun customerServiceOnUiThread() {
        val activity = launch().get()
        activity.contactCustomerService("u1", "Li", "123", "v1")
        // A login from a background thread is posted to the main looper rather than run at once,
        // so until idle() only the refused chat is logged.
        Thread { activity.loginCustomerService("u1", "v1") }.apply { start(); join() }
        assertEquals(listOf("open chat refused for u1: not logged in"), logs("KfService"))
        idle()
        activity.contactCustomerService("u1", "Li", "123", "v1")
        activity.logoutCustomerService()
        activity.contactCustomerService("u1", "Li", "123", "v1")
        // Logout clears the stored uid, so the third chat attempt is refused again.
        assertEquals(
            listOf(
                "open chat refused for u1: not logged in", "login u1 visitor v1",
                "open chat u1 name Li phone 123 visitor v1", "logout u1", "open chat refused for u1: not logged in"
            ),
            logs("KfService")
        )
    }

    @Test
    fun webActivitiesLoadTheirLink() {
        val activity = launch().get()
        for ((link, screen) in listOf(
            "https://example.com/a" to PandaWebActivity::class.java,
            "https://example.com/b" to PandaWeb2Activity::class.java,
            "" to PandaWebActivity::class.java
        )) {
            // Each link goes to the screen its method names, and an empty link still starts
            // PandaWebActivity and loads "".
            if (screen == PandaWebActivity::class.java) activity.startWebAct(link) else activity.startWebAct2(link)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            val web = Robolectric.buildActivity(screen, intent).setup().get()
            // setContentView made the WebView the only child of the content frame.
            val webView = web.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
            assertEquals(link, shadowOf(webView).lastLoadedUrl)
        }
    }

    /** Puts a recorder in place of the WeChat SDK, which answers false here as WeChat is absent. */
    private fun recordWx(activity: MainActivity): MutableList<Pair<String, Any?>> {
        val calls = mutableListOf<Pair<String, Any?>>()
        // Every call returns false, as it would with WeChat absent, and only the method name and
        // first argument are kept.
        val api = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            calls += method.name to args?.get(0)
            false
        } as IWXAPI
        // Kotlin stores a property declared "by lazy" in a field named after it with $delegate, so
        // setting api$delegate to lazyOf(api) makes the activity use the recorder.
        MainActivity::class.java.getDeclaredField("api\$delegate").apply { isAccessible = true }.set(activity, lazyOf(api))
        return calls
    }

    @Test
    fun loginWxSendsAuthRequest() {
        val activity = launch().get()
        val calls = recordWx(activity)
        activity.LoginWx()
        // Login registers the app before it sends the auth request, whose scope and state are
        // checked next.
        assertEquals(listOf("registerApp", "sendReq"), calls.map { it.first })
        val req = calls[1].second as SendAuth.Req
        assertEquals("snsapi_userinfo", req.scope)
        assertEquals("none", req.state)
    }

    @Test
    fun wxShareImageSendsImageMessage() {
        val activity = launch().get()
        val calls = recordWx(activity)
        val thumb = png(Color.GREEN)
        activity.WXShareImage(SendMessageToWX.Req.WXSceneTimeline, png(Color.RED), thumb)
        val req = calls.single().second as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        // The transaction is "img" followed by digits only, such as img42.
        assertTrue(req.transaction.matches(Regex("img\\d+")))
        assertTrue(req.message.mediaObject is WXImageObject)
        assertTrue((req.message.mediaObject as WXImageObject).imageData.isNotEmpty())
        // The thumbnail bytes are passed on unchanged, while the image data only has to be
        // non-empty.
        assertTrue(thumb.contentEquals(req.message.thumbData))
    }
}
