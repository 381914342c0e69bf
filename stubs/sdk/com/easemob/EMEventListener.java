// Stand-in for the Easemob chat SDK 2.x (not available here): the app only declares a field of it.
package com.easemob;

public interface EMEventListener {
}
