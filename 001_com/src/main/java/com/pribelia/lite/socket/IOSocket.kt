package com.pribelia.lite.socket

import com.pribelia.base.chat.base.SingleShotEventBus
import com.pribelia.base.chat.coroutine.NetAloEvent
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.define.SocketState
import com.pribelia.lite.entity.socket.AnswerCall
import com.pribelia.lite.entity.socket.Call
import com.pribelia.lite.entity.socket.EndCall
import com.pribelia.lite.entity.socket.Event
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.socket.GroupUpdate
import com.pribelia.lite.entity.socket.InviteGroupCall
import com.pribelia.lite.entity.socket.JoinGroupCall
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.socket.Secret
import com.pribelia.lite.entity.socket.SecretChatInfo
import com.pribelia.lite.entity.socket.StopGroupCall
import com.pribelia.lite.entity.socket.UserStatus
import com.pribelia.lite.hilt.type.SocketOkHttpClient
import com.pribelia.lite.hilt.type.SocketUrl
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.mapper.AttachmentCall_SK_DB_Mapper
import com.pribelia.lite.socket.response.IceCandidateResponse
import com.pribelia.lite.socket.response.IceSdpResponse
import io.socket.client.Socket
import io.socket.emitter.Emitter
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import okhttp3.OkHttpClient

/**
 * One instance holds the socket and every flow, so all collectors share the same state.
 */
@Singleton
@ObsoleteCoroutinesApi
class IOSocket @Inject constructor(
    @SocketUrl private val socketUrl: String,
    @SocketOkHttpClient private val okHttpClient: OkHttpClient,
    internal val jsonSerializer: JsonSerializer,
    private val preferencesHelperImpl: PreferencesHelperImpl,
    private val netAloEventSdk: NetAloEvent,
    private val attachmentCallSkDbMapper: AttachmentCall_SK_DB_Mapper
) {
    private val TAG = javaClass.simpleName

    /**
     * Stays null until a socket is assigned. isConnect treats null as not connected.
     */
    private var mSocket: Socket? = null

    private var isShowLog = false
    /**
     * With a SupervisorJob, a failing child job does not cancel its siblings or this job.
     */
    private var jobCoroutine: CompletableJob = SupervisorJob()

    /** socket flow state */
    val flowState = MutableStateFlow<SocketState>(SocketState.START)

    /** socket flow user status */
    val flowUserStatus = SingleShotEventBus<List<UserStatus>>()

    /** socket flow message */
    val flowMessage = MutableStateFlow<Message?>(null)

    /** socket flow update message */
    val flowUpdateMessage = MutableStateFlow<Message?>(null)

    /** socket flow delete message */
    val flowDeleteMessage = MutableStateFlow<Message?>(null)

    /** socket flow group */
    val flowGroup = MutableStateFlow<Group?>(null)

    /** socket flow Register Group */
    val flowNewRegisterGroup = MutableStateFlow<Group?>(null)

    /** socket flow update group */
    val flowUpdateGroup = SingleShotEventBus<GroupUpdate>()

    /** socket flow delete group */
    val flowDeleteGroup = MutableStateFlow<Long?>(null)

    /** socket flow create group */
    val flowCreateGroup = MutableStateFlow<Group?>(null)

    /** socket flow event */
    val flowEvent = MutableStateFlow<Event?>(null)


    /** socket flow answer call */
    val flowAnswerCall = MutableStateFlow<AnswerCall?>(null)

    /** socket flow stop call */
    val flowStopCall = MutableStateFlow<EndCall?>(null)

    /** socket flow ice sdp */
    val flowIceSdp = MutableStateFlow<IceSdpResponse?>(null)

    /** socket flow ice candidate */
    val flowIceCandidate = MutableStateFlow<IceCandidateResponse?>(null)

    /** socket flow start call */
    val flowStartCall = MutableStateFlow<ResultData<Call>>(ResultData.Loading())

    /** socket flow start secret chat */
    val flowStartSecretChat = SingleShotEventBus<SecretChatInfo>()

    /** socket flow accept secret chat call */
    val flowAcceptSecretChat = SingleShotEventBus<Secret>()

    /** socket flow delete secret chat call */
    val flowDeleteSecretChat = SingleShotEventBus<Group>()

    /** socket flow join group call */
    val flowJoinGroupCall = MutableStateFlow<JoinGroupCall?>(null)

    val flowMessageLiveLocation = SingleShotEventBus<Message>()

    /**
     * This is a var, so assigning a new flow leaves existing collectors on the old instance, and
     * they never see later values.
     */
    var flowStopGroupCall = MutableStateFlow<StopGroupCall?>(null)

    var flowInviteGroupCall = MutableStateFlow<InviteGroupCall?>(null)

    /** get isconnect */
    val isConnect: Boolean
        get() = (mSocket?.connected() == true) && flowState.value == SocketState.LOGIN_SUCCESS


    init {
        flowState.value = SocketState.START
        flowMessage.buffer()
        flowUpdateMessage.buffer()
    }

    /**
     * Each listener maps a socket event to a flowState value. MutableStateFlow keeps only the
     * latest value, so a collector that is slow to read may miss states that pass quickly, and
     * setting the same state twice emits once.
     */
    private val onConnecting = Emitter.Listener {
        flowState.value = SocketState.CONNECTING
    }

    private val onDisConnect = Emitter.Listener {
        flowState.value = SocketState.DISCONNECT
    }

    private val onPingPong = Emitter.Listener {
    }

    private val onTimeout = Emitter.Listener {
        flowState.value = SocketState.TIMEOUT
    }

    /**
     * A connect error sets FAILURE, the one state that reConnectSocket moves back to START.
     */
    private val onConnectError = Emitter.Listener {
        flowState.value = SocketState.FAILURE
    }

    fun reConnectSocket() {

        // Only FAILURE is reset to START. TIMEOUT and DISCONNECT stay as they are, and no
        // connection is opened here; the state just becomes START again.
        if (flowState.value == SocketState.FAILURE) {
            flowState.value = SocketState.START
        }
    }
}
