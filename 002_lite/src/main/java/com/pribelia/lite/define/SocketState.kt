package com.pribelia.lite.define

/**
 * States of the socket connection, in the order a normal connection passes them.
 */
enum class SocketState {
    START, CONNECTING, CONNECTED, LOGIN_SUCCESS, DISCONNECT, TIMEOUT, FAILURE, CLOSED, LOG_OUT
}
