/*
 * Builds a flow of registered contacts from three hooks on the repository base class. The remote
 * hook pages through the server's registered-contact list. The save hook merges that list into the
 * local contact table, and the local hook reads the table back as UI users. Paging is recursive:
 * each page's items are gathered into one successful response, or the first error met is returned.
 * The page counter lives on the object, so every call shares it, and the whole flow runs on the IO
 * dispatcher from the execution thread.
 */
package com.pribelia.lite.repository.module

import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.hilt.executor.PostExecutionThread
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.mapper.Contact_DB_UI_Mapper
import com.pribelia.lite.mapper.Contact_RegisterContact_DB_Mapper
import com.pribelia.lite.network.model.request.ContactItemRequest
import com.pribelia.lite.network.model.response.RegisterContact
import com.pribelia.lite.network.remote.RestContactService
import com.pribelia.lite.repository.base.NetworkBoundRepository
import com.pribelia.lite.repository.base.State
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

object ContactRegisteredModule {

    @OptIn(ExperimentalCoroutinesApi::class)
    fun provideContactRegisteredModuleStore(
        contactItemRequest: ContactItemRequest,
        restContactService: RestContactService,
        dbManager: DbManager,
        postExecutionThread: PostExecutionThread,
        contactDbUiMapper: Contact_DB_UI_Mapper,
        contactRCDbMapper: Contact_RegisterContact_DB_Mapper,
        preferencesHelperImpl: PreferencesHelperImpl,
    ): Flow<State<List<NeUser>>> =
        object : NetworkBoundRepository<List<NeUser>, List<RegisterContact>>() {

            override suspend fun saveRemoteData(response: List<RegisterContact>) {
                // The server list is combined with the valid local contacts, so the save writes
                // merged entities rather than the raw response.
                val registeredContactEntities = contactRCDbMapper.mergedRegisteredContactWithContactDb(
                    response,
                    dbManager.getLocalContactsValid()
                )
                
                dbManager.saveContact(registeredContactEntities)
            }

            override fun fetchFromLocal(): Flow<List<NeUser>> {
                return flow {
                    // Only contacts flagged registered are kept, and the requesting user's own
                    // phone is dropped. A null isRegistered counts as not registered because of
                    // the explicit == true.
                    val listContact =
                        contactDbUiMapper.mapFromEntityList(dbManager.getLocalContactsValid()).filter { neContact ->
                            neContact.isRegistered == true && neContact.getPhone != contactItemRequest.phoneUser
                        }
                    emit(listContact)
                }

            }

            override suspend fun fetchFromRemote(): Response<List<RegisterContact>> {
                // Resetting first lets the empty-page retry run for this sync even if an earlier
                // sync left the counter at 1 or 2.
                countFetchRegistered = 0
                return getRegisteredContactFromServer(
                    restContactService,
                    contactItemRequest
                )
            }


        }.asFlow().flowOn(postExecutionThread.io)

    /**
     * Shared by every call on this object. Each sync and each full page reset it to 0; a short or
     * failed page leaves it as is.
     */
    var countFetchRegistered = 0
    private suspend fun getRegisteredContactFromServer(
        restContactService: RestContactService,
        newContactItemRequest: ContactItemRequest
    ): Response<List<RegisterContact>> {

        // Counts calls since the last full page, so the retry check below can bound how many empty
        // pages are tried in a row.
        countFetchRegistered++
        val listRegisteredContact = mutableListOf<RegisterContact>()
        val response =
            restContactService.getListContacts(
                newContactItemRequest.offset,
                newContactItemRequest.limit
            )

        // A failed request returns its error, which each recursive caller hands back in turn, so
        // the sync reports the failure instead of saving part of the list.
        if (!response.isSuccessful) return Response.error(response.errorBody() ?: "".toResponseBody(), response.raw())

        val bodyResponse = response.body()
        // Stays null when the body or its listRegistered is missing, which the checks below treat
        // like an empty page.
        var contactList: List<RegisterContact>? = null
        bodyResponse?.let {
            it.listRegistered?.let { listRegistered ->
                listRegisteredContact.addAll(listRegistered)
                contactList = listRegistered
            }
        }

        // A short or empty page ends paging; an empty page is retried once at the next offset
        if (contactList == null || contactList?.size != newContactItemRequest.limit) {
            // With limit 50, a full page resets the counter and the next call raises it to 1. If
            // that page is empty, this tries offset+50 and the counter becomes 2, so a second
            // empty page in a row ends paging.
            if ((contactList == null || contactList!!.isEmpty()) && countFetchRegistered < 2) {
                newContactItemRequest.offset += newContactItemRequest.limit
                getRegisteredContactFromServer(
                    restContactService,
                    ContactItemRequest(
                        offset = newContactItemRequest.offset,
                        limit = newContactItemRequest.limit
                    )
                ).also { if (!it.isSuccessful) return it }.body()?.let {
                    listRegisteredContact.addAll(it)
                }
            }

            // Holds this page's items plus whatever the retry gathered.
            return Response.success(listRegisteredContact)
        }
        // A full page means more may follow, so the counter restarts and paging moves to the next
        // offset. With limit 50 and pages of 50 then 20, the result holds 70 items.
        countFetchRegistered = 0
        newContactItemRequest.offset += newContactItemRequest.limit
        getRegisteredContactFromServer(
            restContactService,
            ContactItemRequest(offset = newContactItemRequest.offset, limit = newContactItemRequest.limit)
        ).also { if (!it.isSuccessful) return it }.body()?.let {
            // Later pages are appended after this page's items, so server order is kept.
            listRegisteredContact.addAll(it)
        }

        return Response.success(listRegisteredContact)
    }
}
