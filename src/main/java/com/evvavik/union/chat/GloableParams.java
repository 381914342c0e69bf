/*
 * Process-wide mutable state: window size plus chat caches of users and groups; Users is keyed by
 * mobile number, as filled by UserUtils.initUserInfo, and nothing here synchronizes access.
 */
package com.evvavik.union.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GloableParams {
    public static int WIN_WIDTH;   //窗口宽度
    public static int WIN_HEIGHT; //窗口高度

    // =====================================聊天=========================
    public static Map<String, User> Users = new HashMap<String, User>();
    public static List<User> UserInfos = new ArrayList<User>();
    public static List<GroupInfo> ListGroupInfos = new ArrayList<GroupInfo>();
    public static Map<String, GroupInfo> GroupInfos = new HashMap<String, GroupInfo>();
    public static Boolean isHasPulicMsg = false;
}
