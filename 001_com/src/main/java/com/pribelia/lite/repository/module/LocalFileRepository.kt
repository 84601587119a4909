/*
 * Loads local media and document file lists from FileUtils fifty items per page and appends each
 * page to one of two in-memory lists, so every call returns everything loaded so far. Requesting
 * page zero empties that list first, and clearData empties both. As a singleton, the lists are
 * shared by all callers.
 */
package com.pribelia.lite.repository.module

import android.app.Application
import androidx.annotation.Keep
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.base.chat.network.BaseRepository
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.lite.entity.ui.local.LocalFileModel
import com.pribelia.lite.util.FileUtils
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@Keep
class LocalFileRepository @Inject constructor() : BaseRepository() {
    /**
     * Holds media pages in load order; it is the same list object returned to callers, so later
     * loads change it.
     */
    private val inMediaMemoryCache = mutableListOf<LocalFileModel>()
    private val inDocumentMemoryCache = mutableListOf<LocalFileModel>()

    fun isMediaListEmpty(): Boolean {
        return inMediaMemoryCache.isEmpty()
    }

    fun isDocumentListEmpty(): Boolean {
        return inDocumentMemoryCache.isEmpty()
    }

    fun getMediaFileResultStream(
        page: Int
    ): List<LocalFileModel> {
        val application: Application = Utils.getApp()
        // The offset is page times fifty, so page 2 reads items 100 to 149.
        val response = FileUtils.getAllLocalMediaFiles(
                application, page * 50, 50)

        // Only page zero resets the list; a later page requested twice adds its items twice.
        if (page == STARTING_PAGE_INDEX && inMediaMemoryCache.isNotNull()) {
            inMediaMemoryCache.clear()
        }
        inMediaMemoryCache.addAll(response)
        // Returns the live list rather than a copy.
        return inMediaMemoryCache
    }

    fun getDocumentFileResultStream(
        page: Int
    ): List<LocalFileModel> {
        val application: Application = Utils.getApp()
        val response = FileUtils.getAllLocalDocumentFiles(
                application, page * 50, 50)

        if (page == STARTING_PAGE_INDEX && inDocumentMemoryCache.isNotNull()) {
            inDocumentMemoryCache.clear()
        }
        inDocumentMemoryCache.addAll(response)
        return inDocumentMemoryCache
    }

    /**
     * Lets the next load start empty even when it does not begin at page zero.
     */
    fun clearData() {
        if (inMediaMemoryCache.isNotNull()) {
            inMediaMemoryCache.clear()
        }
        if (inDocumentMemoryCache.isNotNull()) {
            inDocumentMemoryCache.clear()
        }
    }

    companion object {
        private const val STARTING_PAGE_INDEX = 0
    }
}
