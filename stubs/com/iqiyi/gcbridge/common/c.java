/*
 * Stand-in for the game-center JavaScript bridge: the handler that a GameCenterController hands a
 * page's call to (method name, its JSON, and the callback that answers the page).
 */
package com.iqiyi.gcbridge.common;

public interface c {
    void a(String method, String json, a callback);
}
