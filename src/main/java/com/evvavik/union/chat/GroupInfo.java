package com.evvavik.union.chat;

/**
 * 一个聊天群组（GloableParams 里的群组表；代码还没有读写它的内容）
 */
public class GroupInfo {
}
