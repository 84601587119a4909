/*
 * Carries an edit to the group identified by groupId. Every other field is optional and defaults
 * to null. Moshi maps each property to the snake_case key in its @Json annotation.
 */
package com.pribelia.lite.socket.request

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdateGroupRequest(
    @Json(name = "group_id")
    val groupId: Long,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "avatar_url")
    val avatarUrl: String? = null,

    @Json(name = "description")
    val description: String? = null,

    @Json(name = "owner_uin")
    val owner: String? = null,

    @Json(name = "pull_all")
    val pullAll: List<Long>? = null,

    @Json(name = "push_all")
    val pushAll: List<Long>? = null,

    @Json(name = "background")
    var background: String? = null
) : Parcelable
