package com.pribelia.lite.repository.module

import androidx.annotation.Keep
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.base.chat.network.BaseRepository
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.lite.entity.ui.local.LocalFileModel
import com.pribelia.lite.util.FileUtils
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Caches the media and document files loaded so far. Pages hold 50 files, so page 2 reads offsets
 * 100 to 149.
 */
@Keep
@Singleton
class LocalFileRepository @Inject constructor() : BaseRepository() {

    companion object {
        private const val STARTING_PAGE_INDEX = 0
    }

    private val inMediaMemoryCache = mutableListOf<LocalFileModel>()
    private val inDocumentMemoryCache = mutableListOf<LocalFileModel>()
    val isMediaListEmpty: Boolean
        get() {
           return inMediaMemoryCache.isEmpty()
        }
    val isDocumentListEmpty: Boolean
        get() {
            return inDocumentMemoryCache.isEmpty()
        }
    
    fun getMediaFileResultStream(page: Int): List<LocalFileModel> {
        val response = FileUtils.getAllLocalMediaFiles(
            context = Utils.getApp(),
            offset = page * 50,
            limit = 50
        )

        // Page 0 starts a fresh list and later pages append to it. Pages must come in order, and
        // asking for the same page twice adds its files twice.
        if (page == STARTING_PAGE_INDEX && inMediaMemoryCache.isNotNull()) {
            inMediaMemoryCache.clear()
        }
        inMediaMemoryCache.addAll(response)

        // This returns the cache list itself, so later pages and clearData change what the caller
        // holds.
        return inMediaMemoryCache
    }

    fun getDocumentFileResultStream(page: Int): List<LocalFileModel> {
        val response = FileUtils.getAllLocalDocumentFiles(
            context = Utils.getApp(),
            offset = page * 50,
            limit = 50
        )

        if (page == STARTING_PAGE_INDEX && inDocumentMemoryCache.isNotNull()) {
            inDocumentMemoryCache.clear()
        }

        inDocumentMemoryCache.addAll(response)

        return inDocumentMemoryCache
    }

    fun clearData() {
        if (inMediaMemoryCache.isNotEmpty()) inMediaMemoryCache.clear()
        if (inDocumentMemoryCache.isNotEmpty()) inDocumentMemoryCache.clear()
    }
}
