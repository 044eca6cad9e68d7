/*
 * Stand-in for the game-center JavaScript bridge: an answer to the page.
 */
package com.iqiyi.gcbridge.common;

public interface CommonCallback {
    void onResult(String json, boolean flag);
}
