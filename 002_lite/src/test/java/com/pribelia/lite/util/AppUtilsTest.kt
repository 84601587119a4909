/*
 * Tests AppUtils under Robolectric: turning message text into display text, finding links, codes
 * and mentions, building clickable spans, and formatting sizes, times, initials and a text avatar.
 * It also covers starting device intents, copying to the clipboard, saving to the gallery and
 * detecting the background state. Started activities are read back one at a time from the
 * application's shadow, and the clipboard and toasts from theirs. The gallery save goes through
 * MediaRows, registered for the media store authority, which records what was inserted and answers
 * with a fixed row bound to an output stream. Native graphics mode gives drawn bitmaps real
 * pixels.
 */
package com.pribelia.lite.util

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.lite.R
import com.pribelia.lite.define.MentionType
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.database.attachment.NeDocument
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.user.NeUser
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Stands in for the device's media store: keeps the values of an insert and answers with one row. */
class MediaRows : ContentProvider() {
    companion object {
        /**
         * The one row every insert answers with; the test binds an output stream to it, so
         * whatever the save writes lands there.
         */
        val row: Uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "5")
        /**
         * Values of the latest insert, kept in the companion so the test can read them after the
         * save.
         */
        var inserted: ContentValues? = null
    }
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri = row.also { inserted = values }
    /**
     * Queries, updates and deletes are not served: no cursor and zero rows.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** Message text, formatting and device actions of AppUtils. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppUtilsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A user id; messages mention a user as an at sign followed by the id.
     */
    private val bob = 1000000000000002L
    private val members = listOf(NeUser(id = bob, username = "Bob"))

    @Before
    fun setUp() = Utils.init(app)

    private fun text(id: Int) = app.getString(id)

    /**
     * Each call takes the next intent off the queue of started activities, so assertions read them
     * in the order they were started.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /** The library starts these from the screen the user is on. */
    private val screen by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun messageTextResolvesMentionsLinksAndCodes() {
        // Bob's mention becomes his name, @all becomes @All, and an id that belongs to no member
        // becomes the unknown-user text.
        assertEquals("hi Bob, @All and ${text(R.string.unknown_user)}", AppUtils.getMentionContent("hi @$bob, @all and @1000000000000009", members))
        // True when Bob's mention comes first, false when another mention comes before it.
        assertTrue(AppUtils.getMessagesHasOwnerMention("@$bob @1000000000000009", members[0]))
        assertFalse(AppUtils.getMessagesHasOwnerMention("@1000000000000009 @$bob", members[0]))
        assertEquals("https://x.example/a", AppUtils.getUrlFromMessage("see https://x.example/a now"))
        // Surrounding parentheses and following words are not taken into the URL.
        assertEquals("https://x.example/a", AppUtils.getUrlFromMessage("(https://x.example/a)"))
        // Only the digits are taken, without the closing full stop.
        assertEquals("482913", AppUtils.getOtpFromMessage("Your code: 482913."))
        assertNull(AppUtils.getOtpFromMessage("no code"))

        // Pinned-message text per type, from the UI model and from the socket model.
        val pinned = listOf(
            NeMessage(type = 0, content = "to @$bob"),
            NeMessage(type = 12, attachment = NeAttachments(file = NeDocument(name = "a", extension = "pdf"))),
            NeMessage(type = 0, content = "x", status = 3L),
        ).map { AppUtils.getContentPinMessage(members, it) }
        // A mention is resolved, the type-12 document shows as name dot extension, and status 3
        // replaces any text with the removed-message text.
        assertEquals(listOf("to Bob", "a.pdf", text(R.string.message_has_been_removed)), pinned)
        // With no members, a socket message of type 14 gives the location text.
        assertEquals(text(R.string.pin_message_location), AppUtils.getContentPinMessage(null, Message(type = 14)))

        // Spans: each link, phone, mail and mention is clickable and hands back its own text or id.
        val view = TextView(app)
        val clicked = mutableListOf<String>()
        AppUtils.setupSpannableString(view, MentionType.PARTNER, "@$bob call 0912345678, mail sales.vn@mail.com or https://x.example",
            members, callback = { clicked += it }, callbackUrl = { clicked += it }, themeColor = Color.BLUE)
        val shown = view.text as Spanned
        val spans = shown.getSpans(0, shown.length, ClickableSpan::class.java)
        // The mention's span covers Bob's name, while each other span covers its own text.
        assertEquals(setOf("Bob", "0912345678", "sales.vn@mail.com", "https://x.example"),
            spans.map { shown.substring(shown.getSpanStart(it), shown.getSpanEnd(it)) }.toSet())
        spans.forEach { it.onClick(view) }
        // Clicking the mention hands back the raw at-id; both callbacks fill one list, compared as
        // a set so that order and callback do not matter.
        assertEquals(setOf("@$bob", "0912345678", "sales.vn@mail.com", "https://x.example"), clicked.toSet())
        // Text holding a phone number is reported as containing one.
        assertFalse(AppUtils.checkNotContainWebPhoneOrMention("call 0912345678", members))
    }

    @Test
    fun sizesTimesInitialsColoursAndTextAvatar() {
        // About one and a half megabytes come out as 1: the fraction is dropped.
        assertEquals(1L, AppUtils.convertSizeToMB(1_572_864))
        // 125 seconds are 2 minutes and 5 seconds, each part padded to two digits.
        assertEquals("02:05", AppUtils.setAudioTextViewTime(125))
        // Only the largest whole unit is shown: 5 400 000 ms, an hour and a half, gives 1h; 90 000
        // ms gives 1m; 5 000 ms gives 5s.
        assertEquals(listOf("1h", "1m", "5s"), listOf(5_400_000L, 90_000L, 5_000L).map { AppUtils.calculatorDurationForLiveLocation(it) })
        val now = System.currentTimeMillis() / 1000
        // Times are in seconds: no end time counts as not expired, a second ago as expired, a
        // minute ahead as not expired.
        assertEquals(listOf(false, true, false), listOf(null, now - 1, now + 60).map { AppUtils.checkLiveLocationIsExpired(it) })
        // A three-word name gives the first letters of its first two words, NV; the one-word name
        // An gives AN; blank text gives an empty string.
        assertEquals(listOf("NV", "AN", ""), listOf("Nguyễn Văn An", "An", " ").map { AppUtils.nameRepresent(it) })
        assertEquals(11, AppUtils.getRandomReceiverColor(1234, 57))

        // "M" (77) picks the second of two colours; the round avatar is filled with it.
        val avatar = AppUtils.createTextAvatarNotification(40, 40,
            arrayOf(R.color.color_black_25272a, R.color.color_text_replay_type), "Mai An", app, Color.RED)!!
        // The 40 by 40 avatar is a circle centred at (20, 20). The point (4, 20), 16 pixels from
        // the centre, is filled, while the corner (0, 0), about 28 pixels away, lies outside the
        // circle and stays transparent.
        assertEquals(app.getColor(R.color.color_text_replay_type), avatar.getPixel(4, 20))
        assertEquals(Color.TRANSPARENT, avatar.getPixel(0, 0))
    }

    @Test
    fun deviceActionsStartTheirIntents() {
        // The scheme is lower-cased, so Http becomes http.
        AppUtils.intentGoToLink(screen, "Http://x.example/a")
        assertEquals(Intent.ACTION_VIEW to Uri.parse("http://x.example/a"), started().let { it.action to it.data })
        // Digits open the dialer with a tel: URI.
        AppUtils.intentGoToLink(screen, "0912345678")
        assertEquals(Intent.ACTION_DIAL to "tel:0912345678", started().let { it.action to it.data.toString() })
        AppUtils.intentGoToLink(screen, "abcdef@mail.com")
        // A mail address starts an intent wrapped in another; the inner one, read from
        // EXTRA_INTENT, holds the address.
        assertEquals("abcdef@mail.com", started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.data?.schemeSpecificPart)
        AppUtils.email("a@b.example", "Hi")
        val mail = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf("mailto:a@b.example", "Hi"), listOf(mail.data.toString(), mail.getStringExtra(Intent.EXTRA_SUBJECT)))
        AppUtils.sendSMSIntent("+84 912", screen)
        // The plus sign and the space are percent-encoded as %2B and %20, and the body is the
        // invite text.
        assertEquals(listOf("smsto:%2B84%20912", text(R.string.text_invite)), started().let { listOf(it.data.toString(), it.getStringExtra("sms_body")) })
        AppUtils.notificationSetting(screen)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS to app.packageName,
            started().let { it.action to it.getStringExtra(Settings.EXTRA_APP_PACKAGE) })
        // With isLomo the link goes to the caller and nothing starts.
        var link = ""
        AppUtils.intentGoToLink(screen, "https://x.example", isLomo = true) { link = it }
        // Nothing was started, so the queue yields null.
        assertEquals("https://x.example" to null, link to shadowOf(app).nextStartedActivity)

        // The file need not exist; with 2 as the second argument, one path gives a multiple-send
        // intent for images.
        val share = AppUtils.convertShareUri(listOf(File(app.cacheDir, "a.png").path), 2)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE to "image/*", share.action to share.type)
        // No paths give no intent.
        assertNull(AppUtils.convertShareUri(emptyList(), 12))
    }

    @Test
    fun clipboardGalleryAndBackground() {
        AppUtils.copyTextToClipboard(app, 2, "https://x.example/join")
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        assertEquals("https://x.example/join", clipboard.primaryClip?.getItemAt(0)?.text)
        // With 2 as the second argument, the toast shows the group-link text.
        assertEquals(text(R.string.copy_group_link_to_clipboard), ShadowToast.getTextOfLatestToast())

        // The image goes into DCIM through the media store, written as a PNG.
        Robolectric.setupContentProvider(MediaRows::class.java, MediaStore.AUTHORITY)
        // MediaRows was just registered under the media store's authority, so the content
        // resolver's insert reaches it; this buffer collects the bytes written to the row it
        // answers with.
        val written = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(MediaRows.row, written)
        // saveToGallery suspends, hence runBlocking.
        assertTrue(runBlocking { AppUtils.saveToGallery(app, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)) })
        assertEquals(Environment.DIRECTORY_DCIM, MediaRows.inserted?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // A PNG file begins with one non-letter byte followed by the letters PNG, which are the
        // three bytes read here.
        assertEquals("PNG", String(written.toByteArray(), 1, 3))

        val am = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        // A single running process of this package, with the given importance.
        fun process(importance: Int) = listOf(ActivityManager.RunningAppProcessInfo().apply {
            pkgList = arrayOf(app.packageName); this.importance = importance
        })
        am.setProcesses(process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND))
        assertFalse(AppUtils.isAppBackground(app))
        am.setProcesses(process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED))
        // Foreground importance counts as not in the background, cached importance as in the
        // background.
        assertTrue(AppUtils.isAppBackground(app))
    }
}
