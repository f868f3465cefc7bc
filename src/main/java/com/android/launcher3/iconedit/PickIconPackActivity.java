/*
 * An activity with no members, so it keeps all of Activity's default behaviour.
 */
package com.android.launcher3.iconedit;

import android.app.Activity;

public class PickIconPackActivity extends Activity {
}
