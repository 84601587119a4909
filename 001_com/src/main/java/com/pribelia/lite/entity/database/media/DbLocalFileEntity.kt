/*
 * Realm-stored record of a local media file, with its path as primary key and the media type
 * stored as an ordinal.
 */
package com.pribelia.lite.entity.database.media

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class DbLocalFileEntity : RealmObject() {
    @PrimaryKey
    var filePath: String? = null
    var fileName: String? = null
    /**
     * An enum ordinal, so reordering the media type constants changes what stored values mean.
     */
    var fileType: Int? = null
    var fileSize: Long? = null
    var fileSizeText: String? = null
    var fileDuration: Long = 0
    var fileExtension: String? = null
    var dateAdded: Long? = null

    override fun toString(): String {
        return "DbLocalFileEntity(filePath=$filePath, fileName=$fileName, fileType=$fileType, fileSize=$fileSize, fileDuration=$fileDuration, fileExtension=$fileExtension, dateAdded=$dateAdded)"
    }
}
