package com.valletia.professor.im.ui.contact;

import com.valletia.professor.im.core.ClientUser;

/**
 * A contact: an account and the name to show for it.
 */
public class ECContacts {

    private String contactid;
    private String nickname;

    public ECContacts() {
    }

    public ECContacts(String contactid, String nickname) {
        this.contactid = contactid;
        this.nickname = nickname;
    }

    /**
     * Makes this the contact of the signed-in account.
     */
    public void setClientUser(ClientUser user) {
        contactid = user.getUserId();
        nickname = user.getUserName();
    }

    public String getContactid() {
        return contactid;
    }

    public String getNickname() {
        return nickname;
    }
}
