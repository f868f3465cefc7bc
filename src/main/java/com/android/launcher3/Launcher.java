/*
 * The home activity builds each part of the screen in code from the shared MLauncherCustomSettings
 * of the profile for its starting orientation. Those parts are workspace pages in a GridLayout,
 * the Hotseat, the all-apps drawer in a GridView with its A-Z bar and favourites row, and open
 * folders on the drag layer. onCreate loads the app list and binds each part in turn. Each bind
 * method rebuilds its views from scratch, reading favorites from the content provider, so the
 * public change methods only edit the settings and rebind. Clicks and long clicks on every created
 * icon come back to onClick and onLongClick, which dispatch on the view or its tag.
 */
package com.android.launcher3;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.badge.BadgeSettingsActivity;
import com.android.launcher3.iconedit.IconEditManager;
import com.android.launcher3.setting.AllAppSettings;
import com.android.launcher3.setting.FolderSettings;
import com.android.launcher3.setting.HotseatSettingActivity;
import com.android.launcher3.setting.MIconSettings;
import com.android.launcher3.setting.MLauncherCustomSettings;
import com.android.launcher3.setting.MSettingAllAppActivity;
import com.android.launcher3.setting.MSettingFolderActivity;
import com.android.launcher3.setting.MSettingLauncherActivity;
import com.android.launcher3.setting.MSettingLookFeelActivity;
import com.android.launcher3.setting.MWorkspaceSettings;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.android.launcher3.theme.ThemeActivity;
import com.android.launcher3.theme.ThemeHelper;
import com.android.launcher3.util.UiThreadCircularReveal;
import com.android.launcher3.util.view.RippleEffectLayout;
import com.dratetec.nougatlauncher.R;
import com.dratetec.nougatlauncher.theme.AppFragment;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home: search bar, workspace pages with the launcher's own shortcuts, the favorites and
 * folders, page indicator, hotseat, the all-apps drawer and the progress wheel, all drawn from
 * the custom settings. The settings screens call the change* members to restyle it.
 */
public class Launcher extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * When an intent carries this extra as true, handleIntent opens the drawer, both at creation
     * and for intents that reach the running instance.
     */
    public static final String EXTRA_TO_ALL_APPS = "toallapp";

    /**
     * Indices into mOwnShortcuts, OWN_TITLES and OWN_ICONS, which share one order; onClick
     * compares the tapped shortcut against these entries by reference.
     */
    static final int OWN_SETTINGS = 0;
    static final int OWN_THEME = 1;
    static final int OWN_LUCKY = 2;
    private static final int[] OWN_TITLES = {R.string.workspace_launcher_settings_text,
            R.string.workspace_launcher_theme_text, R.string.workspace_launcher_lucky_text,
            R.string.workspace_launcher_apppick_text};
    private static final int[] OWN_ICONS = {R.mipmap.workspace_icon_launcher_settings,
            R.mipmap.workspace_icon_launcher_theme, R.mipmap.workspace_icon_launcher_lucky,
            R.mipmap.workspace_icon_launcher_apppick};

    private DeviceProfile mDeviceProfile;
    private LauncherModel mModel;
    private IconEditManager mIconEditManager;
    private SystemBarTintManager mTintManager;

    private FrameLayout mDragLayer;
    private TextView mSearchBar;
    private GridLayout mWorkspace;
    private TextView mPageIndicator;
    private Hotseat mHotseat;
    private BubbleTextView mAllAppsButton;
    private LinearLayout mAppsView;
    private TextView mAppsSearchBar;
    private LinearLayout mAppsFavorites;
    private View mAppsCard;
    private GridView mAppsGrid;
    private LinearLayout mAzIndex;
    private TextView mAzPopup;
    private TextView mAppsPageIndicator;
    private ProgressWheel mProgressWheel;
    private RippleEffectLayout mOpenFolder;

    /**
     * The launcher's own shortcuts are built once in onCreate and put at the head of page 0 on
     * every workspace bind; changeMLauncherSomeIcons swaps their bitmaps.
     */
    private final ShortcutInfo[] mOwnShortcuts = new ShortcutInfo[4];
    /**
     * Unread counts by component. They are kept across rebinds because each createShortcut call
     * reads them again.
     */
    private final HashMap<ComponentName, Integer> mBadgeCounts = new HashMap<ComponentName, Integer>();
    /**
     * The app list that iconFor searches for favorites' current icons and that the drawer adapter
     * pages through; on reload it is replaced rather than edited.
     */
    private List<AppInfo> mApps = new ArrayList<AppInfo>();
    private final AppsAdapter mAppsAdapter = new AppsAdapter();
    /**
     * The workspace page in view, clamped on each bind to the page count; that count is at least
     * 1, so the modulus in onClick never divides by zero.
     */
    private int mWorkspacePage;
    private int mWorkspacePageCount = 1;
    private int mAppsPage;
    private boolean mWorkspaceLocked;
    private boolean mWallpaperLocked;
    /**
     * Horizontal wallpaper offset from 0 to 1, where 0.5 centres it.
     */
    private float mWallpaperOffset = 0.5f;
    /**
     * The shortcut waiting for a picked icon; pickIcon sets it and every activity result clears
     * it.
     */
    private ShortcutInfo mPickIconFor;
    private static final int REQUEST_PICK_ICON = 1;

    private final BroadcastReceiver mThemeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the cache first makes IconCache load each icon again, through the current
            // theme, the next time it is requested.
            LauncherAppState.getInstance().getIconCache().removeAll();
            reloadIcons();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();
        // Registering this activity in the shared state lets other code reach the running
        // launcher; onDestroy undoes this.
        app.setLauncher(this);
        mModel = app.getModel();
        InvariantDeviceProfile inv = app.getInvariantDeviceProfile();
        // The profile is chosen once, from the orientation at creation.
        mDeviceProfile = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? inv.landscapeProfile : inv.portraitProfile;
        mIconEditManager = new IconEditManager(this);

        setContentView(R.layout.launcher);
        mDragLayer = (FrameLayout) findViewById(R.id.drag_layer);
        mSearchBar = (TextView) findViewById(R.id.search_bar);
        mWorkspace = (GridLayout) findViewById(R.id.workspace);
        mPageIndicator = (TextView) findViewById(R.id.page_indicator);
        mHotseat = (Hotseat) findViewById(R.id.hotseat);
        mAppsView = (LinearLayout) findViewById(R.id.apps_view);
        mAppsSearchBar = (TextView) findViewById(R.id.apps_search_bar);
        mAppsFavorites = (LinearLayout) findViewById(R.id.apps_favorites);
        mAppsCard = findViewById(R.id.apps_card);
        mAppsGrid = (GridView) findViewById(R.id.apps_grid);
        mAzIndex = (LinearLayout) findViewById(R.id.apps_az_index);
        mAzPopup = (TextView) findViewById(R.id.apps_az_popup);
        mAppsPageIndicator = (TextView) findViewById(R.id.apps_page_indicator);
        mAppsPageIndicator.setOnClickListener(this);
        mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setNavigationBarTintEnabled(true);
        // the home keeps the navigation bar's strip clear, as the top padding keeps the status bar's
        mDragLayer.setPadding(0, 0, 0, mDeviceProfile.navigationBarHeightPx);
        mPageIndicator.setOnClickListener(this);
        mAppsGrid.setAdapter(mAppsAdapter);

        // The all-apps button must exist before bindHotseat, which places this one view in the
        // hotseat; it is styled with the hotseat icon settings.
        mAllAppsButton = new BubbleTextView(this);
        mAllAppsButton.apply(getString(R.string.workspace_launcher_allapp),
                BitmapFactory.decodeResource(getResources(), R.drawable.all_apps_button_icon),
                settings().hotseatSettings.iconSettings);
        mAllAppsButton.setOnClickListener(this);
        for (int i = 0; i < mOwnShortcuts.length; i++) {
            ShortcutInfo info = new ShortcutInfo();
            // Own shortcuts get ids -2, -3, -4 and -5, and the title and bitmap at the same index
            // of the arrays.
            info.id = -2 - i;
            info.title = getString(OWN_TITLES[i]);
            info.iconBitmap = BitmapFactory.decodeResource(getResources(), OWN_ICONS[i]);
            mOwnShortcuts[i] = info;
        }

        // Registered for the activity's lifetime and unregistered in onDestroy.
        registerReceiver(mThemeChangedReceiver, new IntentFilter(ThemeHelper.ACTION_THEME_CHANGED));
        applyRotation();
        // Apps load before the workspace and hotseat bind because iconFor looks favorites up in
        // mApps. The intent is handled last, so any drawer it opens is already bound.
        mApps = mModel.loadAllApps();
        bindWorkspace();
        bindHotseat();
        setIndicatorStyle();
        setSearchBarStyle();
        showSearchBar(!settings().workspaceSettings.unShowSearchBar);
        lockWorkspaceScreen(settings().workspaceSettings.lockScreen);
        lockWallpaper(settings().workspaceSettings.lockWallpaper);
        bindDrawer();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra(EXTRA_TO_ALL_APPS, false)) {
            showAllApps();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared launcher is cleared only if it is still this activity, since a newer instance
        // may already have registered itself in its own onCreate.
        unregisterReceiver(mThemeChangedReceiver);
        LauncherAppState app = LauncherAppState.getInstance();
        if (app.getLauncher() == this) {
            app.setLauncher(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer first: an open folder, then the drawer, then a fragment.
        // super is not called, so back on the plain home does nothing.
        if (mOpenFolder != null) {
            closeFolder();
        } else if (isAllAppsVisible()) {
            closeAllApps();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    private MLauncherCustomSettings settings() {
        return mDeviceProfile.launcherCustomSettings;
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    private void applyRotation() {
        // Rotation stays locked to portrait unless the preference is true.
        boolean allow = getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), MODE_PRIVATE)
                .getBoolean("pref_allowRotation", false);
        setRequestedOrientation(allow ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** The favorites whose container is the given one: the desktop, the hotseat or a folder's id. */
    private List<ShortcutInfo> loadFavorites(long container) {
        List<ShortcutInfo> items = new ArrayList<ShortcutInfo>();
        // Rows come back ordered by _id, and a null cursor gives an empty list;
        // getColumnIndexOrThrow throws if the table lacks a column.
        Cursor c = getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "container=?", new String[]{String.valueOf(container)}, "_id");
        if (c == null) {
            return items;
        }
        try {
            while (c.moveToNext()) {
                ShortcutInfo info = new ShortcutInfo();
                info.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                info.title = c.getString(c.getColumnIndexOrThrow("title"));
                info.container = c.getLong(c.getColumnIndexOrThrow("container"));
                info.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
                info.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                info.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                info.itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                String intent = c.getString(c.getColumnIndexOrThrow("intent"));
                try {
                    // A null intent is kept, but a row whose intent cannot be parsed is left out
                    // entirely.
                    info.intent = intent == null ? null : Intent.parseUri(intent, 0);
                } catch (URISyntaxException e) {
                    continue;
                }
                byte[] icon = c.getBlob(c.getColumnIndexOrThrow("icon"));
                String iconResource = c.getString(c.getColumnIndexOrThrow("iconResource"));
                // A stored bitmap wins over a resource name. An unknown name gives id 0 and no
                // bitmap, which leaves iconFor to fall back.
                if (icon != null) {
                    info.iconBitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                } else if (iconResource != null) {
                    int id = getResources().getIdentifier(iconResource, null, null);
                    info.iconBitmap = id == 0 ? null : BitmapFactory.decodeResource(getResources(), id);
                }
                items.add(info);
            }
        } finally {
            c.close();
        }
        return items;
    }

    private Bitmap iconFor(ShortcutInfo info) {
        // Icons are looked up in this order: the installed app's current icon by target component,
        // then the stored bitmap, then the default activity icon. The search of mApps is linear
        // for each shortcut.
        ComponentName cn = info.getTargetComponent();
        if (cn != null) {
            for (AppInfo app : mApps) {
                if (cn.equals(app.componentName)) {
                    return app.iconBitmap;
                }
            }
        }
        if (info.iconBitmap != null) {
            return info.iconBitmap;
        }
        return Utilities.createIconBitmap(ThemeHelper.getFullResDefaultActivityIcon(), this);
    }

    BubbleTextView createShortcut(ShortcutInfo info, MIconSettings iconSettings) {
        BubbleTextView view = new BubbleTextView(this);
        view.apply(info.title, iconFor(info), iconSettings);
        view.setTag(info);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        // Only components with a recorded count get a badge; a recorded 0 still reaches setBadge,
        // which then shows none.
        Integer count = info.getTargetComponent() == null ? null : mBadgeCounts.get(info.getTargetComponent());
        if (count != null) {
            view.setBadge(settings().badgeSettings, count);
        }
        return view;
    }

    BubbleTextView getAllAppsButton() {
        return mAllAppsButton;
    }

    @Override
    public void onClick(View v) {
        if (v == mAllAppsButton) {
            showAllApps();
            return;
        }
        if (v == mPageIndicator) {
            // Each tap on the indicator moves one page and wraps, so with 3 pages, page 2 goes to
            // 0.
            setWorkspacePage((mWorkspacePage + 1) % mWorkspacePageCount);
            return;
        }
        if (v == mAppsPageIndicator) {
            setAppsPage((mAppsPage + 1) % mAppsAdapter.pageCount());
            return;
        }
        Object tag = v.getTag();
        // FolderInfo extends ShortcutInfo, so it must be tested first; otherwise folders would be
        // handled as plain shortcuts.
        if (tag instanceof FolderInfo) {
            openFolder((FolderInfo) tag, v);
        } else if (tag instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) tag;
            // Own shortcuts are recognised by identity. Any other shortcut starts its stored
            // intent, and one without an intent does nothing.
            if (info == mOwnShortcuts[OWN_SETTINGS]) {
                showSettingsList();
            } else if (info == mOwnShortcuts[OWN_THEME]) {
                startActivity(new Intent(this, ThemeActivity.class));
            } else if (info == mOwnShortcuts[OWN_LUCKY]) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, new AppFragment()).addToBackStack(null).commit();
            } else if (info.intent != null) {
                startActivity(info.intent);
            }
        } else if (tag instanceof AppInfo) {
            startActivity(((AppInfo) tag).getIntent());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The icon editor opens only for shortcuts that are not folders, and only while the
        // workspace is unlocked; returning false leaves the event unhandled.
        if (mWorkspaceLocked || !(v.getTag() instanceof ShortcutInfo) || v.getTag() instanceof FolderInfo) {
            return false;
        }
        mIconEditManager.addIconEditView(v);
        return true;
    }

    /** Starts an icon picker; the icon it returns becomes the custom icon of info's app. */
    public void pickIcon(ShortcutInfo info, Intent picker) {
        mPickIconFor = info;
        startActivityForResult(picker, REQUEST_PICK_ICON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_ICON && resultCode == RESULT_OK && mPickIconFor != null) {
            // The picker's bitmap is read from the "data" extra.
            Bitmap icon = data.getParcelableExtra("data");
            // With a target component, the picked icon is stored per component through ThemeHelper
            // and the cache is cleared, so every view of that app reloads. Otherwise only the
            // in-memory ShortcutInfo gets the bitmap before the workspace rebinds.
            if (mPickIconFor.getTargetComponent() != null) {
                ThemeHelper.addOrUpdataCustomIcon(this, mPickIconFor.getTargetComponent(), icon);
                LauncherAppState.getInstance().getIconCache().removeAll();
                reloadIcons();
            } else {
                mPickIconFor.iconBitmap = icon;
                bindWorkspace();
            }
        }
        // Cleared whatever the result, so a later result cannot apply to this shortcut again.
        mPickIconFor = null;
    }

    private void showSettingsList() {
        // This order must match the entries of R.array.settings_screens, because the tapped index
        // picks the class.
        final Class<?>[] screens = {MSettingLauncherActivity.class, MSettingAllAppActivity.class,
                MSettingFolderActivity.class, HotseatSettingActivity.class,
                MSettingLookFeelActivity.class, BadgeSettingsActivity.class};
        new AlertDialog.Builder(this)
                .setTitle(R.string.workspace_launcher_settings_text)
                .setItems(R.array.settings_screens, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Launcher.this, screens[which]));
                    }
                }).show();
    }

    private void bindWorkspace() {
        MWorkspaceSettings ws = settings().workspaceSettings;
        // The page count is one past the highest screen used, and at least 1; screens 0 and 2 give
        // 3 pages.
        List<ShortcutInfo> items = loadFavorites(LauncherSettings.Favorites.CONTAINER_DESKTOP);
        mWorkspacePageCount = 1;
        for (ShortcutInfo info : items) {
            mWorkspacePageCount = Math.max(mWorkspacePageCount, info.screen + 1);
        }
        mWorkspacePage = Math.min(mWorkspacePage, mWorkspacePageCount - 1);
        View[][] cells = new View[ws.yCount][ws.xCount];
        List<View> unplaced = new ArrayList<View>();
        // Own shortcuts go first in the list of views without a cell, so on page 0 they fill the
        // first free cells.
        if (mWorkspacePage == 0) {
            for (ShortcutInfo own : mOwnShortcuts) {
                unplaced.add(createShortcut(own, ws.iconSettings));
            }
        }
        for (ShortcutInfo info : items) {
            if (info.screen != mWorkspacePage) {
                continue;
            }
            View view = info.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER
                    ? createFolderIcon(new FolderInfo(info)) : createShortcut(info, ws.iconSettings);
            // Items outside the grid, or on a cell already taken, join the unplaced list.
            if (info.cellY < ws.yCount && info.cellX < ws.xCount && cells[info.cellY][info.cellX] == null) {
                cells[info.cellY][info.cellX] = view;
            } else {
                unplaced.add(view);
            }
        }
        mWorkspace.removeAllViews();
        mWorkspace.setColumnCount(ws.xCount);
        mWorkspace.setRowCount(ws.yCount);
        // Cells are sized from this profile on every bind rather than from the stored cell sizes,
        // e.g. 1048 / 4 = 262 px wide.
        int cellWidth = mDeviceProfile.getWorkspaceWidthPx() / ws.xCount;
        int cellHeight = mDeviceProfile.getWorkspaceHeightPx() / ws.yCount;
        for (int y = 0; y < ws.yCount; y++) {
            for (int x = 0; x < ws.xCount; x++) {
                View view = cells[y][x];
                if (view == null) {
                    // Free cells take unplaced views in row-major order and blanks fill the rest;
                    // views left over once the grid is full are not shown.
                    view = unplaced.isEmpty() ? new View(this) : unplaced.remove(0);
                }
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(y), GridLayout.spec(x));
                lp.width = cellWidth;
                lp.height = cellHeight;
                mWorkspace.addView(view, lp);
            }
        }
        updatePageIndicator();
    }

    private void setWorkspacePage(int page) {
        mWorkspacePage = page;
        bindWorkspace();
        if (!mWallpaperLocked) {
            // The offset spreads pages over 0 to 1: with 3 pages, page 1 gives 0.5 and page 2
            // gives 1, while a single page stays centred.
            mWallpaperOffset = mWorkspacePageCount > 1 ? page / (float) (mWorkspacePageCount - 1) : 0.5f;
            // Before the window is attached there is no token, but the offset is still stored for
            // getWallpaperOffset.
            if (getWindow().getDecorView().getWindowToken() != null) {
                WallpaperManager.getInstance(this).setWallpaperOffsets(
                        getWindow().getDecorView().getWindowToken(), mWallpaperOffset, 0.5f);
            }
        }
    }

    /** The horizontal wallpaper offset that the pages last set (0 to 1). */
    float getWallpaperOffset() {
        return mWallpaperOffset;
    }

    private void updatePageIndicator() {
        int style = settings().workspaceSettings.indicatorStyle;
        StringBuilder sb = new StringBuilder();
        // Style 2 shows text such as "2/3". Style 1 and any other style show one mark per page,
        // with a different mark for the current page, joined by spaces with the trailing one
        // trimmed.
        if (style == 2) {
            sb.append(mWorkspacePage + 1).append('/').append(mWorkspacePageCount);
        } else {
            for (int i = 0; i < mWorkspacePageCount; i++) {
                sb.append(style == 1 ? (i == mWorkspacePage ? "\u2501" : "\u2500")
                        : (i == mWorkspacePage ? "\u25CF" : "\u25CB")).append(' ');
            }
        }
        mPageIndicator.setText(sb.toString().trim());
    }

    public void changeWorkspaceIconSettings(MIconSettings iconSettings) {
        // Changes the shared settings in memory only; nothing here saves them.
        settings().workspaceSettings.iconSettings.copy(iconSettings);
        bindWorkspace();
    }

    public void changeWorkspaceCellXY(int cols, int rows) {
        // bindWorkspace sizes the cells itself from the new counts.
        settings().workspaceSettings.changeXYCount(cols, rows);
        bindWorkspace();
    }

    public void lockWorkspaceScreen(boolean lock) {
        // Read by onLongClick, which then refuses to open the icon editor.
        mWorkspaceLocked = lock;
    }

    public void lockWallpaper(boolean lock) {
        // Read by setWorkspacePage, which then leaves the wallpaper offset where it is.
        mWallpaperLocked = lock;
    }

    public void showSearchBar(boolean show) {
        mSearchBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Page indicator style: 1 lines, 2 numbers, 3 dots. */
    public void setIndicatorStyle() {
        updatePageIndicator();
    }

    /** Search bar style: 1 a plain bar, 2 the rounded Nougat bar. */
    public void setSearchBarStyle() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        if (settings().workspaceSettings.searchbarStyle == 2) {
            // Any other style keeps square corners.
            bg.setCornerRadius(Utilities.pxFromDp(24, getResources().getDisplayMetrics()));
        }
        mSearchBar.setBackground(bg);
    }

    public FrameLayout getDragLayer() {
        return mDragLayer;
    }

    /** A folder of the favorites table and the items whose container it is. */
    static class FolderInfo extends ShortcutInfo {
        /**
         * Filled by createFolderIcon from the rows whose container is this folder's id. The
         * constructor copies neither the intent nor the icon, because the icon is drawn from these
         * contents.
         */
        final List<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();

        FolderInfo(ShortcutInfo row) {
            id = row.id;
            title = row.title;
            itemType = row.itemType;
            container = row.container;
            screen = row.screen;
            cellX = row.cellX;
            cellY = row.cellY;
        }
    }

    private View createFolderIcon(FolderInfo folder) {
        folder.contents.addAll(loadFavorites(folder.id));
        folder.iconBitmap = drawFolderPreview(folder);
        BubbleTextView view = new BubbleTextView(this);
        // Folder icons get a click listener but no long-click listener, so the icon editor never
        // opens on them.
        view.apply(folder.title, folder.iconBitmap, settings().workspaceSettings.iconSettings);
        view.setTag(folder);
        view.setOnClickListener(this);
        return view;
    }

    /** The folder's background with its first items in the preview style of the folder settings. */
    private Bitmap drawFolderPreview(FolderInfo folder) {
        FolderSettings fs = settings().folderSettings;
        int size = InvariantDeviceProfile.iconBitmapSize(this);
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable bg = getResources().getDrawable(fs.getFolderBackgroundResourceId());
        bg.setBounds(0, 0, size, size);
        bg.draw(canvas);
        int count = Math.min(fs.getNumPreviewItemCount(), folder.contents.size());
        // Items are drawn last to first so that item 0 ends up on top. For a 96 px icon, the grid
        // style puts 28 px icons at 19 and 56 px, the linear style puts 24 px icons at x 12, 42
        // and 72 with y 36, and the stacking style puts 48 px icons at 19, 28 and 38 px on both
        // axes.
        for (int i = count - 1; i >= 0; i--) {
            Drawable icon = new BitmapDrawable(getResources(), iconFor(folder.contents.get(i)));
            int s, x, y;
            if (fs.folderPreviewShowType == FolderSettings.FOLDER_PREVIEW_SHOW_GRID) {
                s = size * 3 / 10;
                x = size / 5 + (i % 2) * (s + size / 10);
                y = size / 5 + (i / 2) * (s + size / 10);
            } else if (fs.folderPreviewShowType == FolderSettings.FOLDER_PREVIEW_SHOW_LINEAR) {
                s = size / 4;
                x = size / 8 + i * (s + size / 16);
                y = (size - s) / 2;
            } else {
                s = size / 2;
                x = size / 5 + i * size / 10;
                y = size / 5 + i * size / 10;
            }
            icon.setBounds(x, y, x + s, y + s);
            icon.draw(canvas);
        }
        return b;
    }

    private void openFolder(FolderInfo folder, final View icon) {
        // Only one folder is open at a time.
        closeFolder();
        FolderSettings fs = settings().folderSettings;
        mOpenFolder = (RippleEffectLayout) getLayoutInflater().inflate(R.layout.folder_open, mDragLayer, false);
        ((TextView) mOpenFolder.findViewById(R.id.folder_name)).setText(folder.title);
        GridView grid = (GridView) mOpenFolder.findViewById(R.id.folder_content);
        // Only the column count comes from the settings; the rows grow with the contents.
        grid.setNumColumns(fs.folderItemCountX);
        final List<View> views = new ArrayList<View>();
        for (ShortcutInfo info : folder.contents) {
            views.add(createShortcut(info, fs.openFolderIconSettings));
        }
        grid.setAdapter(new ViewListAdapter(views));
        mOpenFolder.setAnimType(fs.folderOpenType);
        mDragLayer.addView(mOpenFolder);
        // Posted so that the panel and the icon have been laid out and have sizes; the null check
        // skips the reveal if the folder closed before this runs.
        mOpenFolder.post(new Runnable() {
            @Override
            public void run() {
                if (mOpenFolder != null) {
                    // the reveal starts at the tapped icon, in the open panel's own coordinates
                    int[] center = {icon.getWidth() / 2, icon.getHeight() / 2};
                    Utilities.getDescendantCoordRelativeToParent(icon, mDragLayer, center, false);
                    int cx = center[0] - mOpenFolder.getLeft();
                    int cy = center[1] - mOpenFolder.getTop();
                    // The radius is the panel's diagonal, e.g. 1000 px for a 600 by 800 panel.
                    float r = (float) Math.hypot(mOpenFolder.getWidth(), mOpenFolder.getHeight());
                    UiThreadCircularReveal.createCircularRevealBelowL(mOpenFolder, cx, cy, 0, r).start();
                }
            }
        });
    }

    private void closeFolder() {
        if (mOpenFolder != null) {
            mDragLayer.removeView(mOpenFolder);
            mOpenFolder = null;
        }
    }

    public void changeFolderIconSettings(int textColor, boolean isTextVisiable) {
        settings().folderSettings.changeFolderSettings(this, textColor, isTextVisiable);
        bindWorkspace();
    }

    public void changeFolderPreviewShowType(int showType) {
        settings().folderSettings.changeFolderPreviewShowType(showType);
        bindWorkspace();
    }

    public void changeFolderBackgroundType(int type) {
        settings().folderSettings.changeFolderBackgroundType(type);
        bindWorkspace();
    }

    public void changeFolderAnimOpenType(int type) {
        // No rebind is needed, because the type is read each time a folder opens.
        settings().folderSettings.changeFolderAnimOpenType(type);
    }

    private void bindHotseat() {
        mHotseat.bind(this, loadFavorites(LauncherSettings.Favorites.CONTAINER_HOTSEAT));
    }

    public Hotseat getHotseat() {
        return mHotseat;
    }

    public void changeHotseatIconSettings(MIconSettings iconSettings) {
        settings().hotseatSettings.iconSettings.copy(iconSettings);
        // bindHotseat places the all-apps button without restyling it, so it is restyled here
        // first.
        mAllAppsButton.applyIconSettings(settings().hotseatSettings.iconSettings);
        bindHotseat();
    }

    public void setNavigationBarTintColor(int color) {
        // Hotseat passes transparent when its background is off.
        mTintManager.setNavigationBarTintDrawable(new ColorDrawable(color));
    }

    public View getSlidingUpPanel() {
        return mAppsView;
    }

    public void changeAllappsIcon(Bitmap icon) {
        mAllAppsButton.setIcon(icon, settings().hotseatSettings.iconSettings);
    }

    public void changeMLauncherSomeIcons(Bitmap settingsIcon, Bitmap themeIcon, Bitmap luckyIcon, Bitmap appPickIcon) {
        Bitmap[] icons = {settingsIcon, themeIcon, luckyIcon, appPickIcon};
        for (int i = 0; i < icons.length; i++) {
            // A null argument keeps the current bitmap, and the arguments follow the order of
            // OWN_TITLES.
            if (icons[i] != null) {
                mOwnShortcuts[i].iconBitmap = icons[i];
            }
        }
        bindWorkspace();
    }

    private void reloadIcons() {
        // Rebuilds every part that shows app icons from a freshly loaded app list.
        mApps = mModel.loadAllApps();
        bindWorkspace();
        bindHotseat();
        bindDrawer();
    }

    public void showProgressWheel() {
        mProgressWheel.setVisibility(View.VISIBLE);
        mProgressWheel.spin();
    }

    public void hideProgressWheel() {
        mProgressWheel.stopSpinning();
        mProgressWheel.setVisibility(View.GONE);
    }

    /** Sets the unread count shown on the icons of a component. */
    public void setBadgeCount(ComponentName cn, int count) {
        mBadgeCounts.put(cn, count);
        // Only the workspace and hotseat are rebound, because drawer views carry no badges.
        updateBadgeStyle();
    }

    /** Redraws every badge of the home from the badge settings. */
    public void updateBadgeStyle() {
        bindWorkspace();
        bindHotseat();
    }

    public void bindAllApps(List<AppInfo> apps) {
        mApps = apps;
        bindDrawer();
    }

    private AllAppSettings allApps() {
        return settings().allappSettings;
    }

    private void bindDrawer() {
        AllAppSettings as = allApps();
        // The list style uses one column. Fast scroll is turned on, and always shown, only for the
        // fast-scrollbar style.
        mAppsGrid.setNumColumns(as.drawerStyle == AllAppSettings.DRAWERSTYLE_LISTLAYOUT ? 1 : as.xCount);
        mAppsGrid.setFastScrollEnabled(as.fastScrollbarStyle == AllAppSettings.FAST_SCROLLBAR_FASTSCROLLBAR);
        mAppsGrid.setFastScrollAlwaysVisible(as.fastScrollbarStyle == AllAppSettings.FAST_SCROLLBAR_FASTSCROLLBAR);
        mAppsPageIndicator.setVisibility(as.drawerStyle == AllAppSettings.DRAWERSTYLE_HORIZONTAL ? View.VISIBLE : View.GONE);
        // The page resets to 0 because the new grid may have fewer pages; the A-Z bar, the card
        // background, the search bar and the favourites row are then reapplied from the settings.
        setAppsPage(0);
        bindAzIndex();
        enableAllAppCardBg(!as.unEnableCardBg);
        setAllAppSearchBarVisiable(!as.searchBarUnVisiable);
        setAllAppFavoriteAppShow(!as.favoriteAppsUnShow);
    }

    /** In the horizontal style the drawer shows one page of apps at a time. */
    private void setAppsPage(int page) {
        mAppsPage = page;
        // The indicator reads, for example, "2/4", and the notify makes the adapter recount for
        // the new page.
        mAppsPageIndicator.setText((page + 1) + "/" + mAppsAdapter.pageCount());
        mAppsAdapter.notifyDataSetChanged();
    }

    public boolean isAllAppsVisible() {
        return mAppsView.getVisibility() == View.VISIBLE;
    }

    public void showAllApps() {
        mAppsView.setVisibility(View.VISIBLE);
    }

    public void closeAllApps() {
        mAppsView.setVisibility(View.GONE);
    }

    private static char section(AppInfo app) {
        // An empty title, or a first character that is outside A-Z after upper-casing, goes under
        // '#': "maps" gives 'M' and "3D" gives '#'.
        char c = app.title.length() == 0 ? '#' : Character.toUpperCase(app.title.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /** The A-Z bar: letters with apps in the light colour, the others in the dark one. */
    private void bindAzIndex() {
        final AllAppSettings as = allApps();
        mAzIndex.removeAllViews();
        mAzIndex.setVisibility(as.fastScrollbarStyle == AllAppSettings.FAST_SCROLLBAR_AZ ? View.VISIBLE : View.GONE);
        String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < letters.length(); i++) {
            final char letter = letters.charAt(i);
            int first = -1;
            // Finds the first app of each letter in mApps order. -1 marks a letter with no apps;
            // tapping it shows the popup but scrolls nowhere.
            for (int a = 0; a < mApps.size() && first < 0; a++) {
                if (section(mApps.get(a)) == letter) {
                    first = a;
                }
            }
            TextView tv = new TextView(this);
            tv.setText(String.valueOf(letter));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setTextColor(first >= 0 ? as.rightAzLightColor : as.rightAzDarkColor);
            final int position = first;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAzPopup.setText(String.valueOf(letter));
                    mAzPopup.setTextColor(as.fastScrollPopUpTextColor);
                    mAzPopup.setBackgroundColor(as.fastScrollPopUpBg);
                    // The popup stays up until the next bindAzIndex hides it.
                    mAzPopup.setVisibility(View.VISIBLE);
                    if (position >= 0) {
                        mAppsGrid.setSelection(position);
                    }
                }
            });
            mAzIndex.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        mAzPopup.setVisibility(View.GONE);
    }

    public void enableAllAppCardBg(boolean on) {
        AllAppSettings as = allApps();
        // Also records the choice in the settings, in memory.
        as.unEnableCardBg = !on;
        if (on) {
            // Translucent black behind the card.
            mAppsView.setBackgroundColor(0x66000000);
            mAppsCard.setBackground(as.getAllAppBackground(this));
            mAppsSearchBar.setBackground(as.getAllAppBackground(this));
        } else {
            mAppsView.setBackground(as.getAllAppBackgroundForNougatStyle(this));
            mAppsCard.setBackground(null);
            mAppsSearchBar.setBackground(as.getAllAppSearchBarNoCardBg(this));
        }
    }

    public void changeAllAppBackground(int color) {
        allApps().updateBackgroundColor(color);
        // Reapplies the current card mode so that the new colour shows.
        enableAllAppCardBg(!allApps().unEnableCardBg);
    }

    public void changeFastScrollBarStyle(int style) {
        allApps().fastScrollbarStyle = style;
        bindDrawer();
    }

    public void changeDrawerStyle(int style) {
        allApps().drawerStyle = style;
        bindDrawer();
    }

    public void changeAllAppCellXY(int cols, int rows) {
        allApps().changeXYCount(cols, rows);
        bindDrawer();
    }

    public void changeAllAppIconSettings(MIconSettings iconSettings) {
        allApps().iconSettings.copy(iconSettings);
        bindDrawer();
    }

    public void setAllAppSearchBarVisiable(boolean visible) {
        mAppsSearchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The favourites row: the first apps of the drawer, one row of it. */
    public void setAllAppFavoriteAppShow(boolean show) {
        mAppsFavorites.removeAllViews();
        mAppsFavorites.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // Fills at most one row, so with 5 columns and 3 apps it adds 3 views.
            for (int i = 0; i < Math.min(allApps().xCount, mApps.size()); i++) {
                mAppsFavorites.addView(createAppView(mApps.get(i)),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    private BubbleTextView createAppView(AppInfo app) {
        BubbleTextView view = new BubbleTextView(this);
        view.apply(app.title, app.iconBitmap, allApps().iconSettings);
        view.setTag(app);
        view.setOnClickListener(this);
        return view;
    }

    /** The drawer's apps: all of them, or one page of them in the horizontal style. */
    private class AppsAdapter extends BaseAdapter {
        private int pageSize() {
            AllAppSettings as = allApps();
            // 0 means no paging, so every other style shows the whole list.
            return as.drawerStyle == AllAppSettings.DRAWERSTYLE_HORIZONTAL ? as.xCount * as.yCount : 0;
        }

        int pageCount() {
            int pageSize = pageSize();
            // Pages round up, so 23 apps at 4 by 5 give (23 + 19) / 20 = 2 pages, and an empty
            // list still counts as one page.
            return pageSize == 0 ? 1 : Math.max(1, (mApps.size() + pageSize - 1) / pageSize);
        }

        @Override
        public int getCount() {
            int pageSize = pageSize();
            // The last page shows only the remainder, so page 1 of 23 apps gives min(20, 23 - 20)
            // = 3.
            return pageSize == 0 ? mApps.size() : Math.min(pageSize, mApps.size() - mAppsPage * pageSize);
        }

        @Override
        public AppInfo getItem(int position) {
            return mApps.get(mAppsPage * pageSize() + position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppInfo app = getItem(position);
            // Builds a new view on each call and does not reuse convertView.
            BubbleTextView view = createAppView(app);
            AllAppSettings as = allApps();
            if (as.drawerStyle != AllAppSettings.DRAWERSTYLE_LISTLAYOUT) {
                return view;
            }
            // A list row moves the icon from the top slot to the left one.
            view.setCompoundDrawables(view.getCompoundDrawables()[1], null, null, null);
            view.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout row = new LinearLayout(Launcher.this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView letter = new TextView(Launcher.this);
            int index = mAppsPage * pageSize() + position;
            // The letter shows only on the first app of its section, so of "Maps" and "Messages"
            // only Maps gets M.
            boolean first = index == 0 || section(mApps.get(index - 1)) != section(app);
            letter.setText(first ? String.valueOf(section(app)) : "");
            letter.setGravity(Gravity.CENTER);
            letter.setTextColor(as.listAZTextColor);
            letter.setBackgroundColor(first ? as.listAZBgColor : Color.TRANSPARENT);
            int width = Utilities.pxFromDp(32, getResources().getDisplayMetrics());
            row.addView(letter, new LinearLayout.LayoutParams(width, width));
            row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Clicks are handled by the inner icon view, which has its own AppInfo tag and
            // listener.
            row.setTag(app);
            return row;
        }
    }

    /** Shows a list of ready views, one per cell. */
    static class ViewListAdapter extends BaseAdapter {
        private final List<View> mViews;

        ViewListAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public View getItem(int position) {
            return mViews.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = mViews.get(position);
            // Views from createShortcut have no layout params yet; every call returns the same
            // view objects.
            if (v.getLayoutParams() == null) {
                v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return v;
        }
    }
}
