package com.pribelia.base.chat.logger

import android.util.Log

/**
 * Debug and error log lines through android.util.Log, untagged or tagged with [t]. Logging never
 * throws, on any thread.
 */
object Logger {

    private val untagged = Printer("Logger")

    /** A printer whose lines carry [tag]. */
    fun t(tag: String?): Printer? = Printer(tag ?: "Logger")

    /** Logs [message] at debug level; [args] fill its format specifiers. */
    fun d(message: String?, vararg args: Any?) = untagged.d(message, *args)

    /** Logs [message] at error level; [args] fill its format specifiers, a Throwable among them is printed with its stack. */
    fun e(message: String?, vararg args: Any?) = untagged.e(message, *args)
}

/**
 * Prints log lines under one tag.
 */
class Printer(private val tag: String) {

    /** Logs [message] at debug level. */
    fun d(message: String?, vararg args: Any?) = log(Log.DEBUG, message, args)

    /** Logs [message] at error level. */
    fun e(message: String?, vararg args: Any?) = log(Log.ERROR, message, args)

    private fun log(priority: Int, message: String?, args: Array<out Any?>) {
        val error = args.firstOrNull { it is Throwable } as Throwable?
        val text = try {
            if (args.isEmpty() || error != null) message.orEmpty() else message.orEmpty().format(*args)
        } catch (e: Exception) {
            message.orEmpty()
        }
        logLine(priority, tag, if (error == null) text else text + "\n" + Log.getStackTraceString(error))
    }
}

/** Writes one line to the platform log; a log that cannot be written (no Android runtime) is dropped. */
internal fun logLine(priority: Int, tag: String, text: String) {
    try {
        Log.println(priority, tag, text)
    } catch (e: Throwable) {
        // Logging must never break the caller.
    }
}
