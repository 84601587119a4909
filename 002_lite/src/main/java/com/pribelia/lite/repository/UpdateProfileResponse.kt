package com.pribelia.lite.repository

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Sends a profile update for the current user, containing only the fields that are not null.
 */
internal suspend fun AuthRepository.updateProfileResponse(name: String?, email: String?, avatar: String?) =
    restAuthService.updateProfile(
        user?.id.toString(), JSONObject().apply {
            // Only non-null arguments are written, so calling with all three null sends the empty
            // object {}.
            name?.let { put("full_name", it) }
            email?.let { put("email", it) }
            avatar?.let { put("profile_url", it) }
        }.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
