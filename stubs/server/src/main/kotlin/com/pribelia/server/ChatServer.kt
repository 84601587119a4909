/**
 * Stands in for the chat server the library talks to: its REST API (Rest.kt) and its Socket.IO
 * namespace /data (Socket.kt). Everything lives in memory: users and tokens, groups, messages,
 * calls, files and stickers. It binds free ports on 127.0.0.1; tests start it in their own JVM and
 * point EndPoint's URLs at [apiUrl], [socketUrl], [cdnUrl] and [stickerUrl].
 */
package com.pribelia.server

import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIOServer
import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.UUID

/** Result codes of the socket acks: 0 success, 13 "retry later", the others refusals. */
internal const val OK = 0
internal const val NOT_FOUND = 1
internal const val FORBIDDEN = 2
internal const val INVALID = 3
internal const val RETRY = 13

/** Code of the OTP answers: the phone belongs to a new account or to an existing one. */
const val OTP_NEW_USER = 0
const val OTP_OLD_USER = 1

/** JSON object without its null values (the client's models reject nulls in non-null fields). */
internal fun o(vararg kv: Pair<String, Any?>): Map<String, Any?> =
    kv.filter { it.second != null }.toMap(LinkedHashMap())

internal fun Map<*, *>.str(k: String): String? = this[k]?.toString()
internal fun Map<*, *>.long(k: String): Long? = (this[k] as? Number)?.toLong() ?: str(k)?.toLongOrNull()
internal fun Map<*, *>.int(k: String): Int? = long(k)?.toInt()
internal fun Map<*, *>.longs(k: String): List<Long> =
    (this[k] as? List<*>)?.mapNotNull { (it as? Number)?.toLong() ?: it?.toString()?.toLongOrNull() }.orEmpty()

internal fun newToken() = UUID.randomUUID().toString().replace("-", "")

/** A registered account; tests get it from [ChatServer.createUser]. */
class User internal constructor(val id: Long, var name: String, val phone: String, internal var password: String) {
    val userName = "user$id"
    /** The session token: the socket's `session` parameter and the REST `TC-Token`. */
    var token = newToken()
        internal set
    internal var email: String? = null
    internal var avatar: String? = null
    /** The push token the user's device registered over the socket; null when none. */
    var fcm: String? = null
        internal set
    internal var lastSeen = 0L
    internal var appliedRef: String? = null
    /** Ids of the sticker sets the user owns. */
    var stickers = listOf<Int>()
        internal set
    internal val book = LinkedHashMap<String, String>()
    internal val blocked = LinkedHashSet<Long>()

    internal fun profile() = o(
        "id" to id.toString(), "phone" to phone, "full_name" to name, "profile_url" to avatar,
        "email" to email, "username" to userName
    )

    internal fun contact() = profile() + ("id" to id)
}

/** A message of a group; ids grow across the server, times are in the unit of [ChatServer.now]. */
internal class Msg(val id: Long, val groupId: Long, val sender: Long, val type: Int, var text: String?, var attachments: String?, val createdAt: Long) {
    var updatedAt = createdAt
    var version = 1L
    var status = 0L
    var pinnedAt: Long? = null
    var extra: Map<String, Any?> = emptyMap()
    val received = LinkedHashSet<Long>()
    val seen = LinkedHashSet<Long>()
    val deleted = LinkedHashSet<Long>()

    fun json() = o(
        "message_id" to id.toString(), "group_id" to groupId.toString(), "sender_uin" to sender.toString(),
        "type" to type, "message" to text, "attachments" to attachments, "created_at" to createdAt.toString(),
        "updated_at" to updatedAt.toString(), "version" to version, "status" to status, "pinned_at" to pinnedAt,
        "received_uins" to received.toList(), "seen_uins" to seen.toList(), "deleted_uins" to deleted.toList()
    ) + extra
}

/** A conversation: type 1 secret, 2 group, 3 one-to-one. */
internal class Group(val id: Long, var type: Int, val creator: Long, val createdAt: Long) {
    var name: String? = null
    var avatar: String? = null
    var description: String? = null
    var background: String? = null
    var owner = creator
    var updatedAt = createdAt
    var groupCall: GroupCall? = null
    val members = LinkedHashSet<Long>()
    val admins = LinkedHashSet<Long>()
    val removed = LinkedHashSet<Long>()
    val muted = LinkedHashSet<Long>()
    val pinned = LinkedHashSet<Long>()
    val links = LinkedHashSet<String>()
    val messages = ArrayList<Msg>()
    /** Per member: id of the last message received / seen, and when it was seen. */
    val received = HashMap<Long, Long>()
    val seen = HashMap<Long, Pair<Long, Long>>()
    /** Per member: the last message id of a conversation that member deleted. */
    val cleared = HashMap<Long, Long>()
    val secrets = LinkedHashMap<Long, Map<String, Any?>>()

    fun canManage(uin: Long) = uin == owner || uin in admins
    fun msg(id: Long?) = messages.firstOrNull { it.id == id }
    fun visible(uin: Long) = messages.filter { it.id > (cleared[uin] ?: 0) && uin !in it.deleted }
    fun update(vararg kv: Pair<String, Any?>) = o("group_id" to id, "owner_uin" to owner, *kv)
}

/** A one-to-one call; status 1 ringing, 2 in progress, 3 ended, 4 missed, 5 declined. */
internal class Call(val id: Long, val groupId: Long, val caller: Long, val callees: List<Long>, val mediaType: Int, val startedAt: Long) {
    var status = 1
    var acceptedAt: Long? = null
    var connectedAt: Long? = null
    var stoppedAt: Long? = null
    val accepted = LinkedHashSet<Long>()
    val declined = LinkedHashSet<Long>()
    val hiddenFor = HashSet<Long>()
    val uins get() = callees + caller

    fun json() = o(
        "call_id" to id.toString(), "group_id" to groupId.toString(), "caller_uin" to caller.toString(),
        "callee_uins" to callees.map { it.toString() }, "accepted_uins" to accepted.map { it.toString() },
        "media_type" to mediaType, "call_type" to 0, "call_status" to status, "started_at" to startedAt.toString(),
        "accepted_at" to acceptedAt?.toString(), "connected_at" to connectedAt?.toString(), "stopped_at" to stoppedAt?.toString()
    )

    fun log() = o(
        "call_id" to id, "group_id" to groupId, "media_type" to mediaType, "caller_uin" to caller,
        "callee_uins" to callees, "accepted_uins" to accepted.toList(), "started_at" to startedAt,
        "stopped_at" to stoppedAt, "accepted_at" to acceptedAt, "created_at" to startedAt, "connected_at" to connectedAt
    )
}

/** A call of a whole group; its message (type 16) carries [json] as attachments. */
internal class GroupCall(val id: Long, val groupId: Long, val creator: Long, val mediaType: Int, val createdAt: Long) {
    var messageId = 0L
    var stoppedAt: Long? = null
    val invited = LinkedHashSet<Long>()
    val joined = LinkedHashSet<Long>()
    val active = LinkedHashSet<Long>()

    fun json() = o(
        "groupcall_id" to id.toString(), "message_id" to messageId.toString(), "group_id" to groupId.toString(),
        "type" to mediaType, "media_type" to mediaType, "status" to if (stoppedAt == null) 0 else 1,
        "sender_uin" to creator.toString(), "creator_uin" to creator.toString(), "created_at" to createdAt.toString(),
        "stopped_at" to stoppedAt?.toString(), "invited_uins" to invited.map { it.toString() },
        "joined_uins" to joined.map { it.toString() }, "active_uins" to active.map { it.toString() }
    )
}

/** An uploaded file: created, then sent, then marked complete; only complete files are served. */
internal class Blob(val id: Long, val uid: String, val name: String, val contentType: String, val signature: String) {
    var bytes: ByteArray? = null
    var complete = false
}

/**
 * The server. [appId] and [appKey] are the one application whose signed session requests it
 * accepts. Tests call [start], [createUser], [otpOf], [connections] and [close]; all state is guarded by [lock].
 */
class ChatServer(val appId: Int = 1, val appKey: String = "app-key") : AutoCloseable {
    internal val lock = Any()
    internal val json = ObjectMapper()
    internal val users = LinkedHashMap<Long, User>()
    internal val groups = LinkedHashMap<Long, Group>()
    internal val calls = LinkedHashMap<Long, Call>()
    internal val groupCalls = LinkedHashMap<Long, GroupCall>()
    internal val blobs = LinkedHashMap<Long, Blob>()
    internal val appTokens = HashSet<String>()
    /** OTP logins waiting for their code: login key → (phone, code). */
    internal val otps = LinkedHashMap<String, Pair<String, String>>()
    /** Password resets whose code was confirmed: set-password key → phone. */
    internal val resets = HashMap<String, String>()
    internal val clients = HashMap<Long, SocketIOClient>()
    private val seq = HashMap<String, Long>()
    private var lastNano = 0L
    private var http: HttpServer? = null
    private var socket: SocketIOServer? = null

    lateinit var apiUrl: String
        private set
    lateinit var socketUrl: String
        private set
    val cdnUrl get() = "$apiUrl/cdn"
    val stickerUrl get() = "$apiUrl/stickers"

    /** Binds both servers on free loopback ports and returns this server. */
    fun start(): ChatServer {
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        httpServer.createContext("/") { serve(it) }
        httpServer.start()
        http = httpServer
        apiUrl = "http://127.0.0.1:${httpServer.address.port}"
        val port = ServerSocket(0).use { it.localPort }
        socket = socketServer(port).also { it.start() }
        socketUrl = "http://127.0.0.1:$port"
        return this
    }

    override fun close() {
        socket?.stop()
        http?.stop(0)
    }

    /** Registers a user, as the OTP login does for a new phone, and returns it with its token. */
    fun createUser(name: String, phone: String, password: String): User = synchronized(lock) { register(name, phone, password) }

    /** The sockets connected to `/data`, logged in or not. */
    fun connections(): Int = socket?.getNamespace("/data")?.allClients?.size ?: 0

    /** The code last sent for [phone], as an SMS gateway would deliver it; null if none waits. */
    fun otpOf(phone: String): String? = synchronized(lock) { otps.values.lastOrNull { it.first == phone }?.second }

    internal fun next(kind: String) = seq.merge(kind, 1L, Long::plus)!!

    /** Strictly increasing wall-clock time in the client's 16-digit "nano" unit (TimerSupport.nowNano). */
    internal fun now(): Long {
        lastNano = maxOf(lastNano + 1, System.currentTimeMillis() * 1_000)
        return lastNano
    }

    internal fun userByToken(token: String?) = users.values.firstOrNull { it.token == token }

    internal fun isOnline(uin: Long) = clients.containsKey(uin)

    internal fun push(uin: Long, event: String, data: Any) {
        clients[uin]?.sendEvent(event, data)
    }

    /** Sends [event] to every member of [g] but [except]. */
    internal fun broadcast(g: Group, except: Long?, event: String, data: Any) =
        g.members.filter { it != except }.forEach { push(it, event, data) }

    /** Users who share a group with [u]. */
    internal fun partners(u: User) = groups.values.filter { u.id in it.members }.flatMap { it.members }.toSet() - u.id

    internal fun status(u: User) = o(
        "uin" to u.id.toString(), "online_status" to if (isOnline(u.id)) 1L else 0L, "last_seen_at" to u.lastSeen
    )

    internal fun newGroup(type: Int, creator: Long, members: Collection<Long>): Group {
        val g = Group(next("group"), type, creator, now())
        g.members += members
        groups[g.id] = g
        return g
    }

    /** Stores a new message of [sender] in [g]; the sender has seen it. */
    internal fun post(g: Group, sender: Long, type: Int, text: String?, attachments: String?): Msg {
        val m = Msg(next("message"), g.id, sender, type, text, attachments, now())
        g.messages += m
        g.updatedAt = m.createdAt
        g.seen[sender] = m.id to m.createdAt
        g.received[sender] = m.id
        return m
    }

    /** The group as [uin] sees it. */
    internal fun groupJson(g: Group, uin: Long): Map<String, Any?> {
        val last = g.visible(uin).lastOrNull()
        val seenId = g.seen[uin]?.first ?: 0
        return o(
            "group_id" to g.id, "avatar_url" to g.avatar, "name" to g.name, "description" to g.description,
            "type" to g.type, "owner_uin" to g.owner, "creator_uin" to g.creator, "occupants_uins" to g.members.toList(),
            "created_at" to g.createdAt, "updated_at" to g.updatedAt, "last_message_id" to last?.id?.toString(),
            "blocked_uins" to g.members.filter { b -> g.members.any { b in users[it]!!.blocked } },
            "removed_uins" to g.removed.toList(), "muted_uins" to g.muted.toList(), "pinned_uins" to g.pinned.toList(),
            "secrets" to g.secrets.values.toList(), "last_message" to last?.json(),
            "received_list" to g.received.map { (u, id) -> o("uin" to u, "message_id" to id.toString()) },
            "seen_list" to g.seen.map { (u, s) -> o("uin" to u, "message_id" to s.first.toString(), "seen_at" to s.second.toString()) },
            "status_list" to if (g.type == 3) g.members.mapNotNull { users[it]?.let(::status) } else null,
            "unread_cnt" to g.visible(uin).count { it.id > seenId && it.sender != uin }, "background" to g.background,
            "admin_uins" to g.admins.toList(), "current_groupcall" to g.groupCall?.json()
        )
    }

    /**
     * Creates an account. Users who hold its phone in their address book get a one-to-one group
     * with it, pushed as `new_register_group`.
     */
    internal fun register(name: String, phone: String, password: String): User {
        val u = User(next("user"), name, phone, password)
        users[u.id] = u
        users.values.filter { phone in it.book }.forEach {
            val g = newGroup(3, it.id, listOf(it.id, u.id))
            push(it.id, "new_register_group", groupJson(g, it.id))
        }
        return u
    }
}

/** Starts the server alone and prints the URLs to give EndPoint. */
fun main() {
    val server = ChatServer().start()
    println("URL_API=${server.apiUrl}\nURL_SOCKET=${server.socketUrl}\nURL_CDN=${server.cdnUrl}\nURL_STICKER_CDN=${server.stickerUrl}")
    println("app id ${server.appId}, app key ${server.appKey}; Ctrl-C stops it")
    Thread.currentThread().join()
}
