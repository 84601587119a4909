package com.pribelia.lite.repository.module

import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.mapper.Message_DB_UI_Mapper
import com.pribelia.lite.repository.configs.MessageConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the stored page of [messageConfig]: up to groupSize messages of the group created before
 * the message lastMessageId (the newest when null), oldest first, as UI messages.
 */
fun messageLocalFlow(
    dbManager: DbManager,
    messageConfig: MessageConfig,
    messageDbUiMapper: Message_DB_UI_Mapper
): Flow<List<NeMessage>> = flow {
    with(messageConfig) {
        val before = lastMessageId?.let { dbManager.getMessageById(it)?.messageCreatedAt }
        val page = dbManager.getPageMessageByCreateAt(group?.id, before, groupSize.toLong())
        emit(messageDbUiMapper.mapListMessages(page.asReversed()))
    }
}
