/*
 * Holds the app's fixed values in one stateless object: timeouts and retry codes, size and count
 * limits, theme mode codes, file suffixes and folder names, intent extra and notification keys,
 * and support page addresses. A nested object keeps the auth key apart. Callers read them as
 * Constants.NAME, so no setup or call order is needed.
 */
package com.pribelia.lite.util

/**
 * Every const val is inlined where it is used, so a changed value reaches only code that is
 * rebuilt against it.
 */
object Constants {
    /**
     * RTC
     */
    const val RTC_OUTCOME_TIMEOUT = 30000L
    const val RTC_INCOME_TIMEOUT = 30000L
    const val TIME_CONNECT_SOCKET:Long = 3000L
    const val CHECK_CALL_ACTIVE = 10
    const val API_TIME_OUT = 10000L

    /**
     * db
     */
    const val RETRY_MESSAGE_CODE = 13
    const val ERROR_MESSAGE_CODE = -1

    /**
     * base
     */
    const val EMPTY = ""
    const val WHITESPACE_CHARACTER = " "
    /**
     * This is the same 1080 as the Float IMAGE_SIZE below, but the two are separate constants, so
     * changing one leaves the other as it is.
     */
    const val IMAGE_MAX_SIZE = 1080
    const val CHAT_TIME_PAGE = 900L

    const val VIDEO_MEDIA_MAX_SIZE = 250
    const val DOC_MEDIA_MAX_SIZE = 250
    const val MESSAGE_VERSION = 1L
    const val MAX_CHARACTER = 302

    /**
     * setting
     */
    const val LIGHT_MODE = 0
    /**
     * LIGHT_MODE, DARK_MODE and SYSTEM_MODE are 0, 1 and 2, so each value stands for exactly one
     * mode.
     */
    const val DARK_MODE = 1
    const val SYSTEM_MODE = 2

    /**
     * call
     */
    const val MAX_RECORDING = 60000L
    const val MEMBER_SHOW_GROUP_INFO = 3
    const val CALL_LOG_SAVE_DB_LIMIT = 100
    const val CALL_LOGS_SHOW_INFO = 5

    const val BASE_CHAT_FRAGMENT = "BASE_CHAT_FRAGMENT"
    const val GROUP_FRAGMENT = "GROUP_FRAGMENT"

    const val IMAGE_SIZE = 1080.0f
    const val HIGH_VIDEO_SIZE = 1080.0f
    const val MEDIUM_VIDEO_SIZE = 720.0f

    const val URL_FAQ_VN = "https://support.example/client/support/vn/FAQs.html"
    const val URL_FAQ_EN = "https://support.example/client/support/en/FAQs.html"
    const val URL_TERM_OF_USE_VN = "https://support.example/client/support/vn/term.html"
    const val URL_TERM_OF_USE_EN = "https://support.example/client/support/en/term.html"
    const val URL_VNDIRECT_FORGOT_PASSWORD = "https://accounts.example/forgot-password"
    const val URL_VNDIRECT_REGISTER = "https://accounts.example/"

    /**
     * The suffixes include the leading dot, so they can be appended to a base name as they are:
     * "a" + VIDEO_PATTEN gives "a.mp4".
     */
    const val IMAGE_PATTEN = ".png"
    const val VIDEO_PATTEN = ".mp4"
    const val AUDIO_PATTEN = ".m4a"
    const val EMOTION_FILE_NAME = "Emoticon.zip"
    const val STICKER_FOLDER = "Stickers"
    const val DEFAULT_STICKER_FOLDER = "AppDefault"
    const val UPLOAD_FOLDER = "upload_file"
    const val DOWNLOAD_FOLDER = "download_file"
    const val SECRET_FOLDER = "secret"
    const val VIDEO_THUMBNAIL = "video_thumbnail"
    const val TEMP_FOLDER = "temp_file"
    const val DEFAULT_STICKER_NUMBER = 3
    const val THREAD_STICKER_LIMIT = 3
    const val THREAD_LOCAL_FILE_LIMIT = 3
    const val THREAD_UPLOAD_LIMIT = 3
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000, and the next line is 60 × 1000. Both are Int, so
     * multiplying ONE_DAY_MILLISECONDS by 25 or more overflows unless it is first converted to
     * Long.
     */
    const val ONE_DAY_MILLISECONDS = 86400000
    const val ONE_MINUTES_MILLISECONDS = 60000

    const val EXTRA_BUTTON_CLICKED = "EXTRA_BUTTON_CLICKED"
    const val EXTRA_CALL_OBJECT = "EXTRA_CALL_OBJECT"
    const val EXTRA_INVITE_GROUP_CALL_OBJECT = "EXTRA_INVITE_GROUP_CALL_OBJECT"

    const val NOTIFICATION_CALL_ID = 101
    const val NOTIFICATION_CALL_TIMEOUT = 20000L
    const val NOTIFICATION_ANSWER_CALL = "NOTIFICATION_ANSWER_CALL"
    const val NOTIFICATION_DECLINE_CALL = "NOTIFICATION_DECLINE_CALL"
    const val NOTIFICATION_ANSWER_CALL_ACTION = "NOTIFICATION_ANSWER_CALL_ACTION"
    const val NOTIFICATION_DECLINE_CALL_ACTION = "NOTIFICATION_DECLINE_CALL_ACTION"
    const val NOTIFICATION_DIALOG_CALL_ACTION = "NOTIFICATION_DIALOG_CALL_ACTION"
    /**
     * The answer, decline and dialog request codes (1200, 1201, 1202) are distinct from one
     * another.
     */
    const val NOTIFICATION_ANSWER_REQUEST_CODE = 1200
    const val NOTIFICATION_DECLINE_REQUEST_CODE = 1201
    const val NOTIFICATION_DIALOG_REQUEST_CODE = 1202
    const val NOTIFICATION_ACTION_TYPE = "NOTIFICATION_ACTION_TYPE"
    const val NOTIFICATION_ACTION_ACCEPT_CALL = "NOTIFICATION_ACTION_ACCEPT_CALL"
    const val NOTIFICATION_ACTION_DECLINE_CALL = "NOTIFICATION_ACTION_DECLINE_CALL"
    const val NOTIFICATION_ID_NAME = "NOTIFICATION_ID"
    const val NOTIFICATION_TITLE = "NOTIFICATION_TITLE"
    const val NOTIFICATION_STOP_CALL = "NOTIFICATION_STOP_CALL"

    /**
     * auth
     */
    object AuthConstants {

        /**
         * Callers reach this as Constants.AuthConstants.TC_TOKEN; the nested object only groups
         * the name.
         */
        const val TC_TOKEN = "TC-Token"
    }
}
