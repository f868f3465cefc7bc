/*
 * An activity subclass with no code of its own.
 */
package com.android.launcher3.setting;

import android.app.Activity;

public class MDefaultLauncherActivity extends Activity{
}
