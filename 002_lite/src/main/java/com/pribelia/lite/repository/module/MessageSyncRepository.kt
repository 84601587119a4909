/*
 * Keeps a chat's messages in step with the socket server through the local database.
 * fetchFromRemote asks the socket for messages described by the shared MessageConfig,
 * saveRemoteData maps them to database rows and stores them, and fetchFromLocal reads them back as
 * UI messages using the same config.
 */
package com.pribelia.lite.repository.module

import com.pribelia.lite.entity.socket.Message as SKMessage
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.mapper.Message_DB_UI_Mapper
import com.pribelia.lite.mapper.Message_SK_DB_Mapper
import com.pribelia.lite.repository.base.NetworkBoundRepository
import com.pribelia.lite.repository.configs.MessageConfig
import com.pribelia.lite.socket.IOSocket
import com.pribelia.lite.socket.request.ListMessageRequest

import kotlinx.coroutines.flow.Flow

import retrofit2.Response

class MessageSyncRepository(
    private val dbManager: DbManager,
    private val messageSkDbMapper: Message_SK_DB_Mapper,
    private val messageConfig: MessageConfig,
    private val messageDbUiMapper: Message_DB_UI_Mapper,
    private val ioSocket: IOSocket
) : NetworkBoundRepository<List<NeMessage>, List<SKMessage>>() {

    override suspend fun saveRemoteData(response: List<SKMessage>) {
        dbManager.saveMessageListToDb(messageSkDbMapper.mapFromDomainList(response, true))
    }

    override fun fetchFromLocal(): Flow<List<NeMessage>> =
        messageLocalFlow(dbManager, messageConfig, messageDbUiMapper)

    override suspend fun fetchFromRemote(): Response<List<SKMessage>> {
        // A missing group, or a group id that is not a whole number, gives a null group id;
        // lastMessageId and groupSize go in as they stand.
        val listMessageRequest = ListMessageRequest(
            messageConfig.group?.id?.toLongOrNull(),
            messageConfig.lastMessageId,
            messageConfig.groupSize
        )

        // The socket result is always wrapped as a successful Response, so this method never
        // returns an unsuccessful one.
        return Response.success(ioSocket.getListMessage(listMessageRequest))
    }
}
