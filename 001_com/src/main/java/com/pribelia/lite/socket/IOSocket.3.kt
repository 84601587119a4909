package com.pribelia.lite.socket

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pribelia.base.chat.R
import com.pribelia.base.chat.android_utils.DeviceUtils
import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.define.SocketState
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.socket.request.CheckGroupRequest
import com.pribelia.lite.socket.request.CreateGroupRequest
import com.pribelia.lite.socket.request.ListGroupRequest
import com.pribelia.lite.socket.request.RegisterFcmRequest
import com.pribelia.lite.socket.request.UnregisterFcmRequest
import com.pribelia.lite.socket.request.UpdateBackgroundRequest
import com.pribelia.lite.socket.request.UpdateGroupRequest
import com.pribelia.lite.util.CallbackResult
import io.socket.client.Ack
import io.socket.client.Socket
import io.socket.emitter.Emitter
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * Socket.IO client shared app-wide. Each request is sent as JSON through emitSend, and the
 * server's ack is turned into a callback or a resumed coroutine.
 */
@Singleton
@ObsoleteCoroutinesApi
class IOSocket @Inject constructor(
    private val jsonSerializer: JsonSerializer,
    private val preferencesHelperImpl: PreferencesHelperImpl
) {

    //private
    private var mSocket: Socket? = null
    private lateinit var TAG: String

    //var
    private var isShowLog: Boolean = false

    //jobCheckState
    private lateinit var jobCoroutine: CompletableJob

    private lateinit var flowState: MutableStateFlow<SocketState>

    fun disConnectSocket() {
        if (isShowLog) {
            Logger.e("${javaClass.simpleName} == disConnectSocket...")
        }
        // Cancel the retry loop before disconnecting, so it cannot call connectSocket again on the
        // socket being torn down. The job is lateinit, so checkConnectSocket must have run before
        // this.
        jobCoroutine.cancel()
        mSocket?.disconnect()
        mSocket = null
        // CLOSED rather than FAILURE, because the retry loop only reconnects on FAILURE.
        flowState.value = SocketState.CLOSED
    }

    fun registerFcm(token: String?) {
        val user = preferencesHelperImpl.getUser()
        val registerFcmRequest = RegisterFcmRequest(
            userId = user?.id ?: 0,
            tokenId = token ?: preferencesHelperImpl.getFcmToken(),
            deviceId = DeviceUtils.getAndroidID()
        )
        // The outcome is ignored, so an unconnected socket drops this registration silently.
        emitSend(
            event = "register_profile_token",
            jsonObject = jsonSerializer.asJson(
                registerFcmRequest,
                RegisterFcmRequest::class.java
            ),
            callbackSuccess = { },
            callbackError = { }
        )
    }

    suspend fun unregisterFcm(uin: Long, token: String?, callbackResult: CallbackResult<Int>?) =
        emitSend(
            event = "unregister_profile_token",
            jsonObject = jsonSerializer.asJson(
                UnregisterFcmRequest(uin, token),
                UnregisterFcmRequest::class.java
            ),
            callbackSuccess = { callbackResult?.callBackSuccess(it.optInt("result")) },
            callbackError = { callbackResult?.callBackError(it) }
        )

    private fun checkConnectSocket() {
        // Only one polling loop may run at a time, so the old job is cancelled before it is
        // replaced.
        jobCoroutine.cancel()
        jobCoroutine = SupervisorJob()
        // Every 3 seconds, reconnect if the socket is in the failure state
        CoroutineScope(context = Dispatchers.IO + jobCoroutine).launch {
            while (!jobCoroutine.isCancelled){
                // delay throws CancellationException once the job is cancelled, so the loop also
                // ends here and not only at the while check.
                delay(timeMillis = 3000)
                // Only FAILURE triggers a reconnect. CLOSED and the other states are left alone.
                if(flowState.value == SocketState.FAILURE){
                    connectSocket()
                }
            }
        }
    }

    private fun onMessageReceived(
        args: Array<Any?>,
        callbackSuccess: (JSONObject) -> Unit,
        callbackError: (String) -> Unit
    ) {
        try {
            // With no arguments, neither callback runs.
            if (args.isEmpty()) return
            // Any first argument that is not a JSONObject, including null, goes to the error
            // callback.
            val result = args[0] as? JSONObject
            if (result != null) {
                callbackSuccess(result)
            } else {
                if (isShowLog) Logger.t(TAG)?.e("emit Send Error server: $result")
                callbackError(StringUtils.getString(R.string.error_server_msg))
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            if (isShowLog) Logger.t(TAG)?.e("emit Send Error unknown: ${e.printStackTrace()}")
            callbackError(StringUtils.getString(R.string.common_error_unknown))
        }
    }

    private fun onMessage(callbackSuccess: (JSONObject) -> Unit) =
        Emitter.Listener { args ->
            onMessageLambda5(
                callbackSuccess,
                args
            )
        }

    private fun emitSend(
        event: String,
        jsonObject: String?,
        callbackSuccess: (JSONObject) -> Unit,
        callbackError: (String) -> Unit
    ) {
        // Sending with no connection, or with a null or empty body, fails at once through
        // callbackError and never emits.
        if (!isConnect() || jsonObject.isNullOrEmpty()) {
            callbackError(StringUtils.getString(R.string.common_error_connect))
            if(isShowLog) Logger.t(TAG)?.e("emit Send Error no connect: $event ------ $jsonObject")
            return
        }
        if(isShowLog) Logger.t(TAG)?.d("emit Send event : $event ------ jsonObject : $jsonObject")
        // The body must be valid JSON object text for JSONObject to parse it.
        mSocket?.emit(event, JSONObject(jsonObject), Ack { args ->
            emitSendLambda76(
                callbackSuccess,
                callbackError,
                args
            )
        })
    }


    //called by IOSocket class
    internal fun resultSuccess(jsonObject: JSONObject): Boolean {
        // optInt returns 0 when the key is missing. The has() check stops a reply without "result"
        // from counting as success.
        return jsonObject.has("result") && jsonObject.optInt("result") == 0
    }

    private fun isRetryMessage(jsonObject: JSONObject): Boolean {
        // Result code 13 marks a reply whose request should be sent again.
        return jsonObject.has("result") && jsonObject.optInt("result") == 13
    }

    private fun onConnect(isSdk: Boolean) = Emitter.Listener {
        onConnectLambda9(
            isSdk,
            it
        )
    }

    suspend fun getListGroup(listGroupRequest: ListGroupRequest): List<Group>? =
        suspendCancellableCoroutine { cancellableContinuation ->
            emitSend(
                event = "list_group",
                jsonObject = jsonSerializer.asJson(
                    listGroupRequest,
                    ListGroupRequest::class.java
                ),
                callbackSuccess = { jsonObject ->
                    if (resultSuccess(jsonObject)) {
                        val jsonArray = jsonObject.getJSONArray("groups")
                        val listGroup = ArrayList<Group>()
                        for (index in 0 until jsonArray.length()) {
                            val jsonObj = jsonArray.getJSONObject(index)
                            // Groups that fail to deserialize are skipped, so the list can be
                            // shorter than the array.
                            val group = jsonSerializer.asObject(
                                json = jsonObj.toString(),
                                clazz = Group::class.java
                            ) ?: continue
                            listGroup.add(group)
                        }
                        // The cancellation handler is empty, so a cancelled caller drops the list.
                        cancellableContinuation.resume(listGroup) { }
                    }else
                        cancellableContinuation.resume(null) { }
                },
                callbackError = { cancellableContinuation.resume(null) }
            )
        }


    suspend fun updateGroup(
        groupId: Long,
        name: String?,
        avatar: String?,
        description: String?,
        owner: String?,
        pull: List<Long>? = null,
        push: List<Long>? = null,
        background: UpdateBackgroundRequest?
    ): ResultData<Group> =
        suspendCancellableCoroutine { cancellableContinuation ->
            val updateGroupRequest = UpdateGroupRequest(
                groupUin = groupId, ownerId = owner, avatar = avatar, groupName = name, description = description,
                pull = pull, push = push, background = background?.toString()
            )
            emitSend(
                event = "update_group",
                jsonObject = jsonSerializer.asJson(
                    updateGroupRequest,
                    UpdateGroupRequest::class.java
                ),
                callbackSuccess = { jsonObject ->
                    if(resultSuccess(jsonObject)){
                        // This requires a "group" object in any successful reply.
                        val group = jsonSerializer.asObject(
                            json = jsonObject.getJSONObject("group").toString(),
                            clazz = Group::class.java
                        )
                        // A success code with an unparseable group is still reported as Failed and
                        // carries the raw reply.
                        if (group != null)
                            cancellableContinuation.resume(ResultData.Success(data = group))
                        else
                            cancellableContinuation.resume(ResultData.Failed(message = jsonObject.toString()))
                    }else{
                        cancellableContinuation.resume(ResultData.Failed(message = jsonObject.toString()))
                    }
                },
                callbackError = { cancellableContinuation.resume(ResultData.Failed(message = it)) }
            )
        }

    suspend fun createGroup(
        ownerId: Long, type: Int,
        listIDs: List<Long>, groupName: String,
        avatar: String, senderName: String? = "", senderAvatar: String? = ""
    ): ResultData<Group> =
        suspendCancellableCoroutine { cancellableContinuation ->
            val createGroupRequest = CreateGroupRequest(
                groupType = type,
                ownerId = ownerId,
                groupName = groupName,
                avatar = avatar,
                members = listIDs,
                nameEmployee = senderName,
                avatarEmployee = senderAvatar
            )
            Logger.e("createGroupRequest=$createGroupRequest")
            emitSend(
                event = "create_group",
                jsonObject = jsonSerializer.asJson(
                    createGroupRequest,
                    CreateGroupRequest::class.java
                ),
                callbackSuccess = { jsonObject ->
                    if(resultSuccess(jsonObject)){
                        // This requires a "group" object in any successful reply.
                        val group = jsonSerializer.asObject(
                            json = jsonObject.getJSONObject("group").toString(),
                            clazz = Group::class.java
                        )
                        // A success code with an unparseable group is still reported as Failed and
                        // carries the raw reply.
                        if (group != null)
                            cancellableContinuation.resume(ResultData.Success(data = group))
                        else
                            cancellableContinuation.resume(ResultData.Failed(message = jsonObject.toString()))
                    }else{
                        cancellableContinuation.resume(ResultData.Failed(message = jsonObject.toString()))
                    }
                },
                callbackError = { cancellableContinuation.resume(ResultData.Failed(message = it)) }
            )
        }

    suspend fun checkGroup(type: Int, listIDs: List<Long>): ResultData<Group> =
        suspendCancellableCoroutine { cancellableContinuation ->
            val checkGroupRequest = CheckGroupRequest(
                groupType = type,
                members = listIDs
            )
            Logger.e("checkGroup==$checkGroupRequest")
            emitSend(
                event = "check_group",
                jsonObject = jsonSerializer.asJson(
                    checkGroupRequest,
                    CheckGroupRequest::class.java
                ),
                callbackSuccess = { jsonObject ->
                    Logger.e("checkGroup:Return==$jsonObject")
                    if(resultSuccess(jsonObject)){
                        val group = jsonSerializer.asObject(
                            json = jsonObject.getJSONObject("group").toString(),
                            clazz = Group::class.java
                        )
                        // Unlike updateGroup and createGroup, these failures carry no message
                        // text.
                        if (group != null)
                            cancellableContinuation.resume(ResultData.Success(data = group))
                        else
                            cancellableContinuation.resume(ResultData.Failed())
                    }else{
                        cancellableContinuation.resume(ResultData.Failed())
                    }
                },
                callbackError = { cancellableContinuation.resume(ResultData.Failed(message = it)) }
            )
        }
}
