/*
 * Keeps sticker sets on disk and in the database: it fetches sticker lists from a REST service,
 * downloads zip archives, unpacks them under the sticker folder and stores each set with its
 * stickers as DbEmotionEntity rows through DbManager. Each server-driven flow first resolves a
 * per-set folder with stickerFolderPath. A folder that already has content is mapped into the DB
 * straight away; otherwise the download is handed to a collector that is given this repository.
 * mapStickerToDb turns an unpacked set's JSON file into database rows. The volatile isRunning flag
 * is shared by these flows, and preferences hold the current user's sticker id list.
 */
package com.pribelia.lite.repository

import androidx.annotation.Keep
import com.pribelia.base.chat.android_utils.FileIOUtils
import com.pribelia.base.chat.android_utils.NetworkUtils
import com.pribelia.base.chat.base.StateModel
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ApiResponseError
import com.pribelia.base.chat.network.ApiResponseSuccess
import com.pribelia.base.chat.network.BaseRepository
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.lite.entity.database.sticker.DBStickerListEntity
import com.pribelia.lite.entity.database.sticker.DbEmotionEntity
import com.pribelia.lite.entity.database.sticker.DbStickerEntity
import com.pribelia.lite.entity.database.sticker.StickerEntity
import com.pribelia.lite.entity.ui.NeCategory
import com.pribelia.lite.entity.ui.SubNeCategory
import com.pribelia.lite.hilt.executor.PostExecutionThread
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.mapper.Sticker_StickerResponse_DB_Mapper
import com.pribelia.lite.network.remote.RestStickerService
import com.pribelia.lite.repository.base.State
import com.pribelia.lite.repository.handlefile.DownloadRepository
import com.pribelia.lite.repository.module.StickerModule
import com.pribelia.lite.util.CallbackStickerResult
import com.pribelia.lite.util.Constants
import com.pribelia.lite.util.FileUtils
import io.realm.RealmList
import java.io.File
import java.io.InputStream
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.pribelia.base.chat.android_utils.FileUtils as BaseFileUtils

@Singleton
@Keep
class StickerRepository @Inject constructor(
    internal val dbManager: DbManager,
    private val jsonSerializer: JsonSerializer,
    internal val restStickerService: RestStickerService,
    private val postExecutionThread: PostExecutionThread,
    internal val authRepository: AuthRepository,
    private val stickerRCDbMapper: Sticker_StickerResponse_DB_Mapper,
) : BaseRepository() {

    /**
     * Field-injected after construction, so it is only usable once injection has run;
     * initStickers, getMoreStickersOfCurrentUserFromServer, getDownloadStickers and
     * addOrRemoveStickerOfCurrentUser all read or write it.
     */
    @Inject
    lateinit var preferencesHelperImpl: PreferencesHelperImpl

    /**
     * Starts false and is switched to true when a batch in downloadAndAddStickerToDB counts every
     * item as done.
     */
    var stickerAvailable = StateModel(false)

    /**
     * Volatile because it is read and written from coroutines on separately created thread pools
     * as well as the IO and Main dispatchers, so each thread sees the latest value.
     */
    @Volatile
    var isRunning: Boolean = false

    fun saveEmotionListToDb(dbEmotionEntities: List<DbEmotionEntity>) {
        dbManager.saveEmotionListEntity(dbEmotionEntities)
    }

    fun getStickerCategory(): MutableList<DbEmotionEntity> {
        return dbManager.getStickerCategory()
    }

    /**
     * Returns the index of the last category whose stickers include the id, or -1 if none do; a
     * category with a null sticker list never matches.
     */
    fun getStickerCategoryPositionByStickerId(
        subNeCategoryList: ArrayList<SubNeCategory>,
        stickerId: String
    ): Int {
        return subNeCategoryList.indexOfLast {
            it.neCategory.stickers?.map { sticker -> sticker.id }?.contains(stickerId) ?: false
        }
    }

    private fun checkDefaultStickerDbAvailable(): Boolean {
        return dbManager.checkDefaultStickerAvailable()
    }

    /**
     * Resolves the set's folder under the sticker folder, or under AppDefault for default sets,
     * and returns null when the canonical target lies outside that base. For example, a name of
     * "../x" resolves above the base and yields null, while "cats" yields base + "/cats". A null
     * name becomes empty, so the base folder itself is returned.
     */
    private fun stickerFolderPath(isDefaultSticker: Boolean, name: String?): String? {
        val base =
            if (isDefaultSticker) FileUtils.stickerFolder + "/AppDefault"
            else FileUtils.stickerFolder
        val path = base + "/" + name.orEmpty()
        val baseDir = File(base).canonicalFile
        val target = File(path).canonicalFile
        return if (target == baseDir || target.path.startsWith(baseDir.path + File.separator)) path else null
    }

    fun recentStickerClick(stickerId: String?, time: Long) {
        dbManager.recentStickerClick(stickerId, time)
    }

    private fun getStickerList(): Flow<State<DBStickerListEntity>> {
        return StickerModule.provideStickerModuleStore(
            restStickerService,
            dbManager,
            postExecutionThread,
            authRepository,
            stickerRCDbMapper
        )
    }

    /**
     * When the new-version flag is already set, this only ensures the folder exists. It reports
     * false for default stickers if the AppDefault folder is empty or the DB lacks default
     * stickers, and it always reports false for more stickers.
     */
    fun initStickers(callbackResult: CallbackStickerResult<Boolean>) {
        val stickerFolderDefault = FileUtils.stickerFolder + "/AppDefault"
        if (preferencesHelperImpl.isNewStickersVersion) {
            BaseFileUtils.createOrExistsDir(FileUtils.stickerFolder)
            if (BaseFileUtils.listFilesInDir(stickerFolderDefault).isEmpty() || !checkDefaultStickerDbAvailable()) {
                callbackResult.callBackDefaultStickerSuccess(false)
            }
            callbackResult.callBackMoreStickerSuccess(false)
        } else {
            // First run under the new version: the default folder and every sticker row are wiped,
            // so defaults must be fetched again. The flag is set last so this branch runs once.
            BaseFileUtils.delete(stickerFolderDefault)
            BaseFileUtils.deleteAllInDir(stickerFolderDefault)
            BaseFileUtils.createOrExistsDir(FileUtils.stickerFolder)
            dbManager.removeAllStickers()
            callbackResult.callBackDefaultStickerSuccess(false)
            preferencesHelperImpl.isNewStickersVersion = true
        }
    }

    /**
     * Switches to the io dispatcher so the extraction runs off the caller's thread; the caller
     * suspends until it ends.
     */
    internal suspend fun addStickerFolders(
        inputStream: InputStream,
        zipFilePath: String,
        destPath: String,
    ) {
        withContext(postExecutionThread.io) {
            StickerFolderExtractor(zipFilePath, inputStream, destPath)()
        }
    }

    /**
     * Reads the set's JSON, by default attachment.json in filePath, and builds one DbEmotionEntity
     * with its stickers. It saves the list and returns the category id as text. Any exception,
     * including an empty list when the JSON maps to null and index 0 is read, is caught and
     * returns an empty string.
     */
    internal fun mapStickerToDb(
        filePath: String,
        fileName: String = "attachment.json",
        stickerServerId: Int?,
        isDefaultSticker: Boolean,
        stickerType: Int,
    ): String {
        try {
            val txtJsonUnzip = FileIOUtils.readFile2String("$filePath/$fileName")
            val neCategory = jsonSerializer.asObject(
                txtJsonUnzip,
                NeCategory::class.java
            )

            val listDbEmotionEntity = mutableListOf<DbEmotionEntity>()
            val listDbLocalEmotionEntity = getStickerCategory()
            neCategory?.let {
                val dbEmotionEntity = DbEmotionEntity()

                dbEmotionEntity.id = it.id
                dbEmotionEntity.localPosition = it.localPosition
                // A localPosition already stored for this category id wins over the one from the
                // JSON, so re-importing a set keeps the user's ordering.
                listDbLocalEmotionEntity.find { x -> x.id == dbEmotionEntity.id }?.localPosition?.let { localPosition ->
                    if (isNotNull(localPosition)) {
                        dbEmotionEntity.localPosition = localPosition
                    }
                }

                dbEmotionEntity.name = it.name
                dbEmotionEntity.thumbnail = it.thumbnail
                dbEmotionEntity.updatedAt = it.updatedAt
                dbEmotionEntity.isDefault = isDefaultSticker
                dbEmotionEntity.serverId = stickerServerId
                dbEmotionEntity.stickerType = stickerType

                dbEmotionEntity.stickers = RealmList()
                it.stickers?.forEach { neSticker ->
                    dbEmotionEntity.stickers?.add(DbStickerEntity().apply {
                        // Sticker ids join category id and file name, e.g. category 12 with
                        // "a.png" gives "12_a.png", and the file path points at the unpacked file
                        // in the matching folder.
                        this.id = "${it.id}_${neSticker.name}"
                        this.categoryId = it.id
                        this.stickerType = stickerType
                        this.name = neSticker.name
                        this.filePath =
                            if (isDefaultSticker) FileUtils.stickerFolder + "/AppDefault/" + this.categoryId + "/" + neSticker.name
                            else FileUtils.stickerFolder + "/" + this.categoryId + "/" + neSticker.name
                    })
                }
                listDbEmotionEntity.add(dbEmotionEntity)
            }

            listDbEmotionEntity.forEach {
                // Sort stickers to appropriate index on emoji picker
                it.stickers?.sortWith(StickerNameComparator())

                // An empty thumbnail falls back to the first sticker after sorting. A non-empty or
                // null thumbnail takes the path of the sticker with that name; if no sticker
                // matches, imageUrl stays unset.
                if (it.thumbnail?.isEmpty() == true) {
                    val sticker = it.stickers?.firstOrNull()
                    sticker?.let { sticker ->
                        it.thumbnail = sticker.name
                        it.imageUrl = sticker.filePath
                    }
                } else {
                    val thumbnailSticker =
                        it.stickers?.firstOrNull { sticker -> sticker.name == it.thumbnail }

                    thumbnailSticker?.let { s ->
                        it.imageUrl = s.filePath
                    }
                }

            }
            saveEmotionListToDb(listDbEmotionEntity)
            return listDbEmotionEntity[0].id.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * isDefaultSticker defaults to false, so callers importing default sets must pass true to
     * place them under AppDefault.
     */
    internal suspend fun addServerStickers(
        inputStream: InputStream,
        name: String,
        id: Int?,
        isDefaultSticker: Boolean = false,
        stickerType: Int
    ) {
        withContext(postExecutionThread.io) {
            // The archive holds the set in one top folder named after it, which is unpacked under
            // the sticker folder and renamed to the category id.
            ServerStickerImporter(name, isDefaultSticker, this@StickerRepository, inputStream, id, stickerType)()
        }
    }

    /**
     * Every call creates a new fixed pool of Constants.THREAD_STICKER_LIMIT threads for its
     * coroutine; the collector gets this repository so it can run the per-item download work.
     */
    fun getDefaultStickersFromServer(
        downloadRepository: DownloadRepository,
        callback: () -> Unit,
    ) {
        val newFixedThreadPool = Executors.newFixedThreadPool(Constants.THREAD_STICKER_LIMIT)
        CoroutineScope(newFixedThreadPool.asCoroutineDispatcher()).launch {
            // isRunning keeps a second batch from starting while one is in progress. It is cleared
            // when the batch ends or fails.
            if (!isRunning) {
                isRunning = true
                getStickerList().collect(DefaultStickersFlowCollector(this@StickerRepository, downloadRepository, callback))
            }
        }
    }

    /**
     * Fails at once when there is no network or another batch is running; otherwise it fetches the
     * current user's sticker ids with the auth token.
     */
    fun getMoreStickersOfCurrentUserFromServer(
        downloadRepository: DownloadRepository,
        callbackSuccess: () -> Unit,
        callbackFail: () -> Unit
    ) {
        val newFixedThreadPool = Executors.newFixedThreadPool(Constants.THREAD_STICKER_LIMIT)
        CoroutineScope(newFixedThreadPool.asCoroutineDispatcher()).launch {
            if (!NetworkUtils.isConnected() || isRunning) {
                callbackFail.invoke()
                return@launch
            }

            try {
                isRunning = true
                val downloadStickerResponse =
                    restStickerService.getStickerListOfCurrent(authRepository.token).body()
                // The flag is cleared as soon as the list call returns, before any downloads
                // start; a null body then ends in the fail callback.
                isRunning = false
                downloadStickerResponse ?: return@launch callbackFail()

                // Set Sticker Current User
                preferencesHelperImpl.currentUserStickers = downloadStickerResponse.stickerIds?.toIntArray()
                downloadStickerResponse.stickerIds?.apply {
                    if (preferencesHelperImpl.currentStickerSize != this.size)
                        preferencesHelperImpl.currentStickerSize = this.size
                }

                // If the response has no id list or the DB has no sticker entity, the coroutine
                // ends without calling either callback.
                val currentStickerIds = downloadStickerResponse.stickerIds ?: return@launch
                val allStickers = dbManager.getStickerEntity()?.stickerEntity ?: return@launch
                // Keeps only catalogue entries whose id the server lists for this user, e.g. ids
                // [3, 7] against entries 3, 5 and 7 keeps 3 and 7.
                val listFilterStickerEntities =
                    allStickers.filter { currentStickerIds.contains(it.id) }

                val listStickerDownload = listFilterStickerEntities.toMutableList()
                downloadAndAddStickerToDB(
                    listStickerDownload,
                    downloadRepository,
                    callbackSuccess,
                    callbackFail
                )
            } catch (e: Exception) {
                isRunning = false
                callbackFail.invoke()
                e.printStackTrace()
            }

        }
    }

    internal suspend fun downloadAndAddStickerToDB(
        listStickerDownload: MutableList<StickerEntity>,
        downloadRepository: DownloadRepository,
        callbackSuccess: () -> Unit,
        callbackFail: () -> Unit
    ) {
        // A single counter is shared by both paths below, so the success callbacks fire once, when
        // the count reaches the list size. An item with a rejected name or no zip counts as a
        // failed download.
        val countProgressDownload = Ref.IntRef()

        // Items are handled in order. Each one is either already unpacked on disk, rejected or
        // missing its zip (both reported to its collector as an error), or downloaded and passed
        // to the collector.
        for (downloadStickerItem in listStickerDownload) {
            val downloadCollector =
                StickerDownloadCollector(countProgressDownload, listStickerDownload, this, downloadStickerItem, callbackSuccess)
            // Check file available
            val filePath = stickerFolderPath(downloadStickerItem.isDefault, downloadStickerItem.name)
                ?: run { downloadCollector.emit(ApiResponseError(null, null)); continue }

            // Check unzip available
            val checkFileUnZipAvailable =
                BaseFileUtils.createOrExistsDir(filePath) && FileUtils.folderIsEmptyOrNull(filePath) == FileUtils.FolderStatus.EXISTS

            // Check DB
            if (checkFileUnZipAvailable) {
                // Rows are written only when the category is not already in the DB, so an unpacked
                // set is never mapped twice.
                if (!dbManager.checkStickerCategoryAvailable(downloadStickerItem.id)) {
                    mapStickerToDb(
                        filePath,
                        stickerServerId = downloadStickerItem.id,
                        isDefaultSticker = downloadStickerItem.isDefault,
                        stickerType = downloadStickerItem.stickerType
                    )
                }
                /*events on download success*/
                countProgressDownload.element++
                if (countProgressDownload.element >= listStickerDownload.size) {
                    /* Callback on Download Success */
                    callbackSuccess.invoke()
                    stickerAvailable.update(true)
                    isRunning = false
                } else {
                    // Notify Loop Waiting
                    Logger.e("2513: Waiting Loop For Download - Count = ${countProgressDownload.element} / Size = ${listStickerDownload.size}")
                }
                continue
            }

            // Skip stickers without a zip to download
            if (downloadStickerItem.zip == null) {
                downloadCollector.emit(ApiResponseError(null, null))
                continue
            }

            // Only the single zip of this item is downloaded; the collector receives the results
            // and carries the shared counter.
            downloadRepository.downloadFiles(arrayListOf(downloadStickerItem.zip.orEmpty()))
                .collect(downloadCollector)
        }
    }

    /**
     * Returns catalogue stickers not yet in the stored user list. If no list is stored, every
     * sticker is returned; an entry with a null id is always kept.
     */
    suspend fun getDownloadStickers(): MutableList<StickerEntity> {
        val stickerDownloadList = mutableListOf<StickerEntity>()
        val listDownloadedStickers = preferencesHelperImpl.currentUserStickers
        dbManager.getAllStickerForDownload()?.let { listAllStickerEntity ->
            if (listDownloadedStickers == null) {
                stickerDownloadList.addAll(listAllStickerEntity)
            } else {
                listAllStickerEntity.filterNot {
                    it.id?.let { id -> listDownloadedStickers.contains(id) } ?: false
                }.let { listStickerFilter -> stickerDownloadList.addAll(listStickerFilter) }
            }
        }

        return stickerDownloadList
    }

    /**
     * Single-sticker variant. A rejected name or a missing zip returns without calling either
     * callback.
     */
    suspend fun downloadAndAddStickerToDBFromMarket(
        stickerDownload: StickerEntity,
        downloadRepository: DownloadRepository,
        callbackSuccess: () -> Unit,
        callbackFail: () -> Unit
    ) {
        // Check file available
        val filePath = stickerFolderPath(false, stickerDownload.name) ?: return

        // Check unzip available
        val checkFileUnZipAvailable =
            BaseFileUtils.createOrExistsDir(filePath) && FileUtils.folderIsEmptyOrNull(filePath) == FileUtils.FolderStatus.EXISTS

        // Check DB
        if (checkFileUnZipAvailable) {
            if (!dbManager.checkStickerCategoryAvailable(stickerDownload.id)) {
                mapStickerToDb(
                    filePath,
                    stickerServerId = stickerDownload.id,
                    isDefaultSticker = false,
                    stickerType = stickerDownload.stickerType
                )
            }
            // An already unpacked set is also added to the user's list and pushed to the server
            // before success is reported on the main thread.
            stickerDownload.id?.let { addOrRemoveStickerOfCurrentUser(it, true) }
            withContext(Dispatchers.Main) {
                MarketSuccessNotifier(callbackSuccess)()
            }
            isRunning = false
            return
        }

        // Skip stickers without a zip to download
        if (stickerDownload.zip == null) return

        // Otherwise the zip is downloaded and the results go to a collector that is given both
        // callbacks and this repository.
        downloadRepository.downloadFiles(arrayListOf(stickerDownload.zip.orEmpty()))
            .collect(DownloadAddStickerFlowCollector(stickerDownload, this, callbackSuccess, callbackFail))
    }

    /**
     * Edits a copy of the stored id list. Adding an id already present and removing an absent one
     * leave it unchanged, so no duplicates appear.
     */
    fun addOrRemoveStickerOfCurrentUser(stickerId: Int, isAdd: Boolean) {
        val listStickersCurrentUser = mutableListOf<Int>()
        preferencesHelperImpl.currentUserStickers?.toMutableList()
            ?.let { listStickersCurrentUser.addAll(it) }
        if (isAdd) {
            if (!listStickersCurrentUser.contains(stickerId)) {
                listStickersCurrentUser.add(stickerId)
            }
        } else {
            if (listStickersCurrentUser.contains(stickerId)) {
                listStickersCurrentUser.remove(stickerId)
            }
        }

        // The server update runs in a separate IO coroutine whose result is only logged; the
        // preference below is written at once without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            val response = makeNormalApiCall {
                UpdateCurrentStickerListCall(this@StickerRepository, listStickersCurrentUser)()
            }
            when (response) {
                is ApiResponseSuccess -> Logger.d("2513 - updateCurrentStickerList - ApiResponseSuccess")
                is ApiResponseError -> Logger.d("2513 - updateCurrentStickerList - ApiResponseError")
                else -> Logger.d("2513 - updateCurrentStickerList - ApiResponse Another")
            }
        }

        preferencesHelperImpl.currentUserStickers =
            listStickersCurrentUser.toIntArray()
    }

    /**
     * A null result from the DB becomes an empty list, so callers never get null.
     */
    suspend fun getAllStickers(): MutableList<StickerEntity> {
        return dbManager.getAllStickers() ?: mutableListOf()
    }
}
