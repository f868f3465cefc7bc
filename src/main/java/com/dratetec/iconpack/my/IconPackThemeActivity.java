/*
 * Lets the user preview an icon pack from another installed package and apply it to the running
 * launcher. On create, a single worker thread runs parserItems, which reads the pack's appfilter
 * XML and decodes per-app replacement icons into map, optional back, mask and overlay bitmaps,
 * launcher-specific icons and a wallpaper resource id. The UI thread then builds the grid from
 * mGridList and decides whether the wallpaper option is offered. On apply, a new thread rebuilds
 * the launcher's custom icons. Packs that supply backs also get a generated icon for every other
 * launcher activity. That icon is masked by getMaskBitmap, composed by getThemeBitmap, stored
 * through ThemeHelper and pushed to Launcher. Parsing and applying both lock map, so an early
 * apply waits for parsing to finish.
 */
package com.dratetec.iconpack.my;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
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
import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserHandleCompat;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.android.launcher3.theme.ThemeHelper;
import com.dratetec.nougatlauncher.R;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IconPackThemeActivity extends Activity {
    private static final String TAG = "IconPackThemeActivity";
    /**
     * Created only after parsing completes, because it needs the filled mGridList.
     */
    private com.dratetec.iconpack.my.ThemeGridAdapter mAdapter;
    private StickyGridHeadersGridView mGridView;
    private PackageManager mPackageManager;
    /**
     * A single thread, so at most one parse runs at a time; it is shut down in onDestroy.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    /**
     * Filled by parserItems on the worker thread and handed to the adapter only afterwards on the
     * UI thread.
     */
    private List<GridItem> mGridList = new ArrayList<GridItem>();
    /**
     * Stays 0 when the pack has no "app_default_wallpaper" drawable or its resources cannot be
     * loaded, because getIdentifier returns 0 for an unknown name.
     */
    private int wallpaperResID = 0;
    private RelativeLayout titleBackRel;
    private String iconPackName;

    /**
     * Keys are launcher activities that the pack's appfilter maps to a drawable that resolves;
     * values are those decoded drawables. The map also serves as the lock between parsing and
     * applying, and it is emptied after an apply has been pushed to the launcher.
     */
    private HashMap<ComponentName, Bitmap> map = new HashMap<ComponentName, Bitmap>();
    /**
     * Stays null when no iconback image name resolves; apply then skips generating icons for
     * unmapped apps.
     */
    private Bitmap[] iconbacks = null;
    /**
     * Optional mask from the iconmask tag; when set, every generated icon is cut by getMaskBitmap
     * before composition.
     */
    private Bitmap iconmask = null;
    private Bitmap iconupon = null;
    /**
     * Wraps iconupon so getThemeBitmap can draw it over the whole icon as the top layer.
     */
    private Drawable iconuponDrawable = null;
    /**
     * Filled from the pack's "all_apps_button" drawable if present, otherwise from the launcher's
     * own drawable at apply time.
     */
    private Bitmap allappsIcon = null;

    //定义九宫格里四个图标Bitmap对象
    private Bitmap mLauncherSettingIcon = null;
    /**
     * These four stay null unless the pack ships the matching named drawable; apply substitutes
     * the launcher's default mipmaps for any left null.
     */
    private Bitmap mLauncherThemeIcon = null;
    private Bitmap mLauncherLuckyIcon = null;
    private Bitmap mLauncherAppPickIcon = null;

    //Canvas有无参构造器
    private static final Canvas sCanvas = new Canvas();

    static {
        // The first argument clears dithering and the second turns on bitmap filtering for every
        // draw on sCanvas.
        sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));
    }

    private CheckBox iconCheckBox;
    private CheckBox wallpaperCheckBox;
    private TextView iconPackPackageName;


    /**
     * Read from the pack's scale tag. margins is the fraction of the icon size left empty on each
     * side: a scale of 0.8 gives (1 - 0.8) / 2 = 0.1, and a scale outside 0..1 forces margins back
     * to 0.
     */
    private float scaleFactor = 1.0f;
    private float margins = 0;

    //定义Rect矩形的两个对象
    Rect ICONRECT = null;
    /**
     * Built lazily on first use from iconBitmapSize and margins, then reused. With size 192 and
     * margins 0.1, ICONRECT is (0,0,192,192) and ICONDSTRECT is (19,19,172,172), because 19.2 and
     * 172.8 are truncated.
     */
    Rect ICONDSTRECT = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.icon_pack_theme_activity_main);
        //自定义topBar,替换系统导航栏
        titleBackRel = (RelativeLayout) findViewById(R.id.select_icon_pack_back);
        iconPackPackageName = (TextView) findViewById(R.id.icon_pack_package_name);

        //返回图标的点击事件
        titleBackRel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat, so older devices keep the opaque bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Paints the status_bar_color resource behind the now translucent status bar.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);

        Intent intent = getIntent();
        // All grid, parsing and apply setup lives inside this check, so without an intent only the
        // title bar is wired.
        if (intent != null) {
            // The package whose resources hold the icon pack; iconPackName is only a display label
            // that apply saves to preferences.
            final String appPackageName = intent.getStringExtra("icon_pack_package_name");
            iconPackName = intent.getStringExtra("iconPackName");
            iconPackPackageName.setText(iconPackName);

            //获取包管理者
            mPackageManager = getPackageManager();
            //网格控件,展示主题图标
            mGridView = (StickyGridHeadersGridView) findViewById(R.id.asset_grid);
            mGridView.setStickyHeaderIsTranscluent(true);
            mGridView.setAreHeadersSticky(false);

            //图标与壁纸复选框
            iconCheckBox = (CheckBox) findViewById(R.id.iconpack_theme_checkBox_icon);
            wallpaperCheckBox = (CheckBox) findViewById(R.id.iconpack_theme_checkBox_wallpaper);
            // Both boxes start checked and disabled; the parse callback later decides the
            // wallpaper box from wallpaperResID.
            iconCheckBox.setChecked(true);
            wallpaperCheckBox.setChecked(true);
            iconCheckBox.setEnabled(false);
            wallpaperCheckBox.setEnabled(false);

            // Does nothing; apply reads isChecked() directly at click time.
            wallpaperCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            //当添加新主题时,最中间添加一个转圈的控件,加载界面时显示,加载界面完成后,隐藏该控件
            final ProgressWheel wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
            //设置绿色的半圆形状
            wheel.setBarColor(Color.GREEN);
            // Spins until the parse callback stops it on the UI thread.
            wheel.spin();
            mImageThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    //代码块同步化
                    synchronized (map) {
                        parserItems(appPackageName);
                    }
                    //解析完成后回到主线程更新界面
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wheel.stopSpinning();
                            IconPackThemeActivity.this.mAdapter = new com.dratetec.iconpack.my.ThemeGridAdapter(IconPackThemeActivity.this,
                                    appPackageName, IconPackThemeActivity.this.mGridList, IconPackThemeActivity.this.mGridView);
                            IconPackThemeActivity.this.mGridView.setAdapter(IconPackThemeActivity.this.mAdapter);
                            // The wallpaper option is offered, pre-checked, only when the pack
                            // ships a default wallpaper; otherwise it is unchecked and hidden.
                            if (IconPackThemeActivity.this.wallpaperResID != 0) {
                                IconPackThemeActivity.this.wallpaperCheckBox.setChecked(true);
                                IconPackThemeActivity.this.wallpaperCheckBox.setEnabled(true);
                                IconPackThemeActivity.this.wallpaperCheckBox.setVisibility(View.VISIBLE);
                            } else {
                                IconPackThemeActivity.this.wallpaperCheckBox.setChecked(false);
                                IconPackThemeActivity.this.wallpaperCheckBox.setEnabled(false);
                                IconPackThemeActivity.this.wallpaperCheckBox.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            });

            //应用主题按钮
            Button applyBtn = (Button) findViewById(R.id.apply_theme_btn);

            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pack's display name is saved under "iconPackName" in "current_icon_pack"
                    // before any icon work, so it is stored even if no launcher is running.
                    SharedPreferences sp = IconPackThemeActivity.this.getSharedPreferences("current_icon_pack", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("iconPackName", IconPackThemeActivity.this.iconPackName);
                    editor.commit();
                    // Decoding and drawing every app icon is heavy, so it runs on its own thread
                    // rather than the click handler.
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            // The application context is set before getInstance is used.
                            LauncherAppState.setApplicationContext(getApplicationContext());
                            final Launcher launcher = LauncherAppState.getInstance().getLauncher();
                            //如果Laucher类为null,直接return
                            if (launcher == null) return;
                            //如果Laucher类不为null,把图标缓存移除
                            LauncherAppState.getInstance().getIconCache().removeAll();
                            //通过launcher来移除所有的自定义图标
                            ThemeHelper.removeAllCustomIcons(launcher);

                            synchronized (map) {
                                //数据库的值组
                                ArrayList<ContentValues> list = new ArrayList<ContentValues>();
                                //如果iconbacks图标背景不为null且长度大于0
                                if ((IconPackThemeActivity.this.iconbacks != null) && (IconPackThemeActivity.this.iconbacks.length > 0)) {
                                    int density = LauncherAppState.getInstance().getInvariantDeviceProfile().fillResIconDpi;
                                    LauncherAppsCompat mLauncherApps = LauncherAppsCompat.getInstance(launcher);
                                    // A null package lists launcher activities of every app for
                                    // the current user.
                                    List<LauncherActivityInfoCompat> apps = mLauncherApps.getActivityList(null, UserHandleCompat.myUserHandle());
                                    for (LauncherActivityInfoCompat appCompat : apps) {
                                        ComponentName cn = appCompat.getComponentName();
                                        // Mapped apps are skipped here because their pack icons
                                        // are added from map in the loop below.
                                        if (!map.containsKey(cn)) {
                                            Drawable sourceIcon = appCompat.getBadgedIcon(density);
                                            // With a mask, the source icon is rendered to a
                                            // bitmap, shrunk into the margin rectangle and cut by
                                            // the mask before composition.
                                            if (IconPackThemeActivity.this.iconmask != null) {
                                                Bitmap result = IconPackThemeActivity.this.getMaskBitmap(IconPackThemeActivity.this.drawableToBitamp(sourceIcon),
                                                        IconPackThemeActivity.this.iconmask);
                                                Drawable drawable = new BitmapDrawable(launcher.getResources(), result);
                                                sourceIcon = drawable;
                                            }
                                            // Draws the result over a back chosen from the package
                                            // name, with the overlay on top.
                                            Bitmap icon = IconPackThemeActivity.this.getThemeBitmap(launcher,
                                                    sourceIcon, cn.getPackageName());
                                            ContentValues values = new ContentValues();
                                            // Each row pairs the flattened component name with the
                                            // PNG-like byte form produced by
                                            // ThemeHelper.bitmapToBytes.
                                            values.put("componentName", cn.flattenToString());
                                            values.put("icon", ThemeHelper.bitmapToBytes(icon));
                                            list.add(values);
                                        }
                                    }
                                }
                                // Adds the pack's own drawable for each mapped component as-is,
                                // without back, mask or overlay.
                                for (ComponentName cn : IconPackThemeActivity.this.map.keySet()) {
                                    ContentValues values = new ContentValues();
                                    values.put("componentName", cn.flattenToString());
                                    values.put("icon", ThemeHelper.bitmapToBytes(map.get(cn)));
                                    list.add(values);
                                }
                                if (list.size() >= 0) {
                                    ThemeHelper.addCustomIcons(launcher, list.toArray(new ContentValues[0]));
                                }
                                // Fallbacks to the launcher's built-in drawables for any special
                                // icon the pack did not supply.
                                if (IconPackThemeActivity.this.allappsIcon == null) {
                                    IconPackThemeActivity.this.allappsIcon = IconPackThemeActivity.this.drawableToBitamp(IconPackThemeActivity.this.getResources().getDrawable(R.drawable.all_apps_button_icon));
                                }
                                if (IconPackThemeActivity.this.mLauncherSettingIcon == null) {
                                    IconPackThemeActivity.this.mLauncherSettingIcon = IconPackThemeActivity.this.drawableToBitamp(IconPackThemeActivity.this.getResources().getDrawable(R.mipmap.workspace_icon_launcher_settings));
                                }
                                if (IconPackThemeActivity.this.mLauncherThemeIcon == null) {
                                    IconPackThemeActivity.this.mLauncherThemeIcon = IconPackThemeActivity.this.drawableToBitamp(IconPackThemeActivity.this.getResources().getDrawable(R.mipmap.workspace_icon_launcher_theme));
                                }
                                if (IconPackThemeActivity.this.mLauncherLuckyIcon == null) {
                                    IconPackThemeActivity.this.mLauncherLuckyIcon = IconPackThemeActivity.this.drawableToBitamp(IconPackThemeActivity.this.getResources().getDrawable(R.mipmap.workspace_icon_launcher_lucky));
                                }
                                if (IconPackThemeActivity.this.mLauncherAppPickIcon == null) {
                                    IconPackThemeActivity.this.mLauncherAppPickIcon = IconPackThemeActivity.this.drawableToBitamp(IconPackThemeActivity.this.getResources().getDrawable(R.mipmap.workspace_icon_launcher_apppick));
                                }

                                // Launcher views must change on its UI thread. map is emptied only
                                // after the icons have been handed over, and the
                                // ACTION_THEME_CHANGED broadcast tells listeners to reload.
                                launcher.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        launcher.changeAllappsIcon(IconPackThemeActivity.this.allappsIcon);
                                        launcher.changeMLauncherSomeIcons(IconPackThemeActivity.this.mLauncherSettingIcon,
                                                IconPackThemeActivity.this.mLauncherThemeIcon,
                                                IconPackThemeActivity.this.mLauncherLuckyIcon,
                                                IconPackThemeActivity.this.mLauncherAppPickIcon);
                                        map.clear();
                                        Intent intent = new Intent("com.dratetec.nougatlauncher.ACTION_THEME_CHANGED");
                                        launcher.sendBroadcast(intent);
                                    }
                                });
                                // Hides the progress wheel that the click handler showed on the
                                // launcher before finishing.
                                launcher.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        launcher.hideProgressWheel();
                                    }
                                });
                            }
                        }
                    };
                    Thread thread = new Thread(run);
                    thread.start();

                    //当CheckBox的值为true时
                    if (IconPackThemeActivity.this.wallpaperCheckBox.isChecked() && IconPackThemeActivity.this.wallpaperResID != 0) {
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //应用壁纸功能
                                try {
                                    //获取壁纸管理器
                                    WallpaperManager wm = WallpaperManager.getInstance(IconPackThemeActivity.this);
                                    //获取对应APP的资源文件
                                    Resources resources = IconPackThemeActivity.this.mPackageManager.getResourcesForApplication(appPackageName);
                                    //读取壁纸图片
                                    Bitmap wallpaper = IconPackThemeActivity.this.readBitmap(resources, IconPackThemeActivity.this.wallpaperResID);
                                    //壁纸通过Bitmap绘制加载
                                    wm.setBitmap(wallpaper);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        t.start();
                    }
                    // Shown right away so the launcher indicates work while the apply thread is
                    // still running.
                    Launcher launcher = LauncherAppState.getInstance().getLauncher();
                    if (launcher != null) {
                        launcher.showProgressWheel();
                    }
                    // The activity finishes at once, while the apply and wallpaper threads keep
                    // running in the background.
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            });
        }
    }

    //加载壁纸资源图片
    public static Bitmap readBitmap(Resources resources, int resId) {
        // Decodes the raw resource stream as 32-bit ARGB. BitmapFactory returns null if the data
        // cannot be decoded, and a failure to close the stream is only logged.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = resources.openRawResource(resId);
        Bitmap bt = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bt;
    }

    //设置状态栏透明
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent-status bit and keeps all other window flags, then
        // reapplies the attributes.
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
     * Runs on the worker thread under the map lock. The first pass reads the appfilter XML into
     * names. The second pass resolves those names against the pack's drawables and keeps only
     * installed launcher activities. The last pass looks up the default wallpaper.
     */
    public void parserItems(String appPackageName) {
        // Collects every launcher activity on the device; only these can receive a pack icon.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        //app应用的目录,intent相当于设置桥梁
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> allappsInfo = getPackageManager().queryIntentActivities(intent, 0);

        //两个集合:主题的文件和主题的图片背景
        HashMap<String, String> appfilterMap = new HashMap<String, String>();
        ArrayList<String> backNameList = new ArrayList<String>();

        //蒙板和前景图片的名字
        String iconmaskName = null;
        String iconuponName = null;
        XmlResourceParser parser = null;
        try {
            //获取应用资源,返回一个Resources对象
            Resources resources = this.mPackageManager.getResourcesForApplication(appPackageName);
            //返回给定资源名称和类型的资源标识符
            int xmlresId = resources.getIdentifier("appfilter", "xml", appPackageName);
            //通过XML缓冲加载xml资源文件
            parser = resources.getXml(xmlresId);
            //获取当前解析事件
            int eventType = parser.getEventType();
            //直到整个xml解析完成
            while (eventType != XmlPullParser.END_DOCUMENT) {
                //分情况事件
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        //先清空掉appfilterMap集合
                        appfilterMap.clear();
                        break;
                    case XmlPullParser.START_TAG:
                        //如果XML当前标签为item
                        if (parser.getName().equals("item")) {
                            //资源文件的组件名称
                            String componentName = parser.getAttributeValue(null, "component");
                            if ((componentName != null) && (!componentName.isEmpty())) {
                                //得到一个Drawable文件名称
                                String drawableName = parser.getAttributeValue(null, "drawable");
                                if ((drawableName != null) && (!drawableName.isEmpty())) {
                                    //把Drawable资源文件放入appfilterMap集合中
                                    appfilterMap.put(componentName, drawableName);
                                }
                            }
                            //如果XML当前标签为iconback
                        } else if (parser.getName().equals("iconback")) {
                            //获取标签属性,然后返回属性的总数
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                //如果属性名包括"img"
                                if (parser.getAttributeName(i).contains("img")) {
                                    //通过属性的下标,返回属性值中的图片名
                                    String backName = parser.getAttributeValue(i);
                                    //放入到backNameList集合中
                                    backNameList.add(backName);
                                }
                            }
                            //如果XML当前标签为iconmask
                        } else if (parser.getName().equals("iconmask")) {
                            //取第一个属性的值作为图片名
                            String attributeValue = parser.getAttributeValue(0);
                            iconmaskName = attributeValue;
                            //如果XML当前标签为iconupon
                        } else if (parser.getName().equals("iconupon")) {
                            //取第一个属性的值作为图片名
                            iconuponName = parser.getAttributeValue(0);
                            //如果XML当前标签为scale
                        } else if (parser.getName().equals("scale")) {
                            //取第一个属性的值
                            String attributeValue = parser.getAttributeValue(0);
                            try {
                                scaleFactor = Float.parseFloat(attributeValue);
                                margins = (1 - scaleFactor) / 2;
                                if (scaleFactor < 0 || scaleFactor > 1) {
                                    margins = 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                //读取下一个解析事件
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭XML解析流
            if (parser != null) {
                // The parser is closed whether parsing finished or failed.
                parser.close();
            }
        }

        try {
            //应用资源
            Resources resources = this.mPackageManager.getResourcesForApplication(appPackageName);

            // An app is kept only if its component string is in appfilterMap and the named
            // drawable exists in the pack. Each match adds a grid entry and a decoded bitmap under
            // the same ComponentName.
            for (ResolveInfo info : allappsInfo) {
                ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                String key = cn.toString();
                if (appfilterMap.containsKey(key)) {
                    String drawableName = appfilterMap.get(key);
                    int resId = resources.getIdentifier(drawableName, "drawable", appPackageName);
                    if (resId != 0) {
                        GridItem item = new GridItem(drawableName, "aa");
                        item.setResId(resId);
                        mGridList.add(item);

                        Bitmap bitmap = drawableToBitamp(resources.getDrawable(resId));
                        this.map.put(cn, bitmap);
                    }
                }
            }

            // Back names that do not resolve are dropped; iconbacks is replaced only when at least
            // one decodes.
            ArrayList<Bitmap> list = new ArrayList<Bitmap>();
            for (String backName : backNameList) {
                int id = resources.getIdentifier(backName, "drawable", appPackageName);
                if (id != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
                    list.add(bitmap);
                }
            }
            if (list.size() > 0) {
                iconbacks = list.toArray(new Bitmap[0]);
            }

            if (iconmaskName != null) {
                int id = resources.getIdentifier(iconmaskName, "drawable", appPackageName);
                // A mask name that does not resolve leaves iconmask as it was.
                if (id != 0) iconmask = BitmapFactory.decodeResource(resources, id);
            }
            //图标上层的前景图片
            if (iconuponName != null) {
                int id = resources.getIdentifier(iconuponName, "drawable", appPackageName);
                if (id != 0) {
                    iconupon = BitmapFactory.decodeResource(resources, id);
                    iconuponDrawable = new BitmapDrawable(resources, iconupon);
                }
            }

            // These launcher-specific drawables are optional; a missing name leaves the field null
            // so apply falls back to the launcher's defaults.
            int allappsResId = resources.getIdentifier("all_apps_button", "drawable", appPackageName);
            if (allappsResId != 0) {
                allappsIcon = BitmapFactory.decodeResource(resources, allappsResId);
            }

            //九宫格中的启动器设置图标
            int mLauncherSettingIconId = resources.getIdentifier("launcher_settings", "drawable", appPackageName);
            if (mLauncherSettingIconId != 0) {
                mLauncherSettingIcon = BitmapFactory.decodeResource(resources, mLauncherSettingIconId);
            }

            //九宫格中的主题图标
            int mLauncherThemeIconId = resources.getIdentifier("launcher_themes", "drawable", appPackageName);
            if (mLauncherThemeIconId != 0) {
                mLauncherThemeIcon = BitmapFactory.decodeResource(resources, mLauncherThemeIconId);
            }

            //九宫格中的幸运图标
            int mLauncherLuckyIconId = resources.getIdentifier("launcher_lucky", "drawable", appPackageName);
            if (mLauncherLuckyIconId != 0) {
                mLauncherLuckyIcon = BitmapFactory.decodeResource(resources, mLauncherLuckyIconId);
            }

            //九宫格中的应用挑选图标
            int mLauncherAppPickIconId = resources.getIdentifier("launcher_apppick", "drawable", appPackageName);
            if (mLauncherAppPickIconId != 0) {
                mLauncherAppPickIcon = BitmapFactory.decodeResource(resources, mLauncherAppPickIconId);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Looked up in its own try, so a missing package still only logs. The value is written
            // on the worker thread and read in the UI callback that follows.
            Resources resources = this.mPackageManager.getResourcesForApplication(appPackageName);
            String wallpaper_name = "app_default_wallpaper";
            this.wallpaperResID = resources.getIdentifier(wallpaper_name, "drawable", appPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    //Drawable转Bitmap
    private Bitmap drawableToBitamp(Drawable drawable) {
        // Renders the drawable at its intrinsic size. Opaque drawables get RGB_565 to halve
        // memory, and anything with transparency gets ARGB_8888 to keep alpha.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    //图标的背景
    private Bitmap getThemeBitmap(Context context, Drawable icon, String packageName) {
        // Composes one icon in three layers: a back picked by package name over the full rect,
        // then the app icon, then the optional overlay over the full rect. The caller must ensure
        // iconbacks is non-null and non-empty, as apply does. The monitor guards the shared static
        // canvas.
        synchronized (sCanvas) {
            int iconSize = LauncherAppState.getInstance().getInvariantDeviceProfile().iconBitmapSize;
            int width = iconSize;
            int height = iconSize;

            // Shares the lazily built rectangles with getMaskBitmap; whichever method runs first
            // fixes them.
            if (ICONDSTRECT == null) {
                ICONRECT = new Rect(0, 0, width, height);
                ICONDSTRECT = new Rect((int) (width * margins), (int) (height * margins),
                        (int) (width * (1 - margins)), (int) (height * (1 - margins)));
            }
            Rect rect = ICONRECT;
            Rect rect1 = ICONDSTRECT;

            // The same package always maps to the same back. With a hash whose absolute value is
            // 10 and three backs, 10 % 3 picks iconbacks[1].
            int hashcode = Math.abs(packageName.hashCode());

            //根据包名的哈希值选取图标背景
            Bitmap themeBg = iconbacks[hashcode % iconbacks.length];
            Rect dst = ICONDSTRECT;

            Bitmap target = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            synchronized (sCanvas) {
                // The shared canvas is pointed at a fresh bitmap on each call, so no earlier
                // result is drawn over.
                sCanvas.setBitmap(target);
                Drawable bg = new BitmapDrawable(context.getResources(), themeBg);
                if ((bg != null) && (rect != null)) {
                    bg.setBounds(rect);
                    bg.draw(sCanvas);
                }
                // A masked icon was already shrunk into the margin rectangle by getMaskBitmap, so
                // it fills the full rect here; an unmasked icon is scaled into the margin
                // rectangle instead.
                if (iconmask != null) {
                    icon.setBounds(rect);
                } else {
                    icon.setBounds(dst);
                }
                icon.draw(sCanvas);
                if (iconuponDrawable != null) {
                    iconuponDrawable.setBounds(rect);
                    iconuponDrawable.draw(sCanvas);
                }
            }
            return target;
        }
    }

    //图标的蒙板
    private Bitmap getMaskBitmap(Bitmap original, Bitmap mask) {
        // Scales the original into the margin rectangle, then draws the mask over the full icon
        // with DST_OUT. Icon pixels survive only where the mask is transparent, scaled by one
        // minus the mask's alpha.
        int iconSize = LauncherAppState.getInstance().getInvariantDeviceProfile().iconBitmapSize;
        int width = iconSize;
        int height = iconSize;

        // Same lazy setup as in getThemeBitmap, so both methods use identical rectangles.
        if (ICONDSTRECT == null) {
            ICONRECT = new Rect(0, 0, width, height);
            ICONDSTRECT = new Rect((int) (width * margins), (int) (height * margins),
                    (int) (width * (1 - margins)), (int) (height * (1 - margins)));
        }
        Bitmap result = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // A private canvas is used here, so this method does not lock sCanvas.
        Canvas mCanvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mCanvas.drawBitmap(original, null, ICONDSTRECT, null);
        mCanvas.drawBitmap(mask, null, ICONRECT, paint);

        //Mode.DST_OUT   只在目标位图和源位图不相交的地方绘制目标位图内容
        paint.setXfermode(null);
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the executor from accepting new work; a parse that is already running still
        // completes.
        mImageThreadPool.shutdown();
    }
}
