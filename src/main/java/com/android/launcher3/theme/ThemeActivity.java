/*
 * Hosts the theme fragment and closes with RESULT_OK when an apply screen started with request 101
 * reports success. The image loader is set up first, and fragments give it their toolbar through
 * setToolBar.
 */
package com.android.launcher3.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dratetec.nougatlauncher.R;
import com.dratetec.nougatlauncher.theme.ThemeMainFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The theme shop: hosts ThemeMainFragment (themes, wallpapers, local) and passes RESULT_OK of
 * the local tab's apply screens (request 101) back to its caller.
 */
public class ThemeActivity extends AppCompatActivity {

    static final int REQUEST_APPLY_THEME = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader is a single shared instance, so it is set up only once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        setContentView(R.layout.theme_activity);
        // On re-creation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.theme_container, new ThemeMainFragment()).commit();
        }
    }

    public void setToolBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // The toolbar's back arrow closes the activity.
        toolbar.setNavigationIcon(R.drawable.title_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves this screen open.
        if (requestCode == REQUEST_APPLY_THEME && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
