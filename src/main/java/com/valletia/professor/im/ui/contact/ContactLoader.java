package com.valletia.professor.im.ui.contact;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.valletia.common.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's address book into contacts (number as account, name to show).
 */
public class ContactLoader {

    /**
     * The address book's numbers and names; null when it can't be read (no permission or no
     * provider).
     */
    public static Cursor load() {
        try {
            return ContextUtils.getContext().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    null, null, null);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Turns the rows of {@link #load()} into contacts, and closes the cursor.
     */
    public static List<ECContacts> convert(Cursor cursor) {
        List<ECContacts> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (!TextUtils.isEmpty(number)) {
                    list.add(new ECContacts(number.replaceAll("[\\s-]", ""), cursor.getString(1)));
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
