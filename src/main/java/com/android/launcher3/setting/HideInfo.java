/*
 * Pairs a resolved activity with a checked flag, unchecked by default.
 */
package com.android.launcher3.setting;

import android.content.pm.ResolveInfo;

class HideInfo {
    ResolveInfo resolveInfo;
    boolean isChecked = false;
}
