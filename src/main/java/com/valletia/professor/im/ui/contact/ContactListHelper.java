package com.valletia.professor.im.ui.contact;

import android.database.Cursor;

import java.util.List;

/**
 * The address book's contacts, as {@link ContactLoader} reads them.
 */
public class ContactListHelper {

    public static Cursor query() {
        return ContactLoader.load();
    }

    public static List<ECContacts> convert(Cursor cursor) {
        return ContactLoader.convert(cursor);
    }
}
