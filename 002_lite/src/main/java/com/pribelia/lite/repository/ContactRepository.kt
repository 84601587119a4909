/*
 * Contact data access that combines the REST contact service with the local database, mapping
 * between network, database and UI models. Single network calls go through makeNormalApiCall and
 * are emitted as one-value flows on the io context of postExecutionThread. The paged address-book
 * fetch runs inside a SimpleNetworkBoundRepository, which fetches all pages and then saves them
 * merged with local contacts. Adding and removing by user name launch their own coroutine and
 * report back through a CallbackResult, and listing registered contacts is delegated to
 * ContactRegisteredModule.
 */
package com.pribelia.lite.repository

import androidx.annotation.Keep
import com.pribelia.base.chat.R
import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.network.ApiResponse
import com.pribelia.base.chat.network.ApiResponseSuccess
import com.pribelia.base.chat.network.BaseRepository
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.contact.DbSearchContactEntity
import com.pribelia.lite.entity.ui.contact.ContactInfo
import com.pribelia.lite.entity.ui.contact.LocalContactInfo
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.hilt.executor.PostExecutionThread
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.mapper.Contact_DB_UI_Mapper
import com.pribelia.lite.mapper.Contact_LocalContact_DB_Mapper
import com.pribelia.lite.mapper.Contact_RegisterContact_DB_Mapper
import com.pribelia.lite.mapper.Contact_SK_DB_Mapper
import com.pribelia.lite.mapper.User_DB_UI_Mapper
import com.pribelia.lite.network.model.request.AddContactByUserNameRequest
import com.pribelia.lite.network.model.request.AddContactRequest
import com.pribelia.lite.network.model.request.AddressBookRequest
import com.pribelia.lite.network.model.request.ContactItemRequest
import com.pribelia.lite.network.model.request.RemoveContactByUserNameRequest
import com.pribelia.lite.network.model.response.AddOrRemoveContactResponse
import com.pribelia.lite.network.model.response.ContactResponse
import com.pribelia.lite.network.model.response.RegisterContact
import com.pribelia.lite.network.remote.RestContactService
import com.pribelia.lite.repository.base.SimpleNetworkBoundRepository
import com.pribelia.lite.repository.base.State
import com.pribelia.lite.repository.module.ContactRegisteredModule
import com.pribelia.lite.util.CallbackResult
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * One shared instance is injected per graph, and Keep stops code shrinking from removing or
 * renaming the class.
 */
@Singleton
@Keep
class ContactRepository @Inject constructor(
    val restContactService: RestContactService,
    private val postExecutionThread: PostExecutionThread,
    val dbManager: DbManager,
    private val contactDbUiMapper: Contact_DB_UI_Mapper,
    val contactRPDbMapper: Contact_SK_DB_Mapper,
    private val contactRCDbMapper: Contact_RegisterContact_DB_Mapper,
    private val contactLCtDbMapper: Contact_LocalContact_DB_Mapper,
    private val userDbUiMapper: User_DB_UI_Mapper
) : BaseRepository() {

    /**
     * Gives callers read access to the otherwise private database-to-UI mapper.
     */
    val getContactDbUiMapper: Contact_DB_UI_Mapper
        get() = contactDbUiMapper

    /**
     * Builds a network-bound flow whose fetch step collects every address-book page and whose save
     * step stores the merged result, with all work moved to the io context.
     */
    suspend fun getUserContacts(
        _contactItemRequest: ContactItemRequest
    ): Flow<State<ArrayList<ContactResponse>>> =
        object : SimpleNetworkBoundRepository<ArrayList<ContactResponse>>() {
            override suspend fun fetchFromRemote(): Response<ArrayList<ContactResponse>> {
                // Accumulates entries across all pages so one combined list is returned and saved.
                val listAddressBookContact = arrayListOf<ContactResponse>()
                // Page through the address book until an empty or short page comes back
                while (true) {
                    val response = restContactService.getListAddressBook(
                        _contactItemRequest.offset,
                        _contactItemRequest.limit
                    )
                    if (response.isSuccessful) {
                        val data = response.body()
                        data?.let { listAddressBookContact.addAll(it) }
                        // For example, with limit 50 and pages of 50, 50 and 20 entries, the loop
                        // requests offsets 0, 50 and 100, stops on the short third page and holds
                        // 120 entries; a null body also counts as the last page.
                        val isLastPage = data.isNullOrEmpty() || data.size < _contactItemRequest.limit
                        if (!isLastPage) {
                            // The offset is advanced on the caller's request object itself, so
                            // after the call it holds the offset of the last page requested.
                            _contactItemRequest.offset += _contactItemRequest.limit
                        } else {
                            break
                        }
                    } else {
                        // A failed page ends paging, but entries from earlier pages are kept.
                        break
                    }

                }

                // Always wrapped as a success, so a failure on the first page yields an empty list
                // rather than an error response.
                return Response.success(listAddressBookContact)
            }

            // Fetched contacts are merged with the valid local contacts before saving, and that
            // local list may be null.
            override suspend fun saveRemoteData(response: ArrayList<ContactResponse>) {
                dbManager.saveContact(
                    contactRPDbMapper.mergedContactResponseWithDbContact(response,
                        getLocalContacts())
                )
            }
        }.asFlow().flowOn(postExecutionThread.io)

    /**
     * Emits a single value, true only when the upload call returns ApiResponseSuccess; any error
     * detail is dropped.
     */
    suspend fun sendPhoneContacts(udid: String, isForce: Int,
                                  contactInfo: List<ContactInfo>): Flow<Boolean> =
        flow {
            val response = makeNormalApiCall {
                restContactService.sendPhoneContacts(AddressBookRequest(udid, isForce, contactInfo))
            }
            emit(response is ApiResponseSuccess)
        }.flowOn(postExecutionThread.io)

    suspend fun saveLocalContact(contacts: List<DbContactEntity>): Boolean {
        return dbManager.saveContact(contacts)
    }

    suspend fun getContactByPhone(phone: String): NeUser? {
        // Yields null when no stored contact has this phone number, otherwise the row mapped to a
        // UI user.
        return dbManager.getContactByPhone(phone)?.run {
            contactDbUiMapper.mapFromEntity(this)
        }
    }

    suspend fun getLocalContacts(): List<DbContactEntity>? {
        return dbManager.getLocalContactsValid()
    }

    private fun getContactRegisteredDb(): List<DbContactEntity> {
        return dbManager.getListContactRegistered()
    }

    /**
     * Not a suspend function, so the database read runs on whatever thread calls it.
     */
    fun getUser(): List<NeUser> = contactDbUiMapper.mapFromEntityList(getContactRegisteredDb())

    suspend fun getGroupDb() = dbManager.getGroupListToDb()


    /**
     * Reads at most limit recent contacts and maps them to UI users.
     */
    suspend fun getListUserFromRecentContact(limit: Long): List<NeUser> {
        return userDbUiMapper.mapFromEntityList(dbManager.getRecentContact(limit))
    }

    suspend fun getListUserFromSearchContacts(): List<NeUser> {
        // Search entries are mapped together with the valid local contacts, which may be null.
        return userDbUiMapper.mapFromSearchContactEntity(dbManager.getSearchContact(),
            getLocalContacts())
    }

    /**
     * Emits the raw ApiResponse so the caller can tell success from failure and read the
     * registered contact.
     */
    suspend fun addContact(name: String, phone: String): Flow<ApiResponse<RegisterContact>> = flow {
        val response = makeNormalApiCall { restContactService.addSingleContact(AddContactRequest(phone, name)) }
        emit(response)
    }.flowOn(postExecutionThread.io)

    suspend fun checkContactByPhoneNumber(phoneNumber: String): Flow<ApiResponse<RegisterContact>> =
        flow {
            val response = makeNormalApiCall { restContactService.checkContactByPhone(phoneNumber) }
            emit(response)
        }.flowOn(postExecutionThread.io)

    fun getListLocalContactsDB(list: List<LocalContactInfo>): List<DbContactEntity> {
        return contactLCtDbMapper.mergedLocalContactWithDbContact(list)
    }

    /**
     * Returns the flow built by ContactRegisteredModule, handing it the service, database, mappers
     * and preferences it needs; nothing runs until the flow is collected.
     */
    fun getContactRegistered(
        contactItemRequest: ContactItemRequest,
        preferencesHelperImpl: PreferencesHelperImpl
    ): Flow<State<List<NeUser>>> =
        ContactRegisteredModule.provideContactRegisteredModuleStore(contactItemRequest,
            restContactService, dbManager, postExecutionThread,
            contactDbUiMapper, contactRCDbMapper, preferencesHelperImpl)

    suspend fun getListContactNotRegister() = contactDbUiMapper.mapFromEntityList(dbManager.getListContactNotRegister())


    suspend fun saveSearchContact(_dbSearchContactEntity: DbSearchContactEntity) {
        dbManager.saveSearchContact(_dbSearchContactEntity)
    }

    suspend fun deleteContactSearch() = dbManager.deleteLocalContactSearch()

    suspend fun updateNameForContact(userId: Long, newName: String) =
        dbManager.updateNameForContact(userId, newName)

    /**
     * Looks up one contact by user name and emits the response unchanged.
     */
    suspend fun getContactFromServerByUserName(username: String): Flow<ApiResponse<RegisterContact>> =
        flow {
            val response = makeNormalApiCall { restContactService.getContactByUserName(username) }
            emit(response)
        }.flowOn(postExecutionThread.io)

    /**
     * Emits the list of matches for the user name as a single response.
     */
    suspend fun searchContactFromServerByUserName(username: String): Flow<ApiResponse<List<RegisterContact>>> =
        flow {
            val response = makeNormalApiCall { restContactService.searchContactsByUserName(username) }
            emit(response)
        }.flowOn(postExecutionThread.io)

    suspend fun addContactByUserName(userName: String, fullName: String, callbackResult: CallbackResult<Boolean>) {
        // A fresh scope is created here, so this function returns right after launching,
        // cancelling the caller does not stop the request, and the callback runs on the io
        // context.
        CoroutineScope(postExecutionThread.io).launch {
            val response =
                makeNormalApiCall { restContactService.addContactByUserName(AddContactByUserNameRequest(userName, fullName)) }
            if (response is ApiResponseSuccess) {
                // A successful call can still carry errors in its body; the first one is reported
                // instead of success.
                val errorStr = getErrorFromContactApiResponse(response)
                if (errorStr != "") {
                    callbackResult.callBackError(errorStr)
                } else {
                    callbackResult.callBackSuccess(true)
                }
            } else {
                // Any non-success response is reported with a generic server-error string
                // resource, not the server's own message.
                callbackResult.callBackError(StringUtils.getString(R.string.text_error_server_contact))
            }
        }
    }

    suspend fun removeContactByUserName(userName: String, callbackResult: CallbackResult<Boolean>) {
        // Follows the same launch-and-callback pattern as addContactByUserName, with the same
        // error handling.
        CoroutineScope(postExecutionThread.io).launch {
            val response =
                makeNormalApiCall { restContactService.removeContactByUserName(RemoveContactByUserNameRequest(userName)) }
            if (response is ApiResponseSuccess) {
                val errorStr = getErrorFromContactApiResponse(response)
                if (errorStr != "") {
                    callbackResult.callBackError(errorStr)
                } else {
                    callbackResult.callBackSuccess(true)
                }
            } else {
                callbackResult.callBackError(StringUtils.getString(R.string.text_error_server_contact))
            }
        }
    }

    /**
     * Returns the first error from the response body, or an empty string when the body is null or
     * has no errors; callers treat the empty string as success.
     */
    private fun getErrorFromContactApiResponse(response: ApiResponse<AddOrRemoveContactResponse>): String {
        var errorStr = ""
        response.data?.let { data ->
            if (!data.errors.isNullOrEmpty()) {
                errorStr = data.errors[0]
            }
        }

        return errorStr
    }
}
