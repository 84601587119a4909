/*
 * Helpers for phone numbers and device contacts. Two String extensions use libphonenumber to strip
 * or add a country calling code. checkPhone matches a string against the regex chosen by its first
 * character, and standardizedPhoneNumber turns "+84" into "0". The two Context readers query the
 * contacts provider only when READ_CONTACTS is granted. getContactName returns id and name pairs
 * for contacts that have a number, and getContactNumbers maps those same contact ids to their
 * numbers, so callers can join the two results on id.
 */
package com.pribelia.lite.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pribelia.lite.entity.ui.contact.LocalContactInfo
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import java.util.regex.Pattern

const val PHONE_REGEX_NORMAL = "^[0-9]{10}$"
/**
 * The "+" is inside the optional group, so a leading "+" matches only when it is followed by 84
 * and nine digits, as in "+84901234567".
 */
const val PHONE_REGEX_GLOBAL_FULL = "^([\\+]?84)?[0-9]{9}$"
/**
 * The "84" is optional, so both "84901234567" and a nine-digit "812345678" match.
 */
const val PHONE_REGEX_GLOBAL = "^([8]4)?[0-9]{9}$"
const val PLUS_REFIX = "+"

fun String.getPhoneNumberWithoutCountryCode(context: Context): String {
    return try {
        val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.createInstance(context)
        // With an empty region, only input that starts with "+" can be parsed. For other input the
        // NumberParseException branch returns the string unchanged, while "+84901234567" gives
        // "901234567".
        val numberProto: Phonenumber.PhoneNumber = phoneUtil.parse(this, "")
        numberProto.nationalNumber.toString()

    } catch (e: NumberParseException) {
        System.err.println("NumberParseException was thrown: $e")
        this
    }
}

fun String.getPhoneWithCountryCode(context: Context, countryNameCode: String?): String {
    val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.createInstance(context)
    // A NumberParseException from this parse is not caught here and reaches the caller.
    val phoneNumber = phoneNumberUtil.parse(this, countryNameCode)
    // The calling code is the parsed number's: countryNameCode only fills it in for a number
    // without one. For "0901234567" and "VN" the result is "+84901234567".
    return if (phoneNumberUtil.isValidNumber(phoneNumber))
        "+" + phoneNumber.countryCode + phoneNumber.nationalNumber
    else if (this.startsWith(PLUS_REFIX)) {
        // An invalid number keeps its text and gets a leading "+" only when it has none, so
        // "12345" becomes "+12345".
        this
    } else {
        "+$this"
    }
}

fun String.checkPhone(): Boolean {
    if (this.isEmpty()) return false
    // The first character chooses the regex: "0901234567" is checked against PHONE_REGEX_NORMAL,
    // and any start other than "+", "0" or "8" returns false.
    return when (this.substring(0, 1)) {
        "+" -> {
            val pattern = Pattern.compile(PHONE_REGEX_GLOBAL_FULL)
            pattern.matcher(this).matches()
        }
        "0" -> {
            val pattern = Pattern.compile(PHONE_REGEX_NORMAL)
            pattern.matcher(this).matches()
        }
        "8" -> {
            val pattern = Pattern.compile(PHONE_REGEX_GLOBAL)
            pattern.matcher(this).matches()
        }
        else -> {
            false
        }
    }
}


/**
 * Returns the contacts that have a phone number, or null without the contacts permission.
 * On failure the contacts read so far are returned.
 */
@SuppressLint("Range")
fun Context.getContactName(): ArrayList<LocalContactInfo>? {
    var contactsList: ArrayList<LocalContactInfo>? = null
    try {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The list is created only after the permission check, which is how callers tell "no
            // permission" (null) apart from "no contacts" (empty).
            contactsList = ArrayList()
            val contactsCursor: Cursor? = this.contentResolver?.query(
                ContactsContract.Contacts.CONTENT_URI,
                null, null, null, "display_name ASC"
            )
            if (contactsCursor != null && contactsCursor.count > 0) {
                while (contactsCursor.moveToNext()) {
                    // The flag is read as text and then converted with toInt. A non-numeric value
                    // throws, and the catch below then returns the contacts read so far.
                    val hasPhoneNumber =
                        contactsCursor.getString(contactsCursor.getColumnIndex("has_phone_number"))
                            .toInt()
                    if (hasPhoneNumber > 0) {
                        val contactIdIndex =
                            contactsCursor.getColumnIndex(ContactsContract.Contacts._ID)
                        val contactNameIndex =
                            contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                        val id = contactsCursor.getString(contactIdIndex)
                        // A contact whose display name is null is skipped rather than added.
                        val name = contactsCursor.getString(contactNameIndex) ?: continue
                        contactsList.add(LocalContactInfo(id, name))
                    }
                }
                contactsCursor.close()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    }
    return contactsList
}


/**
 * Maps contact ids to their phone numbers, or returns null without the contacts permission.
 * On failure the numbers read so far are returned.
 */
fun Context.getContactNumbers(): HashMap<String, ArrayList<String>>? {
    var contactNumbers: HashMap<String, ArrayList<String>>? = null
    try {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // As in getContactName, the map exists only when permission is granted.
            contactNumbers = HashMap()
            val phones: Cursor? = this.contentResolver
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null)
            if (phones != null && phones.count > 0) {
                // The column indexes are looked up once before the loop and reused for every row.
                val idIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
                val phoneNumberIndex =
                    phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                while (phones.moveToNext()) {
                    val id = phones.getString(idIndex)
                    // A null number throws here because of the non-null String type. The catch
                    // then returns the map as it stood.
                    val phoneNumber: String = phones.getString(phoneNumberIndex)
                    // Numbers are grouped under their contact id in cursor order. A number stored
                    // twice for one contact appears twice in its list.
                    if (contactNumbers.containsKey(id)) {
                        contactNumbers[id]?.add(phoneNumber)
                    } else {
                        contactNumbers[id] = arrayListOf(phoneNumber)
                    }
                }
                phones.close()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    }
    return contactNumbers
}


fun String.standardizedPhoneNumber(): String {
    // Every "+84" anywhere in the string is replaced, not only a prefix, so "+84901234567" becomes
    // "0901234567".
    return if (this.contains("+84")) {
        this.replace("+84", "0")
    } else {
        this
    }
}
