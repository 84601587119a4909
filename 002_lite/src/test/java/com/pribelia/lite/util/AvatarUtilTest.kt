/*
 * Checks how the String URL extensions join paths onto the CDN roots in EndPoint. Each case is
 * traced as input to expected output, with null where no URL should result.
 */
package com.pribelia.lite.util

import com.pribelia.lite.config.EndPoint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Avatar, file and sticker URLs on their CDNs. */
@RunWith(RobolectricTestRunner::class)
class AvatarUtilTest {

    @After
    fun reset() {
        // EndPoint is shared by every test in the process. The SDK root set below is reset here so
        // that later tests do not see it.
        EndPoint.URL_CDN_SDK = ""
    }

    @Test
    fun urlsJoinTheCdnWithOneSlash() {
        val cdn = "https://storage.chat.example/profiles"
        EndPoint.URL_CDN = "$cdn/"
        // "a.png", "/a.png" and the full URL all give one single-slash URL. The bare root and the
        // empty name give null.
        assertEquals(listOf("$cdn/a.png", "$cdn/a.png", "$cdn/a.png", null, null),
            listOf("a.png", "/a.png", "$cdn/a.png", "$cdn/", "").map { it.getFileUrl() })
        assertEquals(listOf("$cdn/a.png", null), listOf("/a.png", "$cdn/null").map { it.getUrlAvatar() })
        EndPoint.URL_CDN_SDK = "https://sdk.example/"
        // Once URL_CDN_SDK is set, getUrlAvatar joins onto it rather than onto URL_CDN.
        assertEquals("https://sdk.example/a.png", "a.png".getUrlAvatar())
        val stickers = EndPoint.URL_STICKER_CDN
        // A relative sticker path is joined, a full one is kept, and null stays null.
        assertEquals(listOf("$stickers/s/1.png", "$stickers/s/1.png", null),
            listOf("s/1.png", "$stickers/s/1.png", null).map { it.getStickerUrl() })
    }
}
