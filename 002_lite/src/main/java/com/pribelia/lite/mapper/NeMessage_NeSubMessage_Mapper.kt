/*
 * Turns pages of chat messages into a display list that mixes message rows, NeSubMessage(message,
 * null), with time header rows, NeSubMessage(null, time). A header goes wherever two timestamps
 * are further apart than Constants.CHAT_TIME_PAGE. topMessage carries over between calls, so the
 * result depends on the order in which pages are passed in.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.message.NeSubMessage
import com.pribelia.lite.util.Constants
import javax.inject.Inject

class NeMessage_NeSubMessage_Mapper @Inject constructor() :
    EntityMapper<NeMessage, NeSubMessage> {

    /**
     * First message of the last converted page. The next call compares its own last message
     * against it.
     */
    private var topMessage: NeMessage? = null
    private var botMessage: NeMessage? = null

    override fun mapFromEntity(entity: NeMessage): NeSubMessage {
        return NeSubMessage(null, null)
    }

    override fun mapToEntity(domain: NeSubMessage): NeMessage {
        return NeMessage()
    }

    fun convertNeMessToNeSubMess(
        input: List<NeMessage>,
        isFirstPage: Boolean = true
    ): List<NeSubMessage> {
        val results = arrayListOf<NeSubMessage>()
        if (input.isEmpty())
            return results

        // A lone message on a first page gets a header with its own time and then its row. It
        // becomes both top and bottom.
        if (input.size == 1 && isFirstPage) {
            this.topMessage = input[0]
            this.botMessage = input[0]
            results.add(NeSubMessage(null, input[0].createAt))
            results.add(NeSubMessage(input[0], null))
            return results
        }

        var topMess: NeMessage? = null
        var beforeMessage: NeMessage? = null
        input.forEachIndexed { index, message ->
            if (index == 0) {
                topMess = message
                beforeMessage = message
                results.add(NeSubMessage(message, null))
                return@forEachIndexed
            }

            if (isSpaceTime(beforeMessage?.createAt ?: 0, message.createAt)) {
                results.add(NeSubMessage(null, message.createAt))
            }

            beforeMessage = message
            results.add(NeSubMessage(message, null))
        }

        // If this page's last message is far from the previous call's top message, a header with
        // that top message's time ends the list.
        if (this.topMessage != null && isSpaceTime(
                input.last().createAt,
                this.topMessage?.createAt ?: 0
            )
        ) {
            results.add(NeSubMessage(null, this.topMessage?.createAt))
        }

        // A page with fewer than 50 messages gets a header with its first message's time at
        // position 0.
        if (input.size < 50) {
            results.add(0, NeSubMessage(null, input.first().createAt))
        }

        this.topMessage = topMess
        if (isFirstPage)
            this.botMessage = input.last()
        return results
    }

    // Timestamps longer than 10 digits are cut down to seconds; a gap over 15 minutes counts
    private fun isSpaceTime(beforeTime: Long, afterTime: Long): Boolean {
        // For example, 1234567890123 has 13 digits and becomes 1234567890, matching a 10-digit
        // value. A negative gap never counts.
        val _afterTime =
            if (afterTime.toString().length > 10) afterTime.toString().substring(0, 10).toLong()
            else afterTime
        val _beforeTime =
            if (beforeTime.toString().length > 10) beforeTime.toString().substring(0, 10).toLong()
            else beforeTime
        return _afterTime - _beforeTime > Constants.CHAT_TIME_PAGE
    }

    fun convertLatestNeMessage(
        lastMessage: NeSubMessage?,
        newMessage: NeMessage?
    ): List<NeSubMessage>? {
        // A null new message gives an empty list, not null. Otherwise the new row is returned,
        // with a header in front when lastMessage holds a message far enough from it. A header row
        // or a null lastMessage adds no header.
        if (newMessage == null)
            return listOf()

        val results = arrayListOf<NeSubMessage>()
        results.add(0, NeSubMessage(newMessage, null))

        lastMessage?.neMessage?.let { lastNeMessage ->
            if (isSpaceTime(lastNeMessage.createAt, newMessage.createAt))
                results.add(0, NeSubMessage(null, newMessage.createAt))
        }

        return results
    }

}
