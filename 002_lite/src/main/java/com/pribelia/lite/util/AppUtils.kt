/*
 * Stateless helpers for a chat client. They convert units, create temporary and gallery image
 * files, build share, browse, dial, SMS and email intents, and parse message text. The main path
 * renders a message: getNeMentionMembers finds "@all" and numeric id mentions and resolves their
 * display names, setupSpannableString swaps each id for its name and shifts the stored positions,
 * and getWebPhoneMailText finds phone, URL and email ranges in the swapped text. Both lists then
 * become ClickableSpans on the TextView. The only state in the object is its regex strings, which
 * are compiled again on every call, so the helpers can be called in any order.
 */
package com.pribelia.lite.util

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pribelia.base.chat.android_utils.ActivityUtils
import com.pribelia.base.chat.android_utils.IntentUtils
import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.util.getThemeColor
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.base.chat.util.unAccentText
import com.pribelia.lite.R
import com.pribelia.lite.define.MentionType
import com.pribelia.lite.entity.mention.NeMentionPosition
import com.pribelia.lite.entity.mention.NeWebPhoneMail
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.repository.GroupRepository
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.truncate
import kotlin.random.Random
import kotlinx.coroutines.suspendCancellableCoroutine

object AppUtils {
    /**
     * One or more leading "0" or "+84" groups, then exactly nine digits ending at a word boundary.
     * "0912345678" matches ("0" plus "912345678"), but "091234567" has only eight digits after the
     * 0 and fails.
     */
    private val VN_PHONE_REGEX = "(0|[+]84)+([0-9]{9})\\b"
    /**
     * Allows zero to nine digits after the prefix. Because callers use find(), any "0" followed by
     * a word boundary matches, so "10" passes: its last 0 matches with no digits after it.
     */
    private val VN_MINI_PHONE_REGEX = "(0|[+]84)+([0-9]{0,9})\\b"

    /**
     * "@" followed by 15 or 16 digits with no trailing boundary. In a run of 17 digits the greedy
     * quantifier takes the first 16, and the rest stays as plain text.
     */
    private val MENTION_REGEX = "@([0-9]){15,16}"
    private val MENTION_ALL_REGEX = "@all"
    private val EMAIL_REGEX =   "([a-z][a-z0-9_.]{5,32}@[a-z0-9]{2,}(\\.[a-z0-9]{2,4}){1,2})\\b"

    /**
     * Returns the current display width in pixels from the context's resources, so it reflects the
     * orientation of that context.
     */
    fun getWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * This method converts dp unit to equivalent device specific value in pixels.
     * @param dp number of DP to be converted into pixels.
     * @param context Context to get resources and device specific display context.
     * @return An int value to represent px equivalent to dp depending on device density.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        // applyDimension multiplies dp by the display density, and toInt then truncates, e.g. 10.5
        // dp at density 1.5 gives 15.75 and returns 15.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     * @param px An int value to convert pixels into DP.
     * @param context Context to get resources and device specific display context.
     * @return A float value to represent dp equivalent to px value.
     */
    fun pxToDp(context: Context, px: Int): Float {
        // Widens the Int and delegates to the Float overload so both share one formula.
        return pxToDp(context, 1f * px)
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     * @param px A float value to convert pixels into DP.
     * @param context Context to get resources and device specific display context.
     * @return A float value to represent dp equivalent to px value.
     */
    fun pxToDp(context: Context, px: Float): Float {
        // densityDpi divided by DENSITY_DEFAULT (160) is the scale factor. For example, 300 px at
        // 480 dpi gives 480 / 160 = 3, so 100 dp.
        return (px / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
    }

    /**
     * Built from the current milliseconds plus two random digits from 0 to 9, so two names made in
     * the same millisecond still collide with a chance of 1 in 100.
     */
    private fun createFileName(): String {
        return "NetAlo_" + System.currentTimeMillis() + "_" + Random.nextInt(10) + "_" + Random.nextInt(10)
    }

    /**
     * A null or blank name falls back to a generated one. Any other name is kept as given and
     * ".png" is appended without checking for an existing extension.
     */
    fun createFileNamePNG(fileName: String? = null): String {
        return if (fileName.isNullOrBlank()) {
            createFileName() + ".png"
        } else {
            "$fileName.png"
        }
    }

    fun createDownloadFile(
        fileName: String? = null,
        fileType: Int,
        extension: String? = null
    ): String {
        // The extension comes from FileUtils.getMediaType and is joined to the name with a dot.
        // Generated and given names follow the same rule as createFileNamePNG.
        val fileExtension: String = FileUtils.getMediaType(fileType, extension)
        return if (fileName.isNullOrBlank()) {
            createFileName() + "." + fileExtension
        } else {
            "$fileName.$fileExtension"
        }
    }

    /**
     * Type 2 passes every path to IntentUtils as image files and skips the empty check. Any other
     * type shares only the first path through a FileProvider content URI and returns null for an
     * empty list.
     */
    fun convertShareUri(
        tempPaths: List<String>, messageType: Int, fileExtension: String = ""
    ): Intent? {
        // getUriForFile throws IllegalArgumentException when the file is outside the paths
        // configured for this authority, so the authority must match the provider declared with
        // the package name plus ".provider".
        val authority = Utils.getApp().packageName + ".provider"

        return if (messageType == 2) {
            IntentUtils.getShareImageIntent(tempPaths.map { File(it) })
        } else {
            if (tempPaths.isEmpty()) {
                return null
            }
            val tempPath = tempPaths[0]
            // The resolved file is used only by the MIME fallback below. When the path resolves to
            // nothing, that branch yields a null type.
            val tempFile = com.pribelia.base.chat.android_utils.FileUtils.getFileByPath(tempPath)

            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            // The receiving app gets read access to the content URI only through this flag.
            // Without it, opening the stream fails on the other side.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(Utils.getApp(), authority, File(tempPath))
            )

            intent.type = when {
                // Extensions come without their dot, as getMediaType gives them. Any other
                // extension becomes "application/<extension>".
                fileExtension == "mp4" -> {
                    "video/*"
                }
                fileExtension == "m4a" -> {
                    "audio/*"
                }
                fileExtension.isNotNull -> {
                    "application/$fileExtension"
                }
                else -> {
                    tempFile?.let { FileUtils.getMimeType(it) }
                }
            }

            intent
        }
    }

    /**
     * Returns null for a null bitmap. Otherwise it writes a full-quality PNG with a generated name
     * into cacheDir and returns the file, or prints and swallows any exception and returns null.
     */
    fun createFileFromBitmap(context: Context, bitmap: Bitmap?): File? {
        return try {
            if (bitmap == null) {
                return null
            }

            val file = File(context.cacheDir, createFileNamePNG())
            // createNewFile returns false when the file already exists. That result is ignored,
            // and the stream below overwrites the file anyway.
            file.createNewFile()

            // The whole compressed image is held in memory as a byte array before it is written to
            // the file in one call.
            val bos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
            val bitmapData = bos.toByteArray()

            val fos = FileOutputStream(file)
            fos.write(bitmapData)
            fos.flush()
            fos.close()

            file

        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * Makes a "JPEG_<yyyyMMddHHmmss>_" file with a ".jpg" suffix in the app-specific external
     * Pictures directory.
     */
    fun createImageFile(context: Context): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat(
            "yyyyMMddHHmmss", Locale.getDefault()
        ).format(Date())
        val imageFileName = "JPEG_"+ timeStamp + "_"
        val storageDir: File? = context.getExternalFilesDir(
            Environment.DIRECTORY_PICTURES
        )
        // createTempFile adds random characters between prefix and suffix, so two calls in the
        // same second get different files. A null storageDir makes it use the system temp
        // directory.
        return File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )
    }

    /**
     * Checks the input for an email, then a web URL, then a phone number, and the first kind found
     * decides the action. With isLomo, web links go to callbackUrl instead of a browser. Each
     * intent carries the whole input, not only the matched part. Any exception, including a
     * missing handler activity, is printed and recorded in Crashlytics.
     */
    fun intentGoToLink(
        context: Context,
        input: String,
        isLomo: Boolean = false,
        callbackUrl: (String) -> Unit = {}
    ) {
        try {
            val pUrl = Patterns.WEB_URL
            val matcherMail = Pattern.compile(EMAIL_REGEX).matcher(input)
            if (matcherMail.find()) { //mail
                Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", input, null)).apply {
                    context.startActivity(Intent.createChooser(this, "Send email"))
                }
            }
            else {
                //web
                if (pUrl.matcher(input).find()) {
                    if (isLomo) {
                        callbackUrl(input)
                    } else {
                        // Android intent filters compare schemes case-sensitively, so a leading
                        // "Http" is lowered to reach browsers. Other casings such as "HTTP" are
                        // passed on unchanged.
                        val url = if (input.startsWith("Http")) {
                            input.replaceFirst("Http","http")
                        } else {
                            input
                        }
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        context.startActivity(browserIntent)
                    }
                } else {
                    // Reached only when neither an email nor a URL was found, so a number inside a
                    // link opens the link instead of dialing.
                    val matcherPhone = Pattern.compile(VN_PHONE_REGEX).matcher(input)
                    if (matcherPhone.find()) { //phone
                        Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", input, null)).apply {
                            context.startActivity(this)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Uses the looser pattern, so partial numbers still typed in an input field count; as noted on
     * the pattern, even "10" returns true.
     */
    fun isMiniVnPhoneNumber(input: String): Boolean {
        val matcherPhone = Pattern.compile(VN_MINI_PHONE_REGEX).matcher(input)
        return matcherPhone.find()
    }

    /**
     * Returns true when a full number appears anywhere in the input, not only when the input is
     * just a number.
     */
    fun isVnPhoneNumber(input: String): Boolean {
        val matcherPhone = Pattern.compile(VN_PHONE_REGEX).matcher(input)
        return matcherPhone.find()
    }

    /**
     * Opens an SMS composer addressed to the phone number with the invite text prefilled. Failures
     * are logged and recorded instead of thrown.
     */
    fun sendSMSIntent(phone: String, context: Context) {
        try {
            val sendIntent = Intent(Intent.ACTION_SENDTO)
            // Uri.encode keeps "+" and spaces in the number from breaking the smsto URI.
            sendIntent.data = Uri.parse("smsto:" + Uri.encode(phone))
            sendIntent.putExtra("sms_body", StringUtils.getString(R.string.text_invite))
            context.startActivity(sendIntent)
            Logger.d("sendSMSIntent SENT")
        } catch (e: Exception) {
            Logger.d("sendSMSIntent Exception: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Replaces every mention id in the input with its mention name, shifts the mention
     * positions by the length difference, then sets clickable spans for the web, phone
     * and mail texts and for the mentions.
     */
    fun setupSpannableString(
        view: TextView,
        type: MentionType,
        input: String,
        neMembers: List<NeUser>,
        callback: (content: String) -> Unit = {},
        callbackUrl: (String) -> Unit = {},
        themeColor: Int,
        groupRepository: GroupRepository? = null,
        isLomo: Boolean = false
    ) {
        // spanInput receives each replacement in turn, and fixPosition holds how many characters
        // earlier replacements have removed.
        var spanInput = input
        var fixPosition = 0

        val mentionMembers = getNeMentionMembers(input, neMembers, groupRepository)
        mentionMembers.forEach { mention ->
            spanInput = spanInput.replaceFirst(mention.mentionId, mention.mentionName)
            // A mention moves back only by what earlier mentions removed, so its own shift is
            // added after it is adjusted. Example: "@1234567890123456" (16 chars) at 0 becomes
            // "Ann" (3), so a mention at 20 moves to 7.
            mention.position -= fixPosition
            fixPosition += mention.mentionId.length - mention.mentionName.length
        }

        // Web, phone and mail ranges are searched in the already replaced text, so their positions
        // need no shifting.
        val webOrPhoneText = getWebPhoneMailText(spanInput)

        val neMention = SpannableString(spanInput)
        // Each link span hands the matched text to callbackUrl. The host decides how to open it;
        // this function does not call intentGoToLink.
        webOrPhoneText.forEach { webPhone ->
            neMention.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        callbackUrl(webPhone.text)
                    }
                }, webPhone.position,
                webPhone.position + webPhone.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The mention spans cover the display name's length but report the original "@id" to the
        // callback, so listeners still receive the member id.
        mentionMembers.forEach { mention ->
            neMention.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        callback(mention.mentionId)
                    }
                }, mention.position,
                mention.position + mention.mentionName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        view.text = neMention
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        view.movementMethod = LinkMovementMethod.getInstance()
        // Only MINE uses white for both text and links. Every other type takes its text color from
        // resources and its link color from getThemeColor on themeColor.
        when (type) {
            MentionType.MINE -> {
                view.setTextColor(Color.WHITE)
                view.setLinkTextColor(Color.WHITE)
            }
            MentionType.PARTNER -> {
                view.setTextColor(ContextCompat.getColor(view.context, R.color.color_text_partner_type))
                view.setLinkTextColor(themeColor.getThemeColor())
            }
            MentionType.REPLY -> {
                view.setTextColor(ContextCompat.getColor(view.context, R.color.color_text_replay_type))
                view.setLinkTextColor(themeColor.getThemeColor())
            }
            MentionType.NORMAL -> {
                view.setTextColor(ContextCompat.getColor(view.context, R.color.color_black_25272a))
                view.setLinkTextColor(themeColor.getThemeColor())
            }
            MentionType.OTHER -> {
                view.setTextColor(ContextCompat.getColor(view.context, R.color.color_black_25272a))
                view.setLinkTextColor(themeColor.getThemeColor())
            }
        }
        // Removes the colored press highlight that LinkMovementMethod draws over a tapped span.
        view.highlightColor = Color.TRANSPARENT
    }

    /**
     * Returns the input with every mention id replaced by its mention name.
     */
    fun getMentionContent(
        input: String,
        neMembers: List<NeUser>,
        groupRepository: GroupRepository? = null
    ): String {
        // Uses the same sorted replaceFirst walk as setupSpannableString but skips position
        // bookkeeping, since no spans are set.
        val mentionMembers = getNeMentionMembers(input, neMembers, groupRepository)
        var mention = input
        mentionMembers.forEach { mentionMember ->
            mention = mention.replaceFirst(mentionMember.mentionId, mentionMember.mentionName)
        }
        return mention
    }

    /**
     * Collects the "@all" mentions and the member id mentions of the input with their
     * positions, resolves each mention name from the members, the group repository or
     * the unknown user text, and returns them sorted by position.
     */
    private fun getNeMentionMembers(
        input: String,
        neMembers: List<NeUser>,
        groupRepository: GroupRepository?
    ): MutableList<NeMentionPosition> {
        // The "@all" matches are added first and the id matches after, so the final sort is needed
        // to interleave them by position.
        val mentionMembers = mutableListOf<NeMentionPosition>()

        // Matching the @All
        val patternMentionAll = Pattern.compile(MENTION_ALL_REGEX)
        // Locale.ROOT keeps lowercasing independent of the device language, so "@ALL" is found on
        // any locale.
        val matcherMentionAll = patternMentionAll.matcher(input.lowercase(Locale.ROOT))
        while (matcherMentionAll.find()) {
            mentionMembers.add(
                NeMentionPosition(
                    mentionId = matcherMentionAll.group(),
                    position = matcherMentionAll.start(),
                    isAll = true
                )
            )
        }

        // Matching the @member
        val patternMention = Pattern.compile(MENTION_REGEX)
        // Id mentions are searched in the original input because digits and "@" are unaffected by
        // case.
        val matcher = patternMention.matcher(input)
        while (matcher.find()) {
            mentionMembers.add(
                NeMentionPosition(
                    mentionId = matcher.group(),
                    position = matcher.start() ,
                )
            )
        }

        // For an id mention, the name comes from the first member whose "@id" equals the mention
        // id. Failing that, it comes from the repository by numeric id (0 when unparsable).
        // Failing both, it is the unknown user text. mentionUser stays null unless the member list
        // had the user.
        mentionMembers.forEach { mention ->
            if (!mention.isAll) {
                val mentionMember = neMembers.firstOrNull { "@${it.id}" == mention.mentionId }
                mention.mentionName = mentionMember?.getDisplayName ?: run {
                    groupRepository?.getUserById(mention.mentionId.replace("@", "").toLongOrNull() ?: 0L)?.getDisplayName
                        ?: StringUtils.getString(R.string.unknown_user)
                }
                mention.mentionUser = mentionMember
            } else {
                // Every "@all" variant is shown as "@All", whatever case was typed.
                mention.mentionName = "@All"
            }
        }

        // sorted list
        mentionMembers.sortBy { it.position }

        return mentionMembers
    }

    fun getMessagesHasOwnerMention(input: String, owner: NeUser): Boolean {
        // Matching the @member
        val patternMention = Pattern.compile(MENTION_REGEX)
        val matcher = patternMention.matcher(input)
        return if (matcher.find().not()) {
            false
        } else {
            // toLong cannot overflow here: the match has at most 16 digits, below Long.MAX_VALUE.
            val id = matcher.group().replace("@", "").toLong()
            id == owner.id
        }
    }

    /**
     * Gathers phones, then URLs, then emails, in insertion order rather than sorted. A later kind
     * whose range covers the start of an earlier entry overwrites that entry, so overlapping text
     * is linked only once.
     */
    private fun getWebPhoneMailText(input: String): MutableList<NeWebPhoneMail> {
        val result = mutableListOf<NeWebPhoneMail>()

        val patternPhone = Pattern.compile(VN_PHONE_REGEX)
        val matcherPhone = patternPhone.matcher(input)
        while (matcherPhone.find()) {
            result.add(
                NeWebPhoneMail(
                    text = matcherPhone.group(),
                    position = matcherPhone.start(),
                )
            )
        }

        val matcherWeb = Patterns.WEB_URL.matcher(input)
        while (matcherWeb.find()) {
            val start = matcherWeb.start()
            val end = matcherWeb.end()

            val web = result.find { start <= it.position && it.position < end }
            if (web == null) {
                result.add(
                    NeWebPhoneMail(
                        text = matcherWeb.group(),
                        position = matcherWeb.start(),
                    )
                )
            } else {
                web.position = matcherWeb.start()
                web.text = matcherWeb.group()
            }
        }

        val patternEmail = Pattern.compile(EMAIL_REGEX)
        val matcherEmail = patternEmail.matcher(input)
        // Runs last, so an email overrides a phone or URL entry found inside its own range.
        while (matcherEmail.find()) {
            val start = matcherEmail.start()
            val end = matcherEmail.end()

            // Same rule as for URLs: an email covering an earlier phone or URL start overwrites
            // the first of them and the others are dropped, so the email wins.
            val mail = result.find { start <= it.position && it.position < end }
            result.removeAll { it !== mail && start <= it.position && it.position < end }
            if (mail == null) {
                result.add(
                    NeWebPhoneMail(
                        text = matcherEmail.group(),
                        position = matcherEmail.start(),
                    )
                )
            } else {
                mail.position = matcherEmail.start()
                mail.text = matcherEmail.group()
            }
        }

        return result
    }

    /**
     * time is in seconds; the multiply and divide by 1000 cancel out. 125 gives "02:05", and
     * minutes are not capped, so 3725 gives "62:05".
     */
    fun setAudioTextViewTime(time: Long):String{
        val setTimeToMillisecond = time * 1000
        val minutes = ((setTimeToMillisecond / 1000) / 60)
        val seconds = ((setTimeToMillisecond / 1000) % 60)
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    /**
     * Uses the same format as setAudioTextViewTime but stores the text in the view's tag instead
     * of returning it.
     */
    fun setAudioTextViewTag(view: TextView, time: Long){
        val setTimeToMillisecond = time * 1000
        val minutes = ((setTimeToMillisecond / 1000) / 60)
        val seconds = ((setTimeToMillisecond / 1000) % 60)
        val timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        view.tag = timeLeftFormatted
    }

    /**
     * Opens the system notification settings for this app. Both the "app_package"/"app_uid" pair
     * and the platform's package extra are set.
     */
    fun notificationSetting(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS

        intent.putExtra("app_package", context.packageName)
        intent.putExtra("app_uid", context.applicationInfo?.uid)

        // This literal is the value of Settings.EXTRA_APP_PACKAGE.
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)

        context.startActivity(intent)
    }

    /**
     * Opens a chooser for a mailto intent with the subject set. If no activity can handle it, a
     * short toast is shown instead.
     */
    fun email(email: String, subject: String = "") {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:$email")
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        try {
            ActivityUtils.startActivity(
                Intent.createChooser(
                    emailIntent,
                    "Send email using..."
                )
            )
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(Utils.getApp(), "No email clients installed.", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Integer division to whole mebibytes, so 1,572,864 bytes (1.5 MiB) gives 1. Zero and negative
     * values are returned unchanged.
     */
    fun convertSizeToMB(value: Long): Long {
        return if (value <= 0) {
            value
        } else {
            value / 1024 / 1024
        }
    }
    /**
     * from name -> name represent
     */
    fun nameRepresent(name: String): String {
        // A blank name yields "" and stops before reduce, which would throw on an empty list of
        // initials.
        if (name.trim().isEmpty()) {
            return ""
        }
        val unAccentName = name.trim().unAccentText()
        var nameAvatar = ""
        val wordInitials =
            unAccentName.trim().split(" ".toRegex()).mapNotNull { it.firstOrNull()?.toString() }
        nameAvatar = wordInitials.reduce { acc, s -> acc + s }
        // Picks up to two letters. "Mary Ann Lee" gives "MAL", cut to "MA". A single word "bob"
        // gives "b", so its first two letters "bo" are used. A one-letter name keeps that letter.
        // The result is uppercased.
        nameAvatar = if (nameAvatar.length < 2 && unAccentName.length > 1) {
            unAccentName.subSequence(0, 2).toString()
        } else if (nameAvatar.length < 2 && unAccentName.length == 1) {
            unAccentName.subSequence(0, 1).toString()
        } else if (nameAvatar.length > 2) {
            nameAvatar.subSequence(0, 2).toString()
        } else {
            nameAvatar
        }
        return nameAvatar.uppercase(Locale.getDefault())
    }

    /**
     * Type 0 resolves mentions against the given members only, with no repository, so ids not in
     * the list show the unknown user text. Types without a branch give the blank string resource.
     */
    fun getContentPinMessage(listUser: List<NeUser>?, message: Message): String{
        return when (message.type) {
            0 -> {
                getMentionContent(message.message ?: "", listUser ?: emptyList())
            }
            // message image group
            2 -> {
                StringUtils.getString(R.string.last_message_sent_images)
            }
            // message voice group
            3 -> {
                StringUtils.getString(R.string.last_message_audio)
            }
            //message video group
            4 -> {
                StringUtils.getString(R.string.last_message_video)
            }
            //message file group
            12 -> {
                StringUtils.getString(R.string.last_message_file)
            }
            14 -> {
                StringUtils.getString(R.string.pin_message_location)
            }
            15 -> {
                StringUtils.getString(R.string.text_live_location)
            }
            else -> {
                StringUtils.getString(R.string.blank)
            }
        }
    }

    fun getContentPinMessage(listUser: List<NeUser>?, neMessage: NeMessage): String{
        // A removed message (status 3) shows the removal text whatever its type.
        if (neMessage.status == 3L) {
            return StringUtils.getString(R.string.message_has_been_removed)
        }

        // Compared with the Message overload, type 8 is also treated as text, and types 9 and 10
        // have their own labels.
        return when (neMessage.type) {
            0,
            8 -> {
                getMentionContent(neMessage.content ?: "", listUser ?: emptyList())
            }
            // message image group

            2 -> {
                StringUtils.getString(R.string.last_message_sent_images)
            }
            // message voice group
            3 -> {
                StringUtils.getString(R.string.last_message_audio)
            }
            //message video group
            4 -> {
                StringUtils.getString(R.string.last_message_video)
            }
            //message file group
            12 -> {
                // Shows the file name joined to its extension when a name exists. Otherwise it
                // shows the generic file label.
                neMessage.attachment?.file?.name?.let { "$it.${neMessage.attachment?.file?.extension}" }
                    ?: StringUtils.getString(R.string.last_message_file)
            }
            14 -> {
                StringUtils.getString(R.string.pin_message_location)
            }
            15 -> {
                StringUtils.getString(R.string.text_live_location)
            }
            9 -> {
                StringUtils.getString(R.string.text_message_forward)
            }
            10 -> {
                StringUtils.getString(R.string.last_message_sticker)
            }
            else -> {
                StringUtils.getString(R.string.blank)
            }
        }
    }



    /**
     * groupType 2 selects the group-link text. Any other value, null included, selects the
     * channel-link text. That text becomes both the clip label and the toast.
     */
    fun copyTextToClipboard(context: Context, groupType: Int?, content: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (manager != null) {
            val message =
                if (groupType != 2) context.getString(R.string.copy_channel_link_to_clipboard) else context.getString(
                    R.string.copy_group_link_to_clipboard
                )
            // The toast is shown before setPrimaryClip, so it appears even if setting the clip
            // then throws.
            val clip = ClipData.newPlainText(message, content)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            manager.setPrimaryClip(clip)
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.error_text_401),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * endTime is compared in epoch seconds. Null never expires, and a time equal to now already
     * counts as expired.
     */
    fun checkLiveLocationIsExpired(endTime: Long?):Boolean{
        if (endTime == null) {
            return false
        }
        val nowSeconds: Long = System.currentTimeMillis() / 1000L
        return endTime <= nowSeconds
    }


    /**
     * timeRemaining is in milliseconds, and only the largest nonzero unit is shown: 5,400,000
     * gives "1h", 90,000 gives "1m", 500 gives "0s". Hours wrap at 24, so 90,000,000 (25 h) gives
     * "1h".
     */
    fun calculatorDurationForLiveLocation(timeRemaining: Long): String {
        val h = (timeRemaining/3600000L) % 24
        val m = (timeRemaining/60000L) % 60
        val s = (timeRemaining/1000L) % 60
        return if (h>0L) {
            "${h}h"
        } else if (m>0L){
            "${m}m"
        } else {
            "${s}s"
        }
    }

    // Picks one of 20 avatar colors; random only when the user id is 0
    fun getRandomReceiverColor(userID: Long, groupID: Long): Int {
        val numberOfColors = 20
        if(userID == 0L){
            return Random.nextInt(numberOfColors)
        }
        // The last decimal digits sum to between 0 and 18, so index 19 comes only from the random
        // branch. Negative ids keep their sign under %, e.g. -13 % 10 = -3.
        val lastNumberOfUserID = (userID % 10).toInt()
        val lastNumberOfGroupID = (groupID % 10).toInt()
        return (lastNumberOfUserID + lastNumberOfGroupID) % numberOfColors
    }

    /**
     * API 24 and above takes the flag-based overload in legacy mode, and older devices use the
     * single-argument form.
     */
    fun getSpannedText(text: String) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(text)
        }

    /**
     * Looks up the number after getPhoneNumberWithoutCountryCode in PhoneLookup and returns the
     * first row's display name. It returns null when nothing matches or the cursor is null.
     */
    fun getContactName(phoneNumber: String?, context: Context): String? {
        val phoneNumberTarget = phoneNumber?.getPhoneNumberWithoutCountryCode(context)
        val uri = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            Uri.encode(phoneNumberTarget)
        )
        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)
        var contactName: String? = null
        // The query throws SecurityException when the app lacks the READ_CONTACTS permission.
        val cursor = context.contentResolver.query(uri, projection, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0)
            }
            cursor.close()
        }
        return contactName
    }

    /**
     * Saves the bitmap as a PNG named by the current milliseconds under DCIM. Whenever the block
     * finishes without throwing, it resumes with true, even if no row or stream was obtained.
     * Exceptions thrown in the block reach the caller.
     */
    suspend fun saveToGallery(context: Context, bitmap: Bitmap): Boolean {
        return suspendCancellableCoroutine { coroutine ->
            val filename = "${System.currentTimeMillis()}.png"
            var fos: OutputStream? = null

            val write = { stream: OutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            }

            // From Android 10 on, the image goes through MediaStore with a relative path, so it
            // needs no direct path to shared storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.contentResolver?.also { resolver ->
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                    }

                    val imageUri: Uri? = resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues
                    )
                    fos = imageUri?.let { resolver.openOutputStream(it) }
                    // use closes the stream after the compress call, including when compress
                    // throws.
                    fos?.use { write(it) }
                }
            } else {
                // Before Android 10 the file is written straight into the public DCIM directory,
                // which needs storage write permission.
                val imagesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                ).toString() + File.separator

                val file = File(imagesDir)

                if (!file.exists()) {
                    // mkdir creates only the last directory level, and its result is not checked.
                    file.mkdir()
                }
                val image = File(imagesDir, filename)
                fos = FileOutputStream(image)

                fos?.use { write(it) }
            }
            // The empty lambda is the onCancellation handler, so a cancelled caller simply drops
            // the result.
            coroutine.resume(true) {}
        }
    }

    /**
     * Returns the tier constant the video qualifies for, 0F for small videos, or -1F when the file
     * is too large for its tier. The limits are 750, 500 and 250 MiB, from the highest tier down.
     * Missing metadata counts as 0 × 0 and falls to the smallest tier.
     */
    fun checkVideoUploadFile(filePath: String): Float {
        val mdr = MediaMetadataRetriever()
        mdr.setDataSource(filePath)
        // WIDTH
        val width = mdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
        // HEIGHT
        val height = mdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0

        // The first matching branch wins, and either dimension alone decides. A 720 × 3000 video
        // lands in the high tier when HIGH_VIDEO_SIZE is at most 3000.
        return when {
            width >= Constants.HIGH_VIDEO_SIZE || height >= Constants.HIGH_VIDEO_SIZE -> {
                if (AppUtils.convertSizeToMB(com.pribelia.base.chat.android_utils.FileUtils.getFileLength(filePath)) < 750L) {
                    Constants.HIGH_VIDEO_SIZE
                } else {
                    // video size >= 750MB --> do not capture
                    return -1F
                }
            }
            width >= Constants.MEDIUM_VIDEO_SIZE || height >= Constants.MEDIUM_VIDEO_SIZE -> {
                if (AppUtils.convertSizeToMB(com.pribelia.base.chat.android_utils.FileUtils.getFileLength(filePath)) < 500L) {
                    Constants.MEDIUM_VIDEO_SIZE
                } else {
                    // video size >= 500MB --> do not capture
                    return -1F
                }
            }
            else -> {
                if (AppUtils.convertSizeToMB(com.pribelia.base.chat.android_utils.FileUtils.getFileLength(filePath)) < 250L) {
                    0F
                } else {
                    // video size >= 250MB --> do not capture
                    return -1F
                }
            }
        }
    }

    /**
     * Returns the first run of six digits anywhere in the message, or null.
     */
    fun getOtpFromMessage(message: String): String? {
        // The empty alternative in "(|^)" always matches, so the start anchor adds nothing, and
        // "1234567" yields "123456".
        val pattern = Pattern.compile("(|^)\\d{6}")
        val matcher: Matcher = pattern.matcher(message)
        return if (matcher.find()) matcher.group(0) else null
    }

    /**
     * Returns only the first URL that Patterns.WEB_URL finds, or null.
     */
    fun getUrlFromMessage(message: String): String? {
        var url: String
        val matcherWeb = Patterns.WEB_URL.matcher(message)
        return if (matcherWeb.find()) {
            url = matcherWeb.group()
            // A URL wrapped in parentheses loses the closing one, which the match takes in.
            if (message.getOrNull(matcherWeb.start() - 1) == '(' && url.endsWith(")")) {
                url = url.substring(0, url.length - 1)
            }
            url
        } else null
    }

    /**
     * True only when the text has no phone, URL or email and no mention. Mention names are still
     * resolved, repository lookups included, although only the list's emptiness is used.
     */
    fun checkNotContainWebPhoneOrMention(
        input: String,
        listMembers: List<NeUser>,
        groupRepository: GroupRepository? = null
    ): Boolean {
        return getWebPhoneMailText(input).isEmpty() && getNeMentionMembers(
            input,
            listMembers,
            groupRepository
        ).isEmpty()
    }

    /**
     * Sets enabled on the group, and enabled plus clickable on every descendant through recursion.
     * Re-enabling makes every child clickable, even ones that were not before. The root group's
     * clickable flag is not touched.
     */
    fun disableEnableControls(enable: Boolean, vg: ViewGroup) {
        vg.isEnabled = enable
        for (i in 0 until vg.childCount) {
            val child = vg.getChildAt(i)
            child.isEnabled = enable
            child.isClickable = enable
            if (child is ViewGroup) {
                disableEnableControls(enable, child)
            }
        }
    }

    fun createTextAvatarNotification(width: Int, height: Int, colors: Array<Int>,
                                     name: String, context: Context, defaultColor: Int): Bitmap? {
        try {
            // Char.toByte keeps the low 8 bits of the first character's code, so characters above
            // 127 can come out negative.
            val firstNameInByte = name.unAccentText().first().toByte()
            // The fractional part of byte / size, times size, is the byte modulo size. For 'A'
            // (65) with 20 colors, 3.25 keeps 0.25, and 0.25 × 20 = 5. A negative byte gives a
            // negative index and falls to defaultColor.
            val colorIndex = (((firstNameInByte.toDouble() / colors.size) -
                    truncate(firstNameInByte.toDouble() / colors.size)) *
                    colors.size).toInt()

            val drawableColor = if (colorIndex >= 0 && colorIndex <= colors.size) {
                ContextCompat.getColor(context, colors[colorIndex])
            } else {
                defaultColor
            }

            // The limit of 2 splits only at the first whitespace, so "Mary Ann Lee" yields "MA". A
            // single word "bob" yields "BO", and a one-letter name yields that letter uppercased.
            val nameParts = name.split("\\s".toRegex(), 2)

            val initials = if (nameParts.size > 1) {
                (name.first().toString() + nameParts[1].trim().first()).uppercase()
            } else {
                if (name.length > 1) {
                    name.substring(0,2).uppercase()
                } else {
                    name.first().uppercaseChar().toString()
                }
            }

            // The initials and chosen color go to TextDrawable's round builder, and the drawable
            // is drawn into a bitmap of the requested size in ARGB_8888.
            val drawable = TextDrawable.builder().buildRound(initials, drawableColor)

            return drawable.toBitmap(width, height, Bitmap.Config.ARGB_8888)

        } catch (e: Exception) {
            // Any exception, such as first() on an empty name, ends in null instead of a bitmap.
            return null
        }
    }

    /**
     * Returns false only when a process at IMPORTANCE_FOREGROUND lists this package, and true
     * otherwise. On newer Android versions runningAppProcesses lists only the caller's own
     * processes.
     */
    fun isAppBackground(context: Context): Boolean {
        var isInBackground = true
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses
        for (processInfo in runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in processInfo.pkgList) {
                    if (activeProcess == context.packageName) {
                        isInBackground = false
                    }
                }
            }
        }

        return isInBackground
    }
}
