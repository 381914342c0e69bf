/*
 * Reads and writes User objects as JSON strings in key-value storage through Utils. The current
 * user lives under the ConstantsMsg.UserInfo key and is parsed with fastjson. Other users are
 * saved under "user" plus their id through Json_U and also cached in GloableParams.Users.
 */
package com.evvavik.union.chat;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvavik.union.utils.Json_U;

public class UserUtils {
    public static User getUserModel(Context context) {
        User currentUserModel = null;
        String userJsonStr = Utils.getValue(context, ConstantsMsg.UserInfo);
        // An empty or missing stored string yields null rather than a parse attempt.
        if (!TextUtils.isEmpty(userJsonStr)) {
            currentUserModel = JSON.parseObject(userJsonStr, User.class);
        }

        return currentUserModel;
    }

    /**
     * 获取当前用户的昵称
     */
    public static String getUserName(Context context) {
        // Returns "" when no current user is stored; a stored user without a nickname yields null.
        String name = "";
        User currentUserModel = getUserModel(context);
        if (currentUserModel != null) {
            name = currentUserModel.getNickName();
        }
        return name;
    }


    public static void initUserInfo(Context context, String userId, String userName, String userAvatar) {
        User user = new User();
        user.setNickName(userName);
        // The userId doubles as the mobile number, so the cache key and the storage suffix match.
        user.setMobileNumber(userId);

        user.setImageUrl(userAvatar);
        GloableParams.Users.put(user.getMobileNumber(), user);
        String userStr = Json_U.objToJsonStr(user);
        // Example: userId "42" is saved under the key "user42", which getUser reads back.
        Utils.putValue(context, "user" + userId, userStr);
    }


    public static User getUser(Context context, String userid) {
        String userStr = Utils.getValue(context, "user" + userid);
        // A missing or empty entry returns null without consulting the in-memory cache.
        if (!TextUtils.isEmpty(userStr)) {
            return Json_U.parseJsonToObj(userStr, User.class);

        }
        return null;
    }

}
