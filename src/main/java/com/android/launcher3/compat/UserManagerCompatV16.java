package com.android.launcher3.compat;

/**
 * Users before API 17: there is only the one user, serial number 0.
 */
public class UserManagerCompatV16 {

    UserManagerCompatV16() {
    }

    public long getSerialNumberForUser(UserHandleCompat user) {
        return 0;
    }

    public UserHandleCompat getUserForSerialNumber(long serialNumber) {
        return UserHandleCompat.myUserHandle();
    }
}
