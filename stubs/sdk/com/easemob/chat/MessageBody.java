// Stand-in for the Easemob chat SDK 2.x (not available here): what a message carries.
package com.easemob.chat;

public abstract class MessageBody {
}
