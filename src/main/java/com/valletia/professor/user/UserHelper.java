/*
 * Turns UserCache's login state into app flow. It can answer whether someone is logged in, open
 * the WeChat login screen when they are not, and log out by wiping cached user data, switching off
 * the chat session and restarting on the login screen.
 */
package com.valletia.professor.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.valletia.common.utils.ContextUtils;
import com.valletia.professor.MyApplication;
import com.valletia.professor.common.config.AppExit;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.valletia.professor.login.wx.WxLoginActivity;

public class UserHelper {

    /**
     * 登录判断
     *
     * @return 登录判断
     */
    public static boolean isLogin() {
        // Only reads the flag and never navigates.
        return UserCache.getLoginFlag();
    }




    /**
     * 登录判断
     *
     * @param context context
     */
    public static boolean isLogin(Activity context) {
        // When not logged in, it starts WxLoginActivity from the given activity and returns false,
        // so callers can stop what they were doing.
        if( !UserCache.getLoginFlag() ){
            Intent intent = new Intent(context, WxLoginActivity.class);
            context.startActivity(intent);
            return false;
        }

        return true;
    }



    /**
     * 注销
     *
     * @param context context
     */
    public static void logout(Context context) {
        // Clearing the store also removes the isLogin key held in it, so later login checks read
        // their default of false.
        UserCache.deleteUser();

        ChatSessionHelper.setActive(false);
        // The application-wide flag is set before the restart, so code running during the restart
        // can see that this is a logout.
        MyApplication.isLoggedOut = true;
        restartToLogin(context);
    }


    /**
     * 弹出到登录页
     *
     * @param context context
     */
    private static void restartToLogin(Context context) {
        // Resets the push alias to an empty string with null tags before the activities close.
        JPushInterface.setAliasAndTags(ContextUtils.getContext(), "",null, null);
        // All open activities are finished first, so the login screen ends up as the only one.
        AppExit.getInstance().finishAllActivities();
        Intent intent = new Intent(context, WxLoginActivity.class);
        // NEW_TASK is required because the context passed in need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
