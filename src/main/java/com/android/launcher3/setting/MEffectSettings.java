/*
 * Holds a single effect type value for the launcher.
 */
package com.android.launcher3.setting;

import android.content.SharedPreferences;

public class MEffectSettings {
    public int effectType;

    public void saveSettings(SharedPreferences sp) {

    }
}
