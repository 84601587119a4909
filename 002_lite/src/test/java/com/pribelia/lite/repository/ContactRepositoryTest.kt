/*
 * Tests ContactRepository, UserRepository and CallingRepository against the test server, signed in
 * as Alice through SocketTestBase, which supplies server, component, app and within. The database
 * is cleared before each test, so each test begins with no local contacts. upload replaces Alice's
 * address book on the server, pull reads it back page by page, and save writes DbContactEntity
 * rows made by contact. byUserName turns the callback API into a single value. Several checks
 * compare local rows against server data, so the order of upload, save and pull calls within a
 * test matters.
 */
package com.pribelia.lite.repository

import android.Manifest
import android.provider.ContactsContract.AUTHORITY
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import androidx.core.content.contentValuesOf
import com.pribelia.base.chat.R
import com.pribelia.base.chat.network.ApiResponse
import com.pribelia.base.chat.network.ApiResponseError
import com.pribelia.base.chat.network.ApiResponseSuccess
import com.pribelia.lite.config.EndPoint
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.contact.DbSearchContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.socket.UserStatus
import com.pribelia.lite.entity.ui.contact.ContactInfo
import com.pribelia.lite.entity.ui.contact.LocalContactInfo
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.network.model.request.ContactItemRequest
import com.pribelia.lite.network.model.response.ContactResponse
import com.pribelia.lite.repository.base.State
import com.pribelia.lite.socket.SocketTestBase
import com.pribelia.lite.util.CallbackResult
import com.pribelia.lite.util.getContactName
import com.pribelia.lite.util.getContactNumbers
import com.pribelia.lite.util.getPhoneNumberWithoutCountryCode
import com.pribelia.lite.util.getPhoneWithCountryCode
import com.pribelia.lite.util.standardizedPhoneNumber
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Contacts and users through ContactRepository, UserRepository and CallingRepository, signed in as Alice. */
@RunWith(RobolectricTestRunner::class)
class ContactRepositoryTest : SocketTestBase() {
    /**
     * Carol is a third registered user, next to the Alice and Bob from the base class.
     */
    private val carol = server.createUser("Carol", "+84903", "pw")
    private val repo by lazy { component.contactRepository() }
    private val db by lazy { component.dbManager() }

    @Before
    fun clean() = component.dbManager().clearDatabase()

    /** Replaces Alice's address book on the server with [book] (phone to name). */
    private fun upload(vararg book: Pair<String, String>) =
        assertTrue(within { repo.sendPhoneContacts("udid", 1, book.map { ContactInfo(it.first, it.second) }).first() })

    /** The address book pulled from the server [limit] entries a page. */
    private fun pull(limit: Int = 100) =
        (within { repo.getUserContacts(ContactItemRequest(limit = limit)).toList() }.last() as State.SuccessMerged).data!!

    private fun <T> call(flow: suspend () -> Flow<ApiResponse<T>>): ApiResponse<T> = within { flow().first() }

    /** Adds ([add]) or removes a contact by user name: true on success, else the error text. */
    private fun byUserName(add: Boolean, userName: String): Any? {
        // The deferred is completed by whichever callback fires first, with true on success or the
        // error text on failure; later completions are ignored.
        val done = CompletableDeferred<Any?>()
        val callback = object : CallbackResult<Boolean> {
            override fun callBackSuccess(result: Boolean) { done.complete(result) }
            override fun callBackError(error: String?) { done.complete(error) }
        }
        return within {
            // The local name "Bobby" is fixed; the add test later finds Bob under it in the pulled
            // address book.
            if (add) repo.addContactByUserName(userName, "Bobby", callback) else repo.removeContactByUserName(userName, callback)
            // Suspends until the repository invokes one of the two callbacks.
            done.await()
        }
    }

    /**
     * The local name is "n" plus the id; tests assert "n911" and "n<bob id>" from it.
     */
    private fun contact(id: Long, phone: String, registered: Boolean = false, deleted: Boolean = false) =
        DbContactEntity().apply {
            contactId = id; contactPhone = phone; localName = "n$id"; isRegistered = registered; isDeleted = deleted
        }

    private fun save(vararg contacts: DbContactEntity) = assertTrue(within { repo.saveLocalContact(contacts.toList()) })

    @Test
    fun addressBookIsPulledPageByPageIntoTheDatabase() {
        val phones = listOf("+84902", "+84911", "+84912", "+84913", "+84914")
        upload(*phones.map { it to "c$it" }.toTypedArray())
        // A registered row for +84911 with the local name "n911" already exists. The pull keeps
        // both fields and only fills in the server name.
        save(contact(911, "+84911", registered = true))

        // Five entries pulled two at a time arrive in three pages (2, 2 and 1), and the merged
        // result keeps the upload order.
        assertEquals(phones, pull(limit = 2).map { it.phone })
        val stored = within { repo.getLocalContacts() }!!.associateBy { it.contactPhone }
        assertEquals(listOf(902L, 911L, 912L, 913L, 914L), phones.map { stored[it]?.contactId })
        // serverName is the name given at upload, "c" followed by the phone.
        assertEquals("c+84912", stored["+84912"]?.serverName)
        assertEquals(true to "n911", stored["+84911"]?.run { isRegistered to localName })
    }

    @Test
    fun registeredContactsSyncIntoTheDatabaseWithoutTheOwnPhone() {
        // The book holds Alice's own phone and the unregistered +84911. The merged result has only
        // Bob and Carol, although the local user table also gains Alice.
        upload(alice.phone to "Me", bob.phone to "B", "+84911" to "Dan", carol.phone to "C")
        val request = ContactItemRequest(limit = 1, phoneUser = alice.phone)
        val states = within { repo.getContactRegistered(request, component.preferencesHelperImpl()).toList() }

        // The flow emits Loading, then SuccessLocal, which is empty because the database was
        // cleared, and ends with SuccessMerged.
        assertTrue(states.first() is State.Loading)
        assertEquals(emptyList<Any>(), (states[1] as State.SuccessLocal).data)
        assertEquals(setOf(bob.id, carol.id), (states.last() as State.SuccessMerged).data!!.map { it.id }.toSet())
        assertEquals(setOf(alice.id, bob.id, carol.id), repo.getUser().map { it.id }.toSet())
        assertEquals("Bob", repo.getUser().first { it.id == bob.id }.username)

        // A refused page is reported as a failure.
        component.preferencesHelperImpl().user = NeUser(id = alice.id, token = "wrong")
        // With the stored token replaced by "wrong", the server refuses the page and the flow
        // reports an ErrorState somewhere in its states.
        val refused = within { repo.getContactRegistered(ContactItemRequest(limit = 1), component.preferencesHelperImpl()).toList() }
        assertTrue(refused.any { it is State.ErrorState })
    }

    @Test
    fun contactsAreAddedAndRemovedByUserNameRenamedAndFoundByPhone() {
        assertEquals(true, byUserName(true, bob.userName))
        // The server's error texts pass through unchanged as the callback's error string.
        assertEquals("User not found", byUserName(true, "nobody"))
        assertEquals(listOf(ContactResponse(bob.phone, "Bobby")), pull())
        assertEquals(true, byUserName(false, bob.userName))
        // A second removal of the same contact fails with "Contact not found".
        assertEquals("Contact not found", byUserName(false, bob.userName))

        // addContact answers with the id of the user behind the phone.
        assertEquals(carol.id, (call { repo.addContact("Caro", carol.phone) } as ApiResponseSuccess).data?.id)
        assertEquals(bob.id, (call { repo.checkContactByPhoneNumber(bob.phone) } as ApiResponseSuccess).data?.id)
        // An unknown phone is answered with 404 rather than an empty success.
        assertEquals(404, (call { repo.checkContactByPhoneNumber("+84999") } as ApiResponseError).errorCode)
        assertEquals(listOf(bob.id), (call { repo.searchContactFromServerByUserName(bob.userName) } as ApiResponseSuccess).data?.map { it.id })

        // The contact must exist locally before updateNameForContact can rename it;
        // getContactByPhone then reports the new name and returns null for an unknown phone.
        save(contact(carol.id, carol.phone))
        assertTrue(within { repo.updateNameForContact(carol.id, "Caroline") })
        assertEquals("Caroline", within { repo.getContactByPhone(carol.phone) }?.username)
        assertNull(within { repo.getContactByPhone("+84999") })

        // Nothing answers on port 1 of the loopback address, so the add fails and the callback
        // gets the localized text_error_server_contact string. This stays last because every later
        // call would fail the same way.
        EndPoint.URL_API = "http://127.0.0.1:1"
        assertEquals(app.getString(R.string.text_error_server_contact), byUserName(true, bob.userName))
    }

    @Test
    fun databaseListsAndSearchHistory() {
        // The deleted row 912 is left out of getLocalContacts but still counts as not registered;
        // only Bob is marked registered.
        save(contact(bob.id, bob.phone, registered = true), contact(911, "+84911"), contact(912, "+84912", deleted = true))
        // A group of Alice and Bob makes Bob the only recent contact.
        within { db.saveGroupToDB(DbGroupEntity().apply { groupId = "7"; groupType = 1; groupMember.addAll(listOf(alice.id, bob.id)) }) }

        assertEquals(setOf(bob.id, 911L), within { repo.getLocalContacts() }!!.map { it.contactId }.toSet())
        assertEquals(listOf(bob.id), repo.getUser().map { it.id })
        assertEquals(setOf(911L, 912L), within { repo.getListContactNotRegister() }.map { it.id }.toSet())
        assertEquals(listOf(bob.id), within { repo.getListUserFromRecentContact(10) }.map { it.id })

        within { repo.saveSearchContact(DbSearchContactEntity().apply { memberId = bob.id; memberPhone = bob.phone; memberUserName = "bob" }) }
        within { repo.saveSearchContact(DbSearchContactEntity().apply { memberId = 99; memberPhone = "+84999"; memberUserName = "zed" }) }
        // The search entry for Bob is shown under his local contact name rather than "bob", while
        // id 99 has no contact row and keeps "zed".
        assertEquals(setOf("n${bob.id}", "zed"), within { repo.getListUserFromSearchContacts() }.map { it.username }.toSet())
        assertTrue(within { repo.deleteContactSearch() })
        assertEquals(emptyList<Any>(), within { repo.getListUserFromSearchContacts() })
    }

    @Test
    fun phoneBookIsReadThroughTheContactsProviderAndNumbersNormalised() {
        // Without the READ_CONTACTS permission, getContactName returns null.
        assertNull(app.getContactName())
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // PhoneBook is registered under the contacts authority, so the resolver calls below reach
        // it.
        Robolectric.setupContentProvider(PhoneBook::class.java, AUTHORITY)
        app.contentResolver.apply {
            insert(Contacts.CONTENT_URI, contentValuesOf("_id" to "1", "display_name" to "Zed", "has_phone_number" to "1"))
            insert(Contacts.CONTENT_URI, contentValuesOf("_id" to "2", "display_name" to "Ann", "has_phone_number" to "1"))
            // "Nil" has no phone number and is left out of both results below.
            insert(Contacts.CONTENT_URI, contentValuesOf("_id" to "3", "display_name" to "Nil", "has_phone_number" to "0"))
            insert(Phone.CONTENT_URI, contentValuesOf("contact_id" to "1", "data1" to "+84901234567"))
            insert(Phone.CONTENT_URI, contentValuesOf("contact_id" to "2", "data1" to "0912345678"))
            insert(Phone.CONTENT_URI, contentValuesOf("contact_id" to "1", "data1" to "0987654321"))
        }

        // Names come back ordered by name: Ann before Zed, though Zed was inserted first.
        assertEquals(listOf(LocalContactInfo("2", "Ann"), LocalContactInfo("1", "Zed")), app.getContactName())
        // Numbers are grouped by contact id, in insertion order within each contact.
        assertEquals(mapOf("1" to listOf("+84901234567", "0987654321"), "2" to listOf("0912345678")), app.getContactNumbers())
        // With the +84 prefix, the country code is stripped and no leading 0 is added; a local
        // number is returned unchanged.
        assertEquals("901234567", "+84901234567".getPhoneNumberWithoutCountryCode(app))
        assertEquals("0912345678", "0912345678".getPhoneNumberWithoutCountryCode(app))
        // With region VN, the leading 0 of a local number becomes +84, and a number that already
        // has a foreign code is kept as it is.
        assertEquals("+84912345678", "0912345678".getPhoneWithCountryCode(app, "VN"))
        assertEquals("+16502530000", "+16502530000".getPhoneWithCountryCode(app, "VN"))
        assertEquals("0901234567", "+84901234567".standardizedPhoneNumber())
    }

    @Test
    fun userStatusGoesIntoTheDatabaseAndPartnersAreReadForCalls() {
        // Both contacts are saved first, so the status updates below have rows to write into.
        save(contact(bob.id, bob.phone), contact(carol.id, carol.phone))
        val users = component.userRepository()
        val calls = component.callingRepository()

        // getUser writes the status into the matching row and returns null for the unknown id
        // "99"; CallingRepository then reads the stored online flag and lastSeenAt.
        assertEquals(true, within { users.getUser(UserStatus("${bob.id}", onlineStatus = 1, lastSeenAt = 5)) }?.isOnline)
        assertNull(within { users.getUser(UserStatus("99", onlineStatus = 1)) })
        assertEquals(true to 5L, calls.getPartnerInfoById(bob.id)?.run { isOnline to lastSeenAt })

        val list = listOf(UserStatus("${bob.id}", onlineStatus = 0, lastSeenAt = 7), UserStatus("${carol.id}", onlineStatus = 1))
        // The batch update sets Bob offline with lastSeenAt 7 and Carol online, in list order.
        assertEquals(listOf(false, true), within { users.getListUser(list) }.map { it.isOnline })
        assertEquals(false to 7L, calls.getPartnerInfoById(bob.id)?.run { isOnline to lastSeenAt })
        assertEquals(true, calls.getPartnerInfoById(carol.id)?.isOnline)
        // Called with no id, getPartnerInfoById returns null.
        assertNull(calls.getPartnerInfoById())
        // The unknown id 99 adds no entry, not even a null one, since the set holds only Bob and
        // Carol.
        assertEquals(setOf(bob.id, carol.id), calls.getListPartnerInfoById(arrayOf(bob.id, carol.id, 99L))!!.map { it?.id }.toSet())
    }
}
