/*
 * Process-wide holder of the logged-in user's uid, which is null until setUid is called; the field
 * is volatile so other threads see updates.
 */
package com.selnorio.micro.client.data;

/**
 * 当前登录用户
 */
public class UserManager {
    private static UserManager instance;

    private volatile String uid;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
