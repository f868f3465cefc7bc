/*
 * Looks up users by serial number through the system UserManager, for API 17 and above. The
 * constructor fetches the service once, getSerialNumberForUser unwraps the compat handle, and
 * getUserForSerialNumber wraps the result, which is null when no user matches.
 */
package com.android.launcher3.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.UserManager;

@TargetApi(17)
public class UserManagerCompatV17 extends UserManagerCompatV16 {
    protected UserManager mUserManager;

    UserManagerCompatV17(Context context) {
        mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getSerialNumberForUser(UserHandleCompat user) {
        // user must be non-null, since getUser is called on it directly.
        return mUserManager.getSerialNumberForUser(user.getUser());
    }

    /**
     * 得到与给定数字相关联的UserHandleCompat
     * 用户的序列号，如果没有，则为null
     * 这样的用户.
     * @return 与给定序列号相关联的UserHandle
     */
    @Override
    public UserHandleCompat getUserForSerialNumber(long serialNumber) {
        return UserHandleCompat.fromUser(mUserManager.getUserForSerialNumber(serialNumber));
    }
}
