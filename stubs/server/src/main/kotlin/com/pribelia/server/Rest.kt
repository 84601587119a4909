/**
 * Stands in for the chat server's REST API (the library's Retrofit services) and its file, sticker
 * and background storage: sessions, OTP and password login, profiles, contacts, stickers, uploads,
 * downloads, group info and media, call logs.
 */
package com.pribelia.server

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import kotlin.math.abs

/** A body sent as it is, not as JSON. */
private class Raw(val bytes: ByteArray, val type: String)

private class Req(val method: String, val path: String, val query: Map<String, String>, val headers: Headers, val body: ByteArray) {
    /** The first TC-Token: an explicit header comes before the one the client's interceptor adds. */
    val token: String? get() = headers.getFirst("TC-Token")
}

/** Sticker sets: id → colours of their images a.png, b.png, …; sets 1 and 2 are the defaults. */
private val STICKER_SETS = mapOf(1 to listOf(0xE53935, 0xFDD835), 2 to listOf(0x43A047, 0x1E88E5), 3 to listOf(0x8E24AA, 0xFB8C00, 0x00ACC1))
private val BACKGROUNDS = listOf(0xECEFF1, 0xFFF3E0, 0xE8F5E9)
private val COUNTRIES = listOf(listOf("Viet Nam", "VN", "84"), listOf("United States", "US", "1"), listOf("United Kingdom", "GB", "44"), listOf("Japan", "JP", "81"))
/** Per language: the campaign's title and its text, into which the user's referral code goes. */
private val CAMPAIGN_TEXTS = mapOf("en" to ("Invite your friends" to "Share your code %s with a friend."), "vi" to ("Mời bạn bè" to "Chia sẻ mã %s với bạn bè."))
private const val CAMPAIGN_ID = 2
/** The newest release per platform: its version and whether installing it is required. */
private val RELEASES = mapOf("android" to ("2.0.0" to false), "ios" to ("2.0.1" to false))

/** A tiny solid-colour PNG. */
private fun png(rgb: Int): ByteArray {
    val img = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
    img.setRGB(0, 0, 8, 8, IntArray(64) { rgb }, 0, 8)
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}

private fun imageName(i: Int) = "${'a' + i}.png"

/** Answers one HTTP request. */
internal fun ChatServer.serve(ex: HttpExchange) {
    val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
        .associate { java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    val req = Req(ex.requestMethod, ex.requestURI.path.replace(Regex("/+"), "/").trim(), query, ex.requestHeaders, ex.requestBody.readBytes())
    val (code, body) = try {
        synchronized(lock) { route(req) }
    } catch (e: Exception) {
        400 to o("message" to e.toString())
    }
    val bytes = when (body) {
        null -> ByteArray(0)
        is Raw -> body.bytes
        else -> json.writeValueAsBytes(body)
    }
    ex.responseHeaders.add("Content-Type", (body as? Raw)?.type ?: "application/json; charset=utf-8")
    ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    ex.responseBody.use { it.write(bytes) }
}

private fun ChatServer.route(r: Req): Pair<Int, Any?> {
    val p = r.path
    val b: Map<*, *> by lazy { if (r.body.isEmpty()) emptyMap<String, Any>() else json.readValue(r.body, Map::class.java) }
    fun key(re: String) = Regex(re).matchEntire(p)?.groupValues?.get(1)
    val get = r.method == "GET"
    when {
        p == "/api/session.json" && !get -> return session(b)
        p == "/api/users/login_by_otp.json" || p == "/api/users/register_by_phone.json" || p == "/api/users/reset_password.json" -> {
            val login = p.endsWith("login_by_otp.json")
            if (login && r.token !in appTokens) return 401 to o("message" to "invalid app token")
            val phone = b.str("phone") ?: return 400 to o("message" to "phone missing")
            if (p.endsWith("reset_password.json") && otpCode(phone) == OTP_NEW_USER) return 404 to o("message" to "no such user")
            if (otps.values.count { it.first == phone } >= 3) return 429 to o("message" to "too many codes requested")
            val key = newToken()
            otps[key] = phone to (100000..999999).random().toString()
            return 200 to if (login) o("token" to key) else o("code" to otpCode(phone), "data" to o("token" to key))
        }
        p == "/api/users/confirm_reset_password.json" -> {
            val (phone, code) = otps[r.headers.getFirst("TC-Reset-Key")] ?: return 401 to o("message" to "unknown reset")
            if (b.str("otp") != code) return 400 to o("message" to "wrong code")
            otps.values.removeIf { it.first == phone }
            val key = newToken()
            resets[key] = phone
            return 200 to o("code" to OTP_OLD_USER, "data" to o("token" to key))
        }
        p == "/api/users/set_password.json" -> {
            val phone = resets.remove(r.headers.getFirst("TC-Set-Password-Key"))
            val u = users.values.firstOrNull { it.phone == phone } ?: return 401 to o("message" to "unknown reset")
            u.password = b.str("password") ?: return 400 to o("message" to "password missing")
            return 200 to o("token" to u.token, "user" to u.profile())
        }
        p == "/api/users/resend_login_by_otp.json" -> {
            val loginKey = r.headers.getFirst("TC-Login-Resend-Key")
            val phone = otps[loginKey]?.first ?: return 401 to o("message" to "unknown login")
            otps[loginKey!!] = phone to (100000..999999).random().toString()
            return 200 to o("code" to otpCode(phone), "data" to o("token" to loginKey))
        }
        p == "/api/users/confirm_login_by_otp.json" -> {
            val (phone, code) = otps[r.headers.getFirst("TC-Login-Key")] ?: return 401 to o("message" to "unknown login")
            if (b.str("otp") != code) return 400 to o("message" to "wrong code")
            val status = otpCode(phone)
            otps.values.removeIf { it.first == phone }
            val u = users.values.firstOrNull { it.phone == phone } ?: register(phone, phone, "")
            return 200 to o("code" to status, "data" to o("token" to u.token))
        }
        p == "/api/login_vndirect.json" && r.method == "POST" -> {
            if (r.token !in appTokens) return 401 to o("message" to "invalid app token")
            val pw = b.str("password").orEmpty()
            val u = users.values.firstOrNull { (it.userName == b.str("username") || it.phone == b.str("username")) && pw.isNotEmpty() && it.password == pw }
                ?: return 401 to o("message" to "wrong user name or password")
            return 200 to o("token" to u.token)
        }
        p == "/api/list_stickers" -> return 200 to stickerList()
        p == "/api/v1/list_country_code" -> return 200 to o("countries" to COUNTRIES.map { o("name" to it[0], "nameCode" to it[1], "phoneCode" to it[2]) })
        p == "/api/v1/check-update" -> {
            val release = RELEASES[b.str("platform")] ?: return 404 to o("message" to "no such platform")
            return 200 to o("version" to release.first, "force_update" to release.second)
        }
        p == "/upload" -> return upload(r)
        p.startsWith("/cdn/") -> {
            val blob = blobs.values.firstOrNull { it.uid == p.removePrefix("/cdn/") && it.complete } ?: return 404 to o("message" to "no such file")
            return 200 to Raw(blob.bytes!!, blob.contentType)
        }
        p.startsWith("/stickers/") -> {
            val id = key("/stickers/(\\d+)\\.zip")?.toInt() ?: key("/stickers/(\\d+)/.*")?.toInt()
            val colours = STICKER_SETS[id] ?: return 404 to o("message" to "no such sticker set")
            if (p.endsWith(".zip")) return 200 to Raw(stickerZip(id!!, colours), "application/zip")
            val i = colours.indices.firstOrNull { p.endsWith("/" + imageName(it)) } ?: return 404 to o("message" to "no such sticker")
            return 200 to Raw(png(colours[i]), "image/png")
        }
        p.startsWith("/backgrounds/") -> {
            val rgb = BACKGROUNDS.getOrNull(key("/backgrounds/(\\d+)\\.png")?.toInt()?.minus(1) ?: -1) ?: return 404 to o("message" to "no such image")
            return 200 to Raw(png(rgb), "image/png")
        }
    }
    val u = userByToken(r.token) ?: return 401 to o("message" to "invalid token")
    val offset = r.query["offset"]?.toIntOrNull() ?: 0
    val limit = r.query["limit"]?.toIntOrNull() ?: Int.MAX_VALUE
    fun byPhone(phone: String?) = users.values.firstOrNull { it.phone == phone }
    fun byName(name: String?) = users.values.firstOrNull { it.userName == name }
    when {
        p == "/api/login_vndirect.json" && r.method == "DELETE" -> {
            kick(u)
            u.token = newToken()
            return 200 to "ok"
        }
        p == "/api/session.json" -> return 200 to o("token" to u.token, "user" to u.profile())
        p == "/api/users/current" -> return 200 to u.profile()
        p.matches(Regex("/api/(users|registered_user)/\\d+")) && get ->
            return users[p.substringAfterLast('/').toLong()]?.let { 200 to it.profile() } ?: (404 to o("message" to "no such user"))
        p.matches(Regex("/api/users/\\d+")) && r.method == "PUT" -> {
            if (p.substringAfterLast('/') != u.id.toString()) return 403 to o("message" to "not your profile")
            b.str("password")?.let {
                if (b.str("old_password") != u.password) return 400 to o("message" to "wrong password")
                u.password = it
            }
            b.str("full_name")?.let { u.name = it }
            b.str("email")?.let { u.email = it }
            b.str("profile_url")?.let { u.avatar = it }
            return 200 to "ok"
        }
        p == "/api/check_apply_ref_code" -> {
            if ((r.query["campaign_id"]?.toIntOrNull() ?: CAMPAIGN_ID) != CAMPAIGN_ID) return 404 to o("message" to "no such campaign")
            return 200 to referral(u)
        }
        p == "/api/apply_ref_code" -> {
            val code = b.str("ref_code")
            if (users.values.none { it != u && referralCode(it) == code }) return 400 to o("message" to "invalid referral code")
            if (u.appliedRef != null) return 409 to o("message" to "a referral code was already applied")
            u.appliedRef = code
            return 200 to referral(u)
        }
        p == "/api/campaign/gchat" -> {
            val lang = r.query["lang"]?.takeIf { it in CAMPAIGN_TEXTS } ?: "en"
            val (title, content) = CAMPAIGN_TEXTS.getValue(lang)
            return 200 to o(
                "id" to CAMPAIGN_ID, "lang" to lang, "title" to title, "content" to content.format(referralCode(u)),
                "url" to "$apiUrl/invite/${referralCode(u)}", "ref_code" to referralCode(u)
            )
        }
        p == "/api/address_book_vndirect" -> return 200 to u.book.entries.drop(offset).take(limit).map { o("phone" to it.key, "name" to it.value) }
        p == "/api/address_book.json" -> {
            if (b.int("is_force") == 1) u.book.clear()
            (b["contacts"] as? List<*>)?.filterIsInstance<Map<*, *>>()?.forEach { c -> c.str("phone")?.let { u.book[it] = c.str("name").orEmpty() } }
            return 200 to o("count" to u.book.size)
        }
        p == "/api/registered_users_vndirect" ->
            return 200 to o("list_registered" to u.book.keys.mapNotNull { byPhone(it) }.drop(offset).take(limit).map { it.contact() })
        p == "/api/new_address_book.json" -> {
            val phone = b.str("phone") ?: return 400 to o("message" to "phone missing")
            u.book[phone] = b.str("name").orEmpty()
            return byPhone(phone)?.let { 200 to it.contact() } ?: (404 to o("message" to "not registered"))
        }
        p == "/api/users/by_phone.json" -> return byPhone(r.query["phone"])?.let { 200 to it.contact() } ?: (404 to o("message" to "no such user"))
        p == "/api/users/by_username.json" -> return byName(r.query["username"])?.let { 200 to it.contact() } ?: (404 to o("message" to "no such user"))
        p == "/api/users/by_like_username.json" ->
            return 200 to users.values.filter { it.userName.contains(r.query["username"].orEmpty(), true) }.map { it.contact() }
        p == "/api/address_book_vndirect/create" -> {
            val other = byName(b.str("Username")) ?: return 200 to o("errors" to listOf("User not found"))
            u.book[other.phone] = b.str("Fullname") ?: other.name
            return 200 to o()
        }
        p == "/api/address_book_vndirect/delete" -> {
            val other = byName(b.str("Username"))
            if (other == null || u.book.remove(other.phone) == null) return 200 to o("errors" to listOf("Contact not found"))
            return 200 to o()
        }
        p == "/api/v2/list_stickers" -> return 200 to stickerList()
        p == "/api/list_stickers_id_current_user" -> return 200 to o("stickers_id" to u.stickers)
        p == "/api/update_stickers_id_current_user" -> {
            u.stickers = b.longs("stickers_id").map { it.toInt() }.filter { it in STICKER_SETS }
            return 200 to "ok"
        }
        p == "/api/content/blobs.json" -> {
            val blob = Blob(next("blob"), newToken(), b.str("name").orEmpty(), b.str("content_type") ?: "application/octet-stream", newToken())
            blobs[blob.id] = blob
            val form = o(
                "content_type" to blob.contentType, "key" to blob.uid, "policy" to "upload ${blob.uid}", "x_amz_algorithm" to "HMAC-SHA1",
                "x_amz_credential" to u.id.toString(), "x_amz_date" to now().toString(), "x_amz_meta_netachat" to blob.name,
                "x_amz_signature" to blob.signature
            )
            return 200 to o(
                "id" to blob.id, "uid" to blob.uid, "name" to blob.name, "content_type" to blob.contentType,
                "blod_object" to o("params" to "$apiUrl/upload", "method" to "POST", "form_data" to form)
            )
        }
        key("/api/content/blobs/(\\d+)/complete\\.json") != null -> {
            val blob = blobs[key("/api/content/blobs/(\\d+)/complete\\.json")!!.toLong()] ?: return 404 to o("message" to "no such file")
            if (blob.bytes == null) return 409 to o("message" to "nothing uploaded")
            blob.complete = true
            return 200 to o("id" to blob.id, "uid" to blob.uid, "size" to blob.bytes!!.size)
        }
        p.startsWith("/api/content/blobs/") -> {
            val id = p.removePrefix("/api/content/blobs/")
            val blob = blobs.values.firstOrNull { (it.uid == id || it.id.toString() == id) && it.complete } ?: return 404 to o("message" to "no such file")
            return 200 to "$cdnUrl/${blob.uid}"
        }
        p == "/api/backgrounds" -> return 200 to o("backgrounds" to BACKGROUNDS.indices.map { o("background_url" to "$apiUrl/backgrounds/${it + 1}.png", "is_blur" to false) })
        p == "/api/groups/media" || p == "/api/groups/media/detail" -> {
            val g = groups[r.query["group_id"]?.toLongOrNull()]?.takeIf { u.id in it.members } ?: return 404 to o("message" to "no such group")
            val type = r.query["media_type"]?.toIntOrNull()
            val all = media(g, u.id).filter { type == null || it["media_type"] == type }
            if (p == "/api/groups/media") return 200 to all.drop(offset).take(limit)
            return all.firstOrNull { it["media_uid"] == r.query["media_uid"] || it["message_id"].toString() == r.query["message_id"] }
                ?.let { 200 to it } ?: (404 to o("message" to "no such media"))
        }
        key("/api/groups/(\\d+)") != null -> {
            val g = groups[key("/api/groups/(\\d+)")!!.toLong()]?.takeIf { u.id in it.members } ?: return 404 to o("message" to "no such group")
            return 200 to o(
                "group" to groupJson(g, u.id), "last_message" to g.visible(u.id).lastOrNull()?.json(),
                "partner_infos" to (g.members - u.id).mapNotNull { users[it]?.contact() },
                "removed_users" to g.removed.mapNotNull { users[it]?.contact() }
            )
        }
        p == "/api/call_logs" -> {
            val with = r.query["relate_uid"]?.toLongOrNull()
            val list = calls.values.filter { u.id in it.uins && u.id !in it.hiddenFor && it.stoppedAt != null && (with == null || with in it.uins) }
            return 200 to o("calls" to list.sortedByDescending { it.startedAt }.take(r.query["limit"]?.toIntOrNull() ?: 100).map { it.log() })
        }
        p == "/api/call_logs/delete" -> {
            val ids = b.longs("call_ids").toSet()
            val hidden = calls.values.filter { it.id in ids && u.id in it.uins && u.id !in it.hiddenFor }
            hidden.forEach { it.hiddenFor += u.id }
            return 200 to o("deleted" to hidden.size)
        }
    }
    return 404 to o("message" to "no such endpoint")
}

/** App session: the signature must be the HMAC-SHA1 of the signed text keyed with [ChatServer.appKey]. */
private fun ChatServer.session(b: Map<*, *>): Pair<Int, Any?> {
    val text = "application_id=${b.str("application_id")}&auth_key=${b.str("auth_key")}&nonce=${b.str("nonce")}&timestamp=${b.str("timestamp")}"
    val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(appKey.toByteArray(), algorithm)) }
    val signature = mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
    val fresh = abs(System.currentTimeMillis() / 1000 - (b.long("timestamp") ?: 0)) < 3600
    if (b.int("application_id") != appId || !signature.equals(b.str("signature"), true) || !fresh) return 401 to o("message" to "invalid signature")
    val token = newToken()
    appTokens += token
    return 200 to o("token" to token)
}

private fun ChatServer.otpCode(phone: String) = if (users.values.any { it.phone == phone }) OTP_OLD_USER else OTP_NEW_USER

private fun referralCode(u: User) = "REF${u.id}"

private fun referral(u: User) = o("campaign_id" to CAMPAIGN_ID, "ref_code" to referralCode(u), "applied" to (u.appliedRef != null), "applied_ref_code" to u.appliedRef)

private fun ChatServer.stickerList() = o("stickers" to STICKER_SETS.map { (id, _) ->
    o("id" to id, "name" to id.toString(), "zip" to "$stickerUrl/$id.zip", "app_id" to appId, "thump" to "$id/${imageName(0)}", "default" to (id <= 2), "type" to 0)
}, "version" to 1)

/** The set as one top folder named after its id: attachment.json (the category) and the images. */
private fun ChatServer.stickerZip(id: Int, colours: List<Int>): ByteArray {
    val category = o(
        "id" to id.toString(), "name" to "Set $id", "thumbnail" to imageName(0), "updatedAt" to 0,
        "stickers" to colours.indices.map { o("id" to "${id}_${imageName(it)}", "name" to imageName(it)) }
    )
    val out = ByteArrayOutputStream()
    ZipOutputStream(out).use { zip ->
        val files = mapOf("attachment.json" to json.writeValueAsBytes(category)) + colours.indices.associate { imageName(it) to png(colours[it]) }
        files.forEach { (name, bytes) ->
            zip.putNextEntry(ZipEntry("$id/$name"))
            zip.write(bytes)
            zip.closeEntry()
        }
    }
    return out.toByteArray()
}

/** Second upload step: the multipart form signed by createFile; the file waits to be marked complete. */
private fun ChatServer.upload(r: Req): Pair<Int, Any?> {
    val boundary = r.headers.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"').orEmpty()
    if (boundary.isEmpty()) return 400 to o("message" to "not a multipart form")
    val parts = String(r.body, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
        val head = part.substringBefore("\r\n\r\n", "")
        val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
        name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
    }.toMap()
    val blob = blobs.values.firstOrNull { it.uid == parts["key"] } ?: return 404 to o("message" to "no such file")
    if (parts["x-amz-signature"] != blob.signature) return 403 to o("message" to "bad signature")
    blob.bytes = parts["file"]?.toByteArray(Charsets.ISO_8859_1) ?: return 400 to o("message" to "file missing")
    return (parts["success_action_status"]?.toIntOrNull() ?: 204) to null
}

/** Media of [g] that [uin] sees: one item per image, video or file of its messages. */
private fun ChatServer.media(g: Group, uin: Long): List<Map<String, Any?>> {
    val items = g.visible(uin).filter { it.type in listOf(2, 4, 12) && it.status != 4L }.flatMap { m ->
        val a = runCatching { json.readValue(m.attachments, Map::class.java) }.getOrNull().orEmpty()
        val files = when (m.type) {
            2 -> (a["images"] as? List<*>).orEmpty()
            4 -> listOfNotNull(a["video"])
            else -> listOfNotNull(a["file"])
        }
        files.mapNotNull { (it as? Map<*, *>)?.str("url") }.map { m to it }
    }
    return items.mapIndexed { i, (m, url) ->
        o(
            "group_id" to g.id, "sender_id" to m.sender, "message_id" to m.id, "media_uid" to url, "media_type" to m.type,
            "attachments" to m.attachments, "created_at" to m.createdAt, "total" to items.size, "index" to i, "version" to m.version
        )
    }
}
