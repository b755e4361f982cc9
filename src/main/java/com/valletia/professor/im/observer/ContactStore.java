/*
 * Keeps contacts in memory, keyed by contact id, behind one class-wide lock, for the life of the
 * process.
 */
package com.valletia.professor.im.observer;

import com.valletia.professor.im.ui.contact.ECContacts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts by account (kept for the running app).
 */
public class ContactStore {

    private static final Map<String, ECContacts> contacts = new HashMap<>();

    public static synchronized ECContacts getContact(String contactId) {
        return contacts.get(contactId);
    }

    public static synchronized boolean hasContact(String contactId) {
        return contacts.containsKey(contactId);
    }

    /**
     * A contact without an id is dropped; a repeated id replaces the earlier entry.
     */
    public static synchronized void insertContact(ECContacts contact) {
        if (contact != null && contact.getContactid() != null) {
            contacts.put(contact.getContactid(), contact);
        }
    }

    public static synchronized void save(List<ECContacts> list) {
        // Each insert takes the same lock again, which Java allows its holder to do.
        for (ECContacts contact : list) {
            insertContact(contact);
        }
    }
}
