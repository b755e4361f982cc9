/*
 * Holds the application context for static helpers and offers two tasks built on it: a
 * six-character random string, and adding a phone contact through the contacts provider.
 * setContext must run before getContext or addContact, because both read the stored reference.
 */
package com.valletia.common.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;

public class ContextUtils {

	private static WeakReference<Context> contextRef;

	/**
	 * 保存应用的Context对象
	 */
	public static void setContext(Context context) {
		if (context == null) {
			throw new InvalidParameterException("Invalid context parameter!");
		}
		// Only the application context is kept, never a passed Activity. The weak reference lets
		// it be collected, after which getContext throws.
		context = context.getApplicationContext();
		contextRef = new WeakReference<Context>(context);
	}

	public static Context getContext() {
		Context context = contextRef.get();
		if (context == null) {
			throw new InvalidParameterException("Context parameter not set!");
		}
		return context;
	}

	public static String randomString() {
		String str = "";
		char[] letter = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
		for (int i = 0; i < 6; i++) {
			// The index stays in 0..61, so only the first 62 characters of the array can be
			// picked.
			int index = (int) (Math.random() * 62.0);
			char c = letter[index];
			// A character already in the result is drawn again by undoing the count, so the string
			// holds six distinct characters.
			if (str.contains(String.valueOf(c))) {
				i--;
			} else {
				str += c;
			}
		}
		return str;
	}

	public static void addContact(String name, String number){
        ContentValues values = new ContentValues();

        // An empty raw contact row is inserted first so that its id can link the name and phone
        // rows below.
        Uri rawContactUri = contextRef.get().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);


        long rawContactId = ContentUris.parseId(rawContactUri);

        // Cleared so that the keys of one row do not carry into the next insert.
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);

        values.put(ContactsContract.Contacts.Data.MIMETYPE,ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
		contextRef.get().getContentResolver().insert(ContactsContract.Data.CONTENT_URI,values);

        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);
        values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,number);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		contextRef.get().getContentResolver().insert(ContactsContract.Data.CONTENT_URI,values);
    }

}
