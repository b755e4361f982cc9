/*
 * Resolves display names and avatar URLs for chat contacts and group members. Names go through a
 * fallback chain: current-user data first, then the stored user profile or remark name, then the
 * group member record, then the address-book nickname, and last the raw id. One eagerly created
 * instance is shared, and it keeps no state of its own, so its methods need no call order.
 */
package com.valletia.professor.im;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valletia.professor.MyApplication;
import com.valletia.professor.im.storage.UserInfoStore;
import com.valletia.professor.im.observer.ContactStore;
import com.valletia.professor.im.storage.GroupMemberStore;
import com.valletia.professor.im.common.ChatLauncher;
import com.valletia.professor.im.common.utils.ImageLoaderUtil;
import com.valletia.professor.im.pojo.UserProfile;
import com.valletia.professor.im.ui.contact.ECContacts;

import java.lang.ref.WeakReference;

public class ContactDisplayHelper {
    /**
     * Created when the class is initialized, so getInstance needs no locking and never returns
     * null.
     */
    private static final ContactDisplayHelper instance=new ContactDisplayHelper();
    public static ContactDisplayHelper getInstance(){
        return instance;
    }
    private ContactDisplayHelper(){

    }
    /**
     * 加载联系人显示名称(优先从缓存去取)
     *
     * @param contactsId 联系人Id
     * @return 返回显示名称
     */
    public String getDisplayName(String contactsId) {
        String name = "";
        if (TextUtils.isEmpty(contactsId)) {
            return "";
        }
        //当前账户显示名称
        if (TextUtils.equals(ChatLauncher.getUserId(), contactsId)) {
            // The current account's name comes from the logged-in client user rather than from the
            // profile store.
            name = ChatLauncher.getClientUser().getUserName();
        } else {
            //查询联系人信息
            UserProfile beanClient = UserInfoStore.queryUser(contactsId);
            // Fallback order is profile nickname, then profile user name, then resolveContactName;
            // e.g. a profile with an empty nickname and user name "amy" yields "amy".
            if(beanClient != null) {
                name = beanClient.getNickName();
                if (TextUtils.isEmpty(name)) {
                    name = beanClient.getUserName();
                    if (TextUtils.isEmpty(name)) {
                        name = resolveContactName(contactsId);
                    }
                }
            }else{
                // With no stored profile the address book is tried directly, and the result is
                // non-empty here because resolveContactName falls back to the id.
                name = resolveContactName(contactsId);
            }
        }
        return name;
    }

    // 通讯录中的昵称，没有则返回联系人Id
    private String resolveContactName(String contactsId){
        // Starting from the id means a missing contact or an empty nickname returns the id itself
        // rather than an empty string.
        String name = contactsId;

        ECContacts contacts = ContactStore.getContact(contactsId);
        if(contacts != null) {
            String nickname = contacts.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                name = nickname;
            }
        }
        return name;
    }

    /**
     * 根据群组成员账户Id读取用户名称
     * @param groupId 群组组成员Id
     * @param accountId 用户账户Id
     * @return 群成员账户名称
     */
    public String getGroupMemberDisplayName(String groupId , String accountId) {
        String name = "";
        // Either id being empty returns an empty string before any store is queried.
        if(TextUtils.isEmpty(groupId)){
            return "";
        }
        if(TextUtils.isEmpty(accountId)){
            return "";
        }
        // 读取群成员备注名称
        name = UserInfoStore.queryName(accountId);
        if (TextUtils.isEmpty(name)) {
            name = GroupMemberStore.getMemberName(groupId, accountId);
            if (TextUtils.isEmpty(name)) {
                name=resolveContactName(accountId);
            }
        }
        return name;
    }
    /**
     * 查询通讯录联系人头像地址
     */
    public String getAvatarUrl(String contactId) {
        if(TextUtils.isEmpty(contactId)){

        }
        String url = "";
        //当前帐号头像
        if (TextUtils.equals(ChatLauncher.getUserId(), contactId)) {
            url=MyApplication.userAvatarUrl;
        } else {
            url = UserInfoStore.queryAvatarUrl(contactId);
        }
        return url;
    }
    /**
     * 设置联系人头像
     */
    public void showAvatar(ImageView view, @DrawableRes int defaultResId,String id) {
        // A null view makes the call do nothing, and no avatar lookup happens.
        if(view != null){
            WeakReference<ImageView> reference = new WeakReference<ImageView>(view);
            String url = getAvatarUrl(id);
            // A null or empty URL shows the default drawable as the view's background; otherwise
            // ImageLoaderUtil loads the URL into the same view using the view's context.
            if(TextUtils.isEmpty(url)){
                reference.get().setBackgroundResource(defaultResId);
            }else{
                ImageLoaderUtil.getInstance().displayImage(view.getContext(),url,reference.get());
            }
        }
    }
}
