/*
 * Uploads one media file in three server steps and reports progress and the outcome as an
 * UploadResult. uploadFiles picks a content type, then for secret chats keeps a local copy and
 * swaps the file for an encrypted one. It then creates a file record (createFileUpload), posts the
 * bytes as a multipart form to the URL that record returns (sendAFile), and confirms the upload
 * (markUpload). handleResponseUpload chains these steps so that the first failed response ends the
 * chain with a FAIL result.
 */
package com.pribelia.lite.repository.handlefile

import androidx.annotation.Keep
import com.pribelia.base.chat.android_utils.FileIOUtils
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.base.chat.base.BroadcastEventBus
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ApiResponse
import com.pribelia.base.chat.network.ApiResponseSuccess
import com.pribelia.base.chat.network.BaseRepository
import com.pribelia.lite.define.MediaType
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.network.model.FileUpload
import com.pribelia.lite.network.model.request.CreateFileRequest
import com.pribelia.lite.network.model.request.MarkUploadRequest
import com.pribelia.lite.network.model.request.SendFileAvatar2Request
import com.pribelia.lite.network.model.response.CreateFileResponse
import com.pribelia.lite.network.remote.UploadService
import com.pribelia.lite.repository.handlefile.UploadResult.UploadResultStatus
import com.pribelia.lite.repository.secretChat.ChatSecretUtils
import com.pribelia.lite.util.FileUtils
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.pribelia.base.chat.android_utils.FileUtils as BaseFileUtils

/**
 * Injected as a singleton, so every caller in the same injector shares one instance and its
 * cancelUpload bus.
 */
@Singleton
@Keep
class UploadRepository @Inject constructor(
    private val uploadService: UploadService
) : BaseRepository() {

    val cancelUpload = BroadcastEventBus<NeMessage>()

    /**
     * Suspends until all three calls finish. uploadCallBack receives PROGRESS results while the
     * bytes are sent, and the returned value is SUCCESS or FAIL.
     */
    suspend fun uploadFiles(
        isThumbnail: Boolean,
        isEncryptedFile: Boolean,
        type: MediaType,
        fileUpload: FileUpload,
        index: Int? = null,
        uploadCallBack: UploadCallBack? = null
    ): UploadResult {
        // For example, AUDIO always sends "audio/m4a" and VIDEO "video/mp4", whatever the file's
        // own MIME type. PHOTO and other types use fileUpload.fileMimeType, and FILE derives the
        // type from the file itself.
        val contentType = when (type) {
            MediaType.AUDIO -> "audio/m4a"
            MediaType.PHOTO -> fileUpload.fileMimeType
            MediaType.VIDEO -> "video/mp4"
            MediaType.FILE -> FileUtils.getDocumentMimeType(File(fileUpload.file))
            else -> fileUpload.fileMimeType
        }

        /*backup file and convert to secret file*/
        if (isEncryptedFile) {
            val basePath = Utils.getApp().filesDir.path
            // With messageId 42, a thumbnail is kept at <secretFolderPath>/42/video_thumbnail. A
            // photo with index 3 goes to <secretFolderPath>/42/3, and any other original goes to
            // <secretFolderPath>/42/0.
            val pathFileCache = if (isThumbnail) {
                //is thumbnail
                "${FileUtils.secretFolderPath}/${fileUpload.messageId}/video_thumbnail"
            } else {
                //origin file
                if (type == MediaType.PHOTO) {
                    "${FileUtils.secretFolderPath}/${fileUpload.messageId}/${fileUpload.index}"
                } else {
                    "${FileUtils.secretFolderPath}/${fileUpload.messageId}/0"
                }
            }
            // The target file must exist before the copy below writes into it.
            BaseFileUtils.createOrExistsFile(File(pathFileCache))
            if (isThumbnail) {
                // If the thumbnail can't be decoded into a bitmap, nothing is copied and the cache
                // file created above stays as it is.
                val bitmap = FileUtils.getBitmapFromLocalPath(
                    fileUpload.file,
                    Utils.getApp().applicationContext
                )
                bitmap?.let { result ->
                    val uriFileThumbnailPath = FileUtils.convertBitmapToUriTemp(result)?.path
                    uriFileThumbnailPath?.let {
                        BaseFileUtils.copy(it, pathFileCache)
                    }
                }
            } else {
                //origin file
                BaseFileUtils.copy(fileUpload.file, pathFileCache)
            }
            //enc file
            val encFolderPath = "$basePath/upload_file"
            val encSecretFile = File("$encFolderPath/${fileUpload.name}")
            BaseFileUtils.createOrExistsFile(encSecretFile)
            // Reads the whole plain file into memory, so memory use grows with the file size.
            val plainFileBytes = FileIOUtils.readFile2BytesByStream(fileUpload.file)
            // A file that can't be encrypted (no session) fails the upload, so it is never sent plain.
            ChatSecretUtils.encryptFile(plainFileBytes)?.let {
                FileIOUtils.writeFileFromBytesByStream(encSecretFile, it)
                // Mutates the caller's FileUpload, so every later step, and the caller afterwards,
                // sees the encrypted file's path.
                fileUpload.file = encSecretFile.path
            } ?: return UploadResult(null, UploadResultStatus.FAIL, null, null, null, index, 0, 0, null)
        }

        // The content type and the name sent here decide the server record that the later calls
        // refer to.
        val createFileResponse = createFileUpload(fileUpload, contentType)
        return handleResponseUpload(createFileResponse) {
            // The upload goes ahead only when the server echoes the same name. If it doesn't, the
            // result is FAIL carrying the server's message.
            if (fileUpload.name == createFileResponse.data?.name) {

                val requestBody = File(fileUpload.file).asRequestBody("multipart/form-data".toMediaTypeOrNull())
                val size = fileUpload.fileSize
                // Wraps the body so that each progress tick reports the declared fileSize as the
                // total and numBytes as the bytes sent so far. It also reports the uid of the
                // record just created.
                val pRequestBody = ProgressHelper.withProgress(requestBody, object : ProgressUIListener() {
                    override fun onUIProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, speed: Float) {

                        uploadCallBack?.onResult(
                            UploadResult(
                                createFileResponse.data?.uid,
                                UploadResultStatus.PROGRESS,
                                fileUpload.messageId,
                                null,
                                null,
                                index,
                                size,
                                numBytes,
                                null
                            )
                        )
                    }
                })

                // When the response holds no params, the post goes to an empty URL.
                val url = createFileResponse.data?.blod_object?.params ?: ""

                val formData = createFileResponse.data?.blod_object?.form_data!!
                val sendAFileResponse = sendAFile(url, formData, pRequestBody)
                return@handleResponseUpload handleResponseUpload(sendAFileResponse) {

                    // The declared fileSize is reported to the server, not a size measured from
                    // the file.
                    val markUploadResponse = markUpload(size, createFileResponse.data!!)
                    return@handleResponseUpload handleResponseUpload(markUploadResponse) {

                        return@handleResponseUpload UploadResult(
                            createFileResponse.data?.uid,
                            UploadResultStatus.SUCCESS,
                            fileUpload.messageId,
                            fileUpload.width,
                            fileUpload.height,
                            index,
                            0,
                            0,
                            null
                        )
                    }
                }
            } else {
                return@handleResponseUpload UploadResult(
                    null,
                    UploadResultStatus.FAIL,
                    null,
                    null,
                    null,
                    index,
                    0,
                    0,
                    createFileResponse.message
                )
            }

        }
    }

    /**
     * Runs doTask only for an ApiResponseSuccess. Any other response becomes FAIL with that
     * response's message and a null index, unlike the FAIL results built in uploadFiles, which
     * keep index.
     */
    private suspend fun <T> handleResponseUpload(
        response: ApiResponse<T>,
        doTask: suspend () -> UploadResult
    ): UploadResult {
        return when (response) {
            is ApiResponseSuccess -> doTask()
            else -> UploadResult(
                null,
                UploadResultStatus.FAIL,
                null,
                null,
                null,
                null,
                0,
                0,
                response.message
            )
        }
    }

    private suspend fun createFileUpload(
        file: FileUpload,
        contentType: String
    ): ApiResponse<CreateFileResponse> {
        // The record is created from the file's name, content type, public flag and declared size.
        val createFileRequest = CreateFileRequest(file.name, contentType, file.public, file.fileSize)
        Logger.d(createFileRequest.toString())

        val response = makeNormalApiCall {
            uploadService.createFile(createFileRequest)
        }
        Logger.d(response.toString())

        return response
    }

    private suspend fun sendAFile(
        urlUploadFile: String,
        params: SendFileAvatar2Request,
        requestBody: RequestBody
    ): ApiResponse<Void> {
        // Each value the server returned in form_data is copied into a form field under a fixed
        // field name. The file content goes in as the "file" part.
        val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("Content-Type", params.content_type)
            .addFormDataPart("key", params.key)
            .addFormDataPart("policy", params.policy)
            .addFormDataPart("x-amz-algorithm", params.x_amz_algorithm)
            .addFormDataPart("x-amz-credential", params.x_amz_credential)
            .addFormDataPart("x-amz-date", params.x_amz_date)
            .addFormDataPart("x-amz-meta-netachat", params.x_amz_meta_netachat)
            .addFormDataPart("x-amz-signature", params.x_amz_signature)
            .addFormDataPart("file", "ic_loading.png", requestBody)
            .addFormDataPart("success_action_status", "201").build()

        return makeNormalApiCall {
            uploadService.sendAFile(urlUploadFile, multipartBody)
        }
    }

    /**
     * The record id is converted to Int and sent both as the call's id argument and inside the
     * request body. It is sent together with the uid, content type and name from the create
     * response.
     */
    private suspend fun markUpload(size: Long, createFileResponse: CreateFileResponse): ApiResponse<Void> =
        makeNormalApiCall {
            uploadService.markUpload(
                createFileResponse.id.toInt(),
                MarkUploadRequest(
                    size,
                    createFileResponse.id.toInt(),
                    createFileResponse.uid,
                    createFileResponse.content_type,
                    createFileResponse.name
                )
            )
        }

}
