/**
 * Stands in for the chat server's Socket.IO namespace /data (Socket.IO protocol 4 over Engine.IO
 * 3, for socket.io-client 1.x): login by the `session` token, one JSON ack per request, pushes to
 * the users a change concerns.
 */
package com.pribelia.server

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOChannelInitializer
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIOServer
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.channel.ChannelPipeline
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame
import io.netty.util.internal.ThreadExecutorMap

private val EVENTS = listOf(
    "register_profile_token", "unregister_profile_token", "list_group", "create_group", "update_group", "check_group",
    "leave_group", "delete_group", "delete_conversation", "mute_group", "unmute_group", "pin_group", "unpin_group",
    "add_admin", "delete_admin", "move_group", "list_message", "create_message", "update_message", "delete_message",
    "block_user", "unblock_user", "blocked_list", "start_secret_chat", "accept_secret_chat", "delete_secret_chat",
    "create_link", "list_link", "join_link", "disable_link", "pin_message", "unpin_message", "list_pinned_message",
    "create_call", "answer_call", "ice_sdp", "ice_candidate", "stop_call", "call_status", "event", "call_event",
    "create_groupcall", "join_groupcall", "leave_groupcall", "groupcall_status", "invite_groupcall", "ping_groupcall",
    "live_location", "multi_live_location"
)

private fun ok(vararg kv: Pair<String, Any?>) = o("result" to OK, *kv)
private fun fail(code: Int) = o("result" to code)

/** Builds the Socket.IO server on [port]; a connection is one user, found by its token. */
internal fun ChatServer.socketServer(port: Int): SocketIOServer {
    val cfg = Configuration().apply {
        hostname = "127.0.0.1"
        this.port = port
        bossThreads = 1
        workerThreads = 2
        socketConfig.isReuseAddress = true
    }
    val server = SocketIOServer(cfg)
    // The client's OkHttp sends WebSocket pings and drops a connection whose pong does not come.
    server.setPipelineFactory(object : SocketIOChannelInitializer() {
        override fun addSocketioHandlers(pipeline: ChannelPipeline) {
            super.addSocketioHandlers(pipeline)
            pipeline.addBefore(WEB_SOCKET_TRANSPORT, "pong", object : ChannelInboundHandlerAdapter() {
                override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
                    if (msg is PingWebSocketFrame) ctx.writeAndFlush(PongWebSocketFrame(msg.content())) else ctx.fireChannelRead(msg)
                }
            })
        }
    })
    val ns = server.addNamespace("/data")
    ns.addConnectListener { c ->
        // Listeners run before netty-socketio writes the namespace CONNECT ack; an event sent
        // first would reach the client wrapped. Queue the login behind the ack on the same loop.
        val login = Runnable { synchronized(lock) { login(c) } }
        ThreadExecutorMap.currentExecutor()?.execute(login) ?: login.run()
    }
    ns.addDisconnectListener { c ->
        synchronized(lock) {
            val u = userByToken(c.handshakeData.getSingleUrlParam("session")) ?: return@synchronized
            if (clients.remove(u.id, c)) offline(u)
        }
    }
    for (event in EVENTS) ns.addEventListener(event, Map::class.java) { c, data, ack ->
        val reply = synchronized(lock) {
            val u = userByToken(c.handshakeData.getSingleUrlParam("session"))
            if (u == null || clients[u.id] != c) fail(FORBIDDEN) else runCatching { handle(u, event, data) }.getOrElse { fail(INVALID) }
        }
        if (ack.isAckRequested) ack.sendAckData(reply)
    }
    return server
}

/** Answers `login`; a known token goes online and learns its partners' statuses. */
private fun ChatServer.login(c: SocketIOClient) {
    val u = userByToken(c.handshakeData.getSingleUrlParam("session"))
    if (u == null) {
        c.sendEvent("login", fail(NOT_FOUND))
        return
    }
    clients.put(u.id, c)?.takeIf { it != c }?.disconnect()
    c.sendEvent("login", ok())
    val others = partners(u).mapNotNull { users[it] }
    c.sendEvent("user_status", o("user_status" to others.map { status(it) }))
    others.forEach { push(it.id, "user_status", o("user_status" to status(u))) }
}

/**
 * Ends [u]'s socket session with error 2, which tells the client to log out. It goes as an
 * `error` event: client 1.x drops ERROR packets whose data is not a string.
 */
internal fun ChatServer.kick(u: User) {
    val c = clients.remove(u.id) ?: return
    c.sendEvent("error", o("error" to 2))
    offline(u)
}

/** Tells [u]'s partners that it went offline. */
private fun ChatServer.offline(u: User) {
    u.lastSeen = now()
    partners(u).forEach { push(it, "user_status", o("user_status" to status(u))) }
}

/** The request's attachments as the JSON text messages carry. */
private fun ChatServer.attachments(d: Map<*, *>): String? = d["attachments"]?.let { it as? String ?: json.writeValueAsString(it) }

/** Does the work of one request of [u] and returns its ack. */
private fun ChatServer.handle(u: User, event: String, d: Map<*, *>): Map<String, Any?> {
    val g = groups[d.long("group_id")]?.takeIf { u.id in it.members }
    when (event) {
        "register_profile_token" -> u.fcm = d.str("token")
        "unregister_profile_token" -> if (u.fcm == d.str("token")) u.fcm = null
        "list_group" -> {
            val size = d.int("size") ?: 50
            // A deleted conversation stays out of the list until a new message comes.
            val list = groups.values.filter { u.id in it.members && it.cleared[u.id].let { c -> c == null || (it.messages.lastOrNull()?.id ?: 0) > c } }
                .sortedByDescending { it.updatedAt }
            return ok("groups" to list.drop((d.int("index") ?: 0) * size).take(size).map { groupJson(it, u.id) })
        }
        "create_group" -> {
            val members = (listOf(u.id) + d.longs("occupants_uins")).filter { it in users }.distinct()
            val n = newGroup(d.int("type") ?: 2, u.id, members)
            n.name = d.str("name")
            n.avatar = d.str("avatar_url")
            n.members.filter { it != u.id }.forEach { push(it, "create_group", groupJson(n, it)) }
            return ok("group" to groupJson(n, u.id))
        }
        "check_group" -> {
            val want = (d.longs("occupants_uins") + u.id).toSet()
            val found = groups.values.firstOrNull { it.type == d.int("type") && it.members == want } ?: return fail(NOT_FOUND)
            return ok("group" to groupJson(found, u.id))
        }
        "list_message" -> {
            g ?: return fail(NOT_FOUND)
            val before = d.long("last_message_id")?.takeIf { it > 0 } ?: Long.MAX_VALUE
            val list = g.visible(u.id).filter { it.id < before }.takeLast(d.int("size") ?: 20).reversed()
            return ok("messages" to list.map { it.json() })
        }
        "blocked_list" -> return ok("list" to u.blocked.mapNotNull { users[it] }.map { o("uin" to it.id, "name" to it.name, "avatar_url" to it.avatar) })
        "block_user", "unblock_user" -> {
            val targets = d.longs("uins").ifEmpty { g?.members?.toList().orEmpty() }.filter { it in users && it != u.id }
            if (targets.isEmpty()) return fail(NOT_FOUND)
            if (event == "block_user") u.blocked += targets else u.blocked -= targets.toSet()
            val key = if (event == "block_user") "blocked_all" else "unblocked_all"
            groups.values.filter { u.id in it.members && it.members.any { m -> m in targets } }
                .forEach { broadcast(it, u.id, "update_group", it.update(key to targets)) }
        }
        "start_secret_chat" -> {
            val partner = users[d.long("uin")]?.takeIf { it != u } ?: return fail(NOT_FOUND)
            val n = newGroup(1, u.id, listOf(u.id, partner.id))
            n.secrets[u.id] = secret(n, u, d)
            push(partner.id, "start_secret_chat", n.secrets[u.id]!! + ("recipient_uins" to listOf(partner.id)) + ("group" to groupJson(n, partner.id)))
            return ok("group" to groupJson(n, u.id))
        }
        "join_link" -> {
            val n = groups.values.firstOrNull { d.str("link") in it.links } ?: return fail(NOT_FOUND)
            if (n.members.add(u.id)) {
                n.removed -= u.id
                broadcast(n, u.id, "update_group", n.update("push_all" to listOf(u.id)))
            }
            return ok("group" to groupJson(n, u.id))
        }
        "create_call", "answer_call", "ice_sdp", "ice_candidate", "stop_call", "call_status", "call_event" -> return call(u, event, d)
        "groupcall_status", "join_groupcall", "leave_groupcall", "invite_groupcall", "ping_groupcall" -> return groupCall(u, event, d)
        "multi_live_location" -> (d["locations"] as? List<*>)?.forEach { (it as? Map<*, *>)?.let { l -> liveLocation(u, l) } }
        else -> return inGroup(u, g ?: return fail(NOT_FOUND), event, d)
    }
    return ok()
}

/** Requests about one group [g] that [u] belongs to. */
private fun ChatServer.inGroup(u: User, g: Group, event: String, d: Map<*, *>): Map<String, Any?> {
    val m = g.msg(d.long("message_id"))
    when (event) {
        "update_group" -> {
            val pull = d.longs("pull_all").filter { it in g.members && it != g.owner }
            val add = d.longs("push_all").filter { it in users && it !in g.members }
            if (pull.any { it != u.id } && !g.canManage(u.id)) return fail(FORBIDDEN)
            d.str("name")?.let { g.name = it }
            d.str("avatar_url")?.let { g.avatar = it }
            d.str("description")?.let { g.description = it }
            d.str("background")?.let { g.background = it }
            d.long("owner_uin")?.takeIf { it in g.members && u.id == g.owner }?.let { g.owner = it }
            g.members -= pull.toSet()
            g.removed += pull
            g.members += add
            g.removed -= add.toSet()
            g.updatedAt = now()
            val update = g.update(
                "name" to g.name, "avatar_url" to g.avatar, "description" to g.description, "background" to g.background,
                "pull_all" to pull.ifEmpty { null }, "push_all" to add.ifEmpty { null }
            )
            (g.members + pull).filter { it != u.id && it !in add }.forEach { push(it, "update_group", update) }
            add.forEach { push(it, "group", groupJson(g, it)) }
            return ok("group" to groupJson(g, u.id))
        }
        "leave_group" -> {
            g.members -= u.id
            g.admins -= u.id
            g.removed += u.id
            if (g.owner == u.id) g.members.firstOrNull()?.let { g.owner = it }
            broadcast(g, null, "update_group", g.update("pull_all" to listOf(u.id)))
            if (g.members.isEmpty()) groups.remove(g.id)
        }
        "delete_group", "delete_secret_chat" -> {
            if (event == "delete_group" && g.owner != u.id) return fail(FORBIDDEN)
            if (event == "delete_secret_chat" && g.type != 1) return fail(NOT_FOUND)
            groups.remove(g.id)
            g.members.filter { it != u.id }.forEach { push(it, event, if (g.type == 1) groupJson(g, it) else o("group_id" to g.id)) }
        }
        "delete_conversation" -> g.cleared[u.id] = g.messages.lastOrNull()?.id ?: 0
        "mute_group" -> g.muted += u.id
        "unmute_group" -> g.muted -= u.id
        "pin_group" -> g.pinned += u.id
        "unpin_group" -> g.pinned -= u.id
        "add_admin", "delete_admin" -> {
            if (u.id != g.owner) return fail(FORBIDDEN)
            val uins = d.longs("admin_uins").filter { it in g.members }
            if (event == "add_admin") g.admins += uins else g.admins -= uins.toSet()
            val key = if (event == "add_admin") "added_admin_all" else "deleted_admin_all"
            broadcast(g, u.id, "update_group", g.update(key to uins))
        }
        "move_group" -> {
            // Moves members [uins] from this group into the group [target_group_id].
            val to = groups[d.long("target_group_id")]?.takeIf { it.canManage(u.id) } ?: return fail(NOT_FOUND)
            if (!g.canManage(u.id)) return fail(FORBIDDEN)
            val uins = d.longs("uins").filter { it in g.members && it != g.owner }
            g.members -= uins.toSet()
            g.removed += uins
            to.members += uins
            broadcast(g, u.id, "update_group", g.update("pull_all" to uins))
            to.members.filter { it != u.id && it !in uins }.forEach { push(it, "update_group", to.update("push_all" to uins)) }
            uins.forEach { push(it, "group", groupJson(to, it)) }
        }
        "create_message" -> {
            if (g.type == 3 && g.members.any { it != u.id && (u.id in users[it]!!.blocked || it in u.blocked) }) return fail(FORBIDDEN)
            // An encrypted message waits until the partner accepted the secret chat.
            if (d["encrypted"] == true && g.type == 1 && g.secrets.size < 2) return fail(RETRY)
            val n = post(g, u.id, d.int("type") ?: 0, d.str("message"), attachments(d))
            n.extra = o(
                "encrypted" to d["encrypted"], "sender_name" to (d.str("sender_name") ?: u.name),
                "sender_avatar" to (d.str("sender_avatar") ?: u.avatar), "mention_all" to d["mention_all"],
                "timeout" to d.int("timeout"), "group_type" to g.type.toLong(), "group_name" to g.name
            )
            broadcast(g, u.id, "message", n.json())
            return ok("message" to n.json())
        }
        "update_message" -> {
            m ?: return fail(NOT_FOUND)
            val text = d.str("message")
            if (!text.isNullOrEmpty()) {
                if (m.sender != u.id) return fail(FORBIDDEN)
                m.text = text
                m.version++
                m.updatedAt = now()
                broadcast(g, u.id, "update_message", m.json())
            } else {
                // Status 2: received; 3: seen. The sender learns it.
                val status = d.int("status") ?: 2
                m.received += u.id
                g.received[u.id] = maxOf(g.received[u.id] ?: 0, m.id)
                if (status >= 3) {
                    m.seen += u.id
                    if (m.id > (g.seen[u.id]?.first ?: 0)) g.seen[u.id] = m.id to now()
                }
                if (m.sender != u.id) push(m.sender, "update_message", m.json())
            }
        }
        "delete_message" -> {
            val list = (d.longs("message_ids") + listOfNotNull(d.long("message_id"))).mapNotNull { g.msg(it) }
            if (list.isEmpty()) return fail(NOT_FOUND)
            val forAll = d["for_all"] == true
            if (forAll && list.any { it.sender != u.id }) return fail(FORBIDDEN)
            list.forEach {
                if (forAll) {
                    it.status = 4
                    it.updatedAt = now()
                    broadcast(g, u.id, "delete_message", it.json())
                } else it.deleted += u.id
            }
        }
        "accept_secret_chat" -> {
            if (g.type != 1) return fail(NOT_FOUND)
            g.secrets[u.id] = secret(g, u, d)
            broadcast(g, u.id, "accept_secret_chat", g.secrets[u.id]!!)
            return ok("group" to groupJson(g, u.id))
        }
        "create_link" -> {
            val link = "$apiUrl/join/${newToken()}"
            g.links += link
            return ok("link" to link)
        }
        "list_link" -> return ok("links" to g.links.toList())
        "disable_link" -> d.str("link")?.let { g.links -= it } ?: g.links.clear()
        "pin_message" -> {
            m ?: return fail(NOT_FOUND)
            m.pinnedAt = now()
            broadcast(g, u.id, "update_group", g.update("pinned_message" to m.json()))
        }
        "unpin_message" -> {
            // One message by id, or all pinned messages of the group.
            val list = if (m != null) listOf(m) else g.messages.filter { it.pinnedAt != null }
            list.forEach { it.pinnedAt = null }
            broadcast(g, u.id, "update_group", g.update("unpinned_message_all" to list.map { it.json() }))
        }
        "list_pinned_message" ->
            return ok("messages" to g.visible(u.id).filter { it.pinnedAt != null }.sortedByDescending { it.pinnedAt }.map { it.json() })
        "event" -> broadcast(g, u.id, "event", d + ("sender_uin" to u.id))
        "create_groupcall" -> {
            g.groupCall?.let { return ok("groupcall" to it.json()) }
            val gc = GroupCall(next("groupcall"), g.id, u.id, d.int("media_type") ?: d.int("type") ?: 0, now())
            gc.joined += u.id
            gc.active += u.id
            gc.invited += d.longs("invited_uins").filter { it in g.members }
            groupCalls[gc.id] = gc
            g.groupCall = gc
            val n = post(g, u.id, 16, null, null)
            gc.messageId = n.id
            n.attachments = json.writeValueAsString(gc.json())
            broadcast(g, u.id, "message", n.json())
            broadcast(g, u.id, "create_groupcall", gc.json())
            gc.invited.forEach { push(it, "invite_groupcall", gc.json() + ("invited_uin" to it.toString())) }
            return ok("groupcall" to gc.json())
        }
        "live_location" -> return liveLocation(u, d)
        else -> return fail(NOT_FOUND)
    }
    return ok()
}

/** Key material of [u] for the secret chat [g]. */
private fun secret(g: Group, u: User, d: Map<*, *>) = o(
    "group_id" to g.id, "uin" to u.id, "device_id" to d.str("device_id"), "identity_key" to d.str("identity_key"),
    "base_key" to d.str("base_key"), "one_time_pre_key" to d.str("one_time_pre_key")
)

/**
 * Live location: without message_id it starts (a type 15 message), with coordinates it updates,
 * without them (or with action "stop") it stops. The attachments hold the request's fields, the
 * status (0 started, 1 updated, 2 stopped) and the times in seconds; the end is the start plus
 * the request's duration, or the stop.
 */
private fun ChatServer.liveLocation(u: User, d: Map<*, *>): Map<String, Any?> {
    val g = groups[d.long("group_id")]?.takeIf { u.id in it.members } ?: return fail(NOT_FOUND)
    val fields = d.filterKeys { it != "group_id" && it != "message_id" && it != "action" }
    val id = d.long("message_id")
    val time = System.currentTimeMillis() / 1000
    if (id == null) {
        val times = o("status" to 0, "start_time" to time, "updated_time" to time, "end_time" to time + (d.long("duration") ?: 0))
        val n = post(g, u.id, 15, null, json.writeValueAsString(fields + times))
        broadcast(g, u.id, "message", n.json())
        return ok("message" to n.json())
    }
    val m = g.msg(id)?.takeIf { it.sender == u.id } ?: return fail(NOT_FOUND)
    val stop = d.str("action") == "stop" || d["latitude"] == null
    val old = json.readValue(m.attachments ?: "{}", Map::class.java)
    val times = o("status" to if (stop) 2 else 1, "updated_time" to time, "end_time" to time.takeIf { stop })
    m.attachments = json.writeValueAsString(old + fields + times)
    m.updatedAt = now()
    broadcast(g, u.id, "live_location", m.json())
    return ok("message" to m.json())
}

/** One-to-one call signalling between the caller and the callees; a call that reaches no connected callee is refused. */
private fun ChatServer.call(u: User, event: String, d: Map<*, *>): Map<String, Any?> {
    if (event == "create_call") {
        val g = groups[d.long("group_id")]?.takeIf { u.id in it.members } ?: return fail(NOT_FOUND)
        val callees = d.longs("callee_uins").filter { it in g.members && it != u.id }.ifEmpty { g.members - u.id }
        if (callees.none { isOnline(it) }) return fail(NOT_FOUND)
        val c = Call(next("call"), g.id, u.id, callees.toList(), d.int("media_type") ?: 0, now())
        calls[c.id] = c
        callees.forEach { push(it, "start_call", o("call" to c.json())) }
        return ok("call" to c.json())
    }
    val c = calls[d.long("call_id")]?.takeIf { u.id in it.uins } ?: return fail(NOT_FOUND)
    val others = c.uins - u.id
    when (event) {
        "call_status" -> return ok("status" to c.status)
        "answer_call" -> {
            if (c.stoppedAt != null) return fail(NOT_FOUND)
            val accept = d["accept"] != false
            if (accept) {
                c.accepted += u.id
                c.acceptedAt = c.acceptedAt ?: now()
                c.status = 2
            } else c.declined += u.id
            others.forEach { push(it, "answer_call", o("call_id" to c.id.toString(), "group_id" to c.groupId.toString(), "uin" to u.id.toString(), "media_type" to c.mediaType, "accept" to accept)) }
            if (c.declined.containsAll(c.callees)) stopCall(c, u.id)
        }
        "ice_sdp", "ice_candidate" -> {
            if (d.str("type") == "answer") c.connectedAt = c.connectedAt ?: now()
            others.forEach { push(it, event, d + ("sender_uin" to u.id.toString())) }
        }
        "call_event" -> others.forEach { push(it, "event", d + ("sender_uin" to u.id) + ("group_id" to c.groupId)) }
        "stop_call" -> stopCall(c, u.id)
    }
    return ok()
}

/** Ends [c]: the others get `stop_call`, the group a call message (type 1) built from it. */
private fun ChatServer.stopCall(c: Call, by: Long) {
    if (c.stoppedAt != null) return
    c.stoppedAt = now()
    c.status = if (c.accepted.isNotEmpty()) 3 else if (c.declined.isNotEmpty()) 5 else 4
    (c.uins - by).forEach { push(it, "stop_call", o("call_id" to c.id.toString(), "group_id" to c.groupId.toString(), "uin" to by.toString(), "status" to c.status)) }
    val g = groups[c.groupId] ?: return
    val m = post(g, c.caller, 1, null, json.writeValueAsString(c.json()))
    broadcast(g, null, "message", m.json())
}

/** Group calls: join, leave (the last one out stops it), status, invite, ping. */
private fun ChatServer.groupCall(u: User, event: String, d: Map<*, *>): Map<String, Any?> {
    val gc = groupCalls[d.long("groupcall_id")]?.takeIf { it.stoppedAt == null } ?: return fail(NOT_FOUND)
    val g = groups[gc.groupId]?.takeIf { u.id in it.members } ?: return fail(NOT_FOUND)
    when (event) {
        "join_groupcall" -> {
            gc.joined += u.id
            gc.active += u.id
            broadcast(g, u.id, "join_groupcall", gc.json())
            return ok("groupcall" to gc.json())
        }
        "leave_groupcall" -> {
            gc.active -= u.id
            broadcast(g, u.id, "leave_groupcall", gc.json())
            if (gc.active.isEmpty()) {
                gc.stoppedAt = now()
                g.groupCall = null
                g.msg(gc.messageId)?.let {
                    it.attachments = json.writeValueAsString(gc.json())
                    it.updatedAt = now()
                    broadcast(g, null, "update_message", it.json())
                }
                broadcast(g, null, "stop_groupcall", o("groupcall_id" to gc.id.toString(), "group_id" to g.id.toString(), "message_id" to gc.messageId.toString()))
            }
        }
        "invite_groupcall" -> d.longs("invited_uins").filter { it in g.members && it !in gc.active }.forEach {
            gc.invited += it
            push(it, "invite_groupcall", gc.json() + ("invited_uin" to it.toString()) + ("sender_uin" to u.id.toString()))
        }
        "ping_groupcall" -> if (u.id in gc.joined) gc.active += u.id else return fail(FORBIDDEN)
    }
    return ok()
}
