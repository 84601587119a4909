/*
 * Declares the Retrofit calls for finding other users and keeping the address book. Lookups go by
 * phone number or username, and list calls page with offset and limit query parameters. Contacts
 * are added or removed by posting request bodies to create and delete paths. Every call returns a
 * Response, so HTTP errors reach the caller as status codes rather than exceptions.
 */
package com.pribelia.lite.network.remote

import com.pribelia.lite.network.model.request.AddContactByUserNameRequest
import com.pribelia.lite.network.model.request.AddContactRequest
import com.pribelia.lite.network.model.request.AddressBookRequest
import com.pribelia.lite.network.model.request.RemoveContactByUserNameRequest
import com.pribelia.lite.network.model.response.AddOrRemoveContactResponse
import com.pribelia.lite.network.model.response.ContactResponse
import com.pribelia.lite.network.model.response.RegisterContact
import com.pribelia.lite.network.model.response.RegisterContactResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RestContactService {

    @GET("api/users/by_phone.json")
    suspend fun checkContactByPhone(
        @Query("phone")
        phone: String
    ): Response<RegisterContact>

    @GET("api/users/by_username.json")
    suspend fun getContactByUserName(
        @Query("username")
        username: String
    ): Response<RegisterContact>

    /**
     * Passing null for offset or limit drops that parameter from the URL entirely instead of
     * sending an empty value.
     */
    @GET("api/registered_users_vndirect")
    suspend fun getListContacts(
        @Query("offset")
        offset: Int?,
        @Query("limit")
        limit: Int?
    ): Response<RegisterContactResponse>


    /**
     * The reply is read as a bare JSON array of matches, not a wrapper object like the one
     * getListContacts uses.
     */
    @GET("api/users/by_like_username.json")
    suspend fun searchContactsByUserName(
        @Query("username")
        username: String
    ): Response<List<RegisterContact>>

    @POST("api/new_address_book.json")
    suspend fun addSingleContact(
        @Body
        body: AddContactRequest
    ): Response<RegisterContact>

    /**
     * Any leaves the body in whatever untyped form the converter produces, so callers must check
     * the status or cast the body themselves.
     */
    @POST("api/address_book.json")
    suspend fun sendPhoneContacts(
        @Body
        body: AddressBookRequest
    ): Response<Any>

    // Lấy danh sách address book
    @GET("/api/address_book_vndirect")
    suspend fun getListAddressBook(
        @Query("offset")
        offset: Int,
        @Query("limit")
        limit: Int
    ): Response<List<ContactResponse>>

    @POST("api/address_book_vndirect/create")
    suspend fun addContactByUserName(
        @Body
        body: AddContactByUserNameRequest
    ): Response<AddOrRemoveContactResponse>

    /**
     * Removal is a POST to a delete path rather than an HTTP DELETE, which lets it carry the
     * username in a request body.
     */
    @POST("api/address_book_vndirect/delete")
    suspend fun removeContactByUserName(
        @Body
        body: RemoveContactByUserNameRequest
    ): Response<AddOrRemoveContactResponse>
}
