package com.pribelia.lite.sdk

/**
 * Events the SDK sends to its host: the user logged out, or the SDK is to be closed.
 */
enum class SdkState {
    LOGOUT, EXIT
}
