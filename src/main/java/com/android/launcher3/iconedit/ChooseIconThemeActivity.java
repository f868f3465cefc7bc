/*
 * An activity that calls only the base onCreate and sets no content view of its own.
 */
package com.android.launcher3.iconedit;

import android.app.Activity;
import android.os.Bundle;

public class ChooseIconThemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
