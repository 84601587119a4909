/*
 * An in-memory SQLite database backs a ContentProvider with two tables, and table() routes each
 * URI to either phones or contacts. Queries and inserts go straight to that table. Update and
 * delete change nothing and report zero rows.
 */
package com.pribelia.lite.repository

import android.content.ContentProvider
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract

/**
 * The device's contacts provider as the library queries it: contacts (`_id`, `display_name`,
 * `has_phone_number`) and their phone rows (`contact_id`, `data1`) in an in-memory SQLite database.
 */
class PhoneBook : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE contacts (_id TEXT, display_name TEXT, has_phone_number TEXT)")
        execSQL("CREATE TABLE phones (contact_id TEXT, data1 TEXT)")
    }

    /**
     * Only the Phone CONTENT_URI maps to phones. Any other URI, including a contact's own, reads
     * and writes contacts.
     */
    private fun table(uri: Uri) = if (uri == ContactsContract.CommonDataKinds.Phone.CONTENT_URI) "phones" else "contacts"

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        db.query(table(uri), projection, selection, args, null, null, sort)

    /**
     * The new row id is dropped, and the given URI comes back unchanged.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = uri.also { db.insert(table(uri), null, values) }

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}
