/*
 * Shows a grid of built-in theme icon previews and applies that theme to the running launcher.
 * onCreate builds the screen, then uses a one-thread executor to fill mGridList through
 * parserItems and hands the list to a DefaultThemeGridAdapter back on the UI thread. The apply
 * button saves a preference, then on a separate thread clears the launcher's icon cache and custom
 * icons. It then posts to the launcher's UI thread to swap in this app's all-apps and shortcut
 * icons and broadcast a theme-changed action. The wallpaper can be set on yet another thread. The
 * activity returns RESULT_OK and finishes at once, without waiting for any of these threads.
 */
package com.dratetec.iconpack.my;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.android.launcher3.theme.ThemeHelper;
import com.dratetec.nougatlauncher.R;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultThemeActivity extends Activity {
    /**
     * Runs the single list-loading task off the UI thread; onDestroy shuts it down.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private static final String TAG = "DefaultThemeActivity";
    private TextView iconPackPackageName;
    private DefaultThemeGridAdapter mAdapter;
    private PackageManager mPackageManager;
    private StickyGridHeadersGridView mGridView;
    /**
     * Filled only on the worker thread by parserItems, and handed to the adapter only after that
     * task has posted back to the UI thread.
     */
    private List<GridItem> mGridList = new ArrayList<GridItem>();
    private RelativeLayout titleBackRel;
    private CheckBox iconCheckBox, wallpaperCheckBox;
    private Drawable wallpaperDrawable = null;
    private String iconPackName;
    private HashMap<ComponentName, Bitmap> map = new HashMap<ComponentName, Bitmap>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the application context with LauncherAppState, which the apply button later
        // reaches through getInstance.
        LauncherAppState.setApplicationContext(getApplicationContext());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.icon_pack_theme_activity_main);

        titleBackRel = (RelativeLayout) findViewById(R.id.select_icon_pack_back);
        iconPackPackageName = (TextView) findViewById(R.id.icon_pack_package_name);
        titleBackRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so the call is guarded and
        // setTranslucentStatus is marked with @TargetApi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Colours the area behind the now translucent status bar with the app's status bar colour.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        iconPackPackageName.setText(R.string.select_neizhi_theme);
        mPackageManager = getPackageManager();
        mGridView = (StickyGridHeadersGridView) findViewById(R.id.asset_grid);
        mGridView.setStickyHeaderIsTranscluent(true);
        mGridView.setAreHeadersSticky(false);
        iconCheckBox = (CheckBox) findViewById(R.id.iconpack_theme_checkBox_icon);
        wallpaperCheckBox = (CheckBox) findViewById(R.id.iconpack_theme_checkBox_wallpaper);
        // Both boxes start checked and disabled. Only the wallpaper box is re-enabled, once
        // loading finishes; nothing in this class re-enables the icon box.
        iconCheckBox.setChecked(true);
        wallpaperCheckBox.setChecked(true);
        iconCheckBox.setEnabled(false);
        wallpaperCheckBox.setEnabled(false);
        wallpaperCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
        // The spinner runs until the worker task posts back and stops it.
        final ProgressWheel wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        wheel.setBarColor(Color.GREEN);
        wheel.spin();
        // The list is built off the UI thread, but the adapter and view changes must happen on it,
        // hence the nested runOnUiThread.
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                parserItems();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wheel.stopSpinning();
                        mAdapter = new DefaultThemeGridAdapter(
                                DefaultThemeActivity.this, mGridList, mGridView);
                        mGridView.setAdapter(mAdapter);
                        mGridView.setBackground(wallpaperDrawable);
                        wallpaperCheckBox.setEnabled(true);
                        wallpaperCheckBox.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        Button applyBtn = (Button) findViewById(R.id.apply_theme_btn);
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the selection with a synchronous commit before any background work
                // starts, so readers of the "current_icon_pack" preferences see it first.
                SharedPreferences sp = getSharedPreferences("current_icon_pack", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("iconPackName", iconPackName);
                editor.commit();
                // Runs on a plain thread. If no launcher instance exists, nothing is refreshed,
                // though the preference is already written.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        Launcher launcher = LauncherAppState.getInstance().getLauncher();
                        if (launcher != null) {
                            // Drops cached and custom icons first, so the launcher reloads icons
                            // under the new selection instead of reusing old bitmaps.
                            LauncherAppState.getInstance().getIconCache().removeAll();
                            ThemeHelper.removeAllCustomIcons(launcher);
                            // Icon replacement touches launcher views, so it is posted to the
                            // launcher's UI thread.
                            launcher.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Looks the launcher up again at the time the posted task
                                    // runs.
                                    Launcher launcher = LauncherAppState.getInstance().getLauncher();
                                    // Each drawable comes from this activity's resources and is
                                    // rendered to a bitmap by drawableToBitamp.
                                    launcher.changeAllappsIcon(drawableToBitamp(getResources().getDrawable(R.drawable.all_apps_button_icon)));
                                    launcher.changeMLauncherSomeIcons(drawableToBitamp(getResources().getDrawable(R.mipmap.workspace_icon_launcher_settings)),
                                            drawableToBitamp(getResources().getDrawable(R.mipmap.workspace_icon_launcher_theme)),
                                            drawableToBitamp(getResources().getDrawable(R.mipmap.workspace_icon_launcher_lucky)),
                                            drawableToBitamp(getResources().getDrawable(R.mipmap.workspace_icon_launcher_apppick))
                                    );

                                    // Broadcast is sent after the built-in icons are replaced,
                                    // announcing the theme change to any registered receivers.
                                    Intent intent = new Intent("com.dratetec.nougatlauncher.ACTION_THEME_CHANGED");
                                    launcher.sendBroadcast(intent);
                                }
                            });
                        }
                    }
                };
                // Launcher work and wallpaper work run on separate threads that are not awaited;
                // the activity finishes right after starting them.
                new Thread(run).start();
                // The wallpaper is changed only while its box is checked.
                if (wallpaperCheckBox.isChecked()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // setResource can throw (for example an IOException); failures are
                                // only printed, and the icon change goes ahead regardless.
                                WallpaperManager.getInstance(DefaultThemeActivity.this)
                                        .setResource(R.mipmap.wallpaper);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();
                }
                // The caller receives RESULT_OK with an empty Intent immediately, before the
                // background threads have completed.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }


    /**
     * Sets or clears only the translucent-status bit and leaves every other window flag as it was;
     * for example, with on true, flags that lacked the bit gain exactly that bit.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Appends a fixed set of 16 entries, each with category "aa" and a mipmap id from this app.
     * Section stays 0. The list is not cleared first, so a second call would duplicate the
     * entries.
     */
    public void parserItems() {
        GridItem item = new GridItem("dial_theme", "aa");
        item.setResId(R.mipmap.dial_theme);
        mGridList.add(item);
        item = new GridItem("mms_theme", "aa");
        item.setResId(R.mipmap.mms_theme);
        mGridList.add(item);
        item = new GridItem("browser_theme", "aa");
        item.setResId(R.mipmap.browser_theme);
        mGridList.add(item);
        item = new GridItem("calculator_theme", "aa");
        item.setResId(R.mipmap.calculator_theme);
        mGridList.add(item);
        item = new GridItem("calendar_theme", "aa");
        item.setResId(R.mipmap.calendar_theme);
        mGridList.add(item);
        item = new GridItem("camera_theme", "aa");
        item.setResId(R.mipmap.camera_theme);
        mGridList.add(item);
        item = new GridItem("chrome_theme", "aa");
        item.setResId(R.mipmap.chrome_theme);
        mGridList.add(item);
        item = new GridItem("contacts_theme", "aa");
        item.setResId(R.mipmap.contacts_theme);
        mGridList.add(item);
        item = new GridItem("deskclock_theme", "aa");
        item.setResId(R.mipmap.deskclock_theme);
        mGridList.add(item);
        item = new GridItem("downloads_theme", "aa");
        item.setResId(R.mipmap.downloads_theme);
        mGridList.add(item);
        item = new GridItem("email_theme", "aa");
        item.setResId(R.mipmap.email_theme);
        mGridList.add(item);
        item = new GridItem("gallery_theme", "aa");
        item.setResId(R.mipmap.gallery_theme);
        mGridList.add(item);
        item = new GridItem("gmail_theme", "aa");
        item.setResId(R.mipmap.gmail_theme);
        mGridList.add(item);
        item = new GridItem("googleplay_theme", "aa");
        item.setResId(R.mipmap.googleplay_theme);
        mGridList.add(item);
        item = new GridItem("filemanager_theme", "aa");
        item.setResId(R.mipmap.filemanager_theme);
        mGridList.add(item);
        item = new GridItem("settings_theme", "aa");
        item.setResId(R.mipmap.settings_theme);
        mGridList.add(item);
    }


    /**
     * Renders a drawable into a new bitmap at its intrinsic size, so the drawable must report a
     * positive width and height. Opaque drawables get RGB_565, which halves memory by dropping
     * alpha; any other opacity gets ARGB_8888.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // draw paints into the drawable's bounds, so the bounds are set to the full bitmap first;
        // otherwise the result could stay blank.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker thread from taking new tasks; a load already running still completes.
        mImageThreadPool.shutdown();
    }
}
