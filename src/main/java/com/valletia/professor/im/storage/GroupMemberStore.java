package com.valletia.professor.im.storage;

/**
 * Group members' names. The doctor only talks one to one with patients, so there are none.
 */
public class GroupMemberStore {

    public static String getMemberName(String groupId, String accountId) {
        return null;
    }
}
