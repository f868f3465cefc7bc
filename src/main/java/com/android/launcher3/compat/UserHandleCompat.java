/*
 * Wraps an android.os.UserHandle so callers can compare, hash, print and pass users the same way
 * on every API level. From API 17 each instance made by myUserHandle or fromUser holds a platform
 * handle, and equals, hashCode and toString delegate to it. Below 17 myUserHandle returns an empty
 * wrapper, any two wrappers are equal, hashCode is 0 and toString is empty, so every instance
 * counts as the same user.
 */
package com.android.launcher3.compat;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.UserHandle;

import com.android.launcher3.Utilities;

/**
 * Representation of a user on the device.
 */
public class UserHandleCompat {
    private UserHandle mUser;

    private UserHandleCompat(UserHandle user) {
        mUser = user;
    }

    private UserHandleCompat() {
    }

    /**
     * Construct a UserHandleCompat object for the current user.
     */
    @TargetApi(17)
    public static UserHandleCompat myUserHandle() {
        if (Build.VERSION.SDK_INT >= 17) {
            return new UserHandleCompat(android.os.Process.myUserHandle());
        } else {
            return new UserHandleCompat();
        }
    }

    /**
     * 使用用户对象构造一个用户句柄
     */
    public static UserHandleCompat fromUser(UserHandle user) {
        // A null handle gives a null result rather than a wrapper around null.
        return user == null ? null : new UserHandleCompat(user);
    }

    UserHandle getUser() {
        return mUser;
    }

    /**
     * 返回此用户句柄的字符串表示形式。
     */
    @Override
    public String toString() {
        if (Build.VERSION.SDK_INT >= 17) {
            return mUser.toString();
        } else {
            return "";
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UserHandleCompat)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            return mUser.equals(((UserHandleCompat) obj).mUser);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= 17) {
            return mUser.hashCode();
        } else {
            return 0;
        }
    }

    /**
     * Writes UserHandleCompat to the provided {@link Intent}.
     */
    public void addToIntent(Intent intent, String extra) {
        // The extra is written only from Lollipop on and only when a handle is held; otherwise the
        // intent is left unchanged.
        if (Utilities.isLmpOrAbove() && mUser != null) {
            intent.putExtra(extra, mUser);
        }
    }
}
