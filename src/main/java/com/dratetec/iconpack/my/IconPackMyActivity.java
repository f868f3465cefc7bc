/*
 * Lets the user pick one icon from another installed package and returns it to the caller as a
 * bitmap. The package name comes from the starting intent. A one-thread executor reads that
 * package's xml resource named "drawable" into GridItems grouped by category, and the UI thread
 * then shows them through a StickyGridAdapter. Tapping an item loads its drawable from the other
 * package, turns it into an icon bitmap, and returns it under the extra "data".
 */
package com.dratetec.iconpack.my;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.Utilities;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.dratetec.nougatlauncher.R;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IconPackMyActivity extends Activity {

    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private TextView iconPackPackageName;
    private StickyGridAdapter mAdapter;
    private PackageManager mPackageManager;
    private StickyGridHeadersGridView mGridView;
    private List<GridItem> mGridList = new ArrayList<GridItem>();
    private RelativeLayout titleBackRel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.icon_pack_activity_main);

        titleBackRel = (RelativeLayout) findViewById(R.id.select_icon_pack_back);
        iconPackPackageName = (TextView) findViewById(R.id.icon_pack_package_name);
        titleBackRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        Intent intent = getIntent();
        // Package whose resources are read; used both by the loading task and by the click
        // handler.
        final String appPackageName = intent.getStringExtra("icon_pack_package_name");
        // Used only as the title text.
        String iconPackName = intent.getStringExtra("iconPackName");
        iconPackPackageName.setText(iconPackName);
        mPackageManager = getPackageManager();
        mGridView = (StickyGridHeadersGridView) findViewById(R.id.asset_grid);
        mGridView.setStickyHeaderIsTranscluent(true);
        mGridView.setAreHeadersSticky(false);
        final ProgressWheel wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        wheel.setBarColor(Color.GREEN);
        wheel.spin();
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                parserItems(appPackageName);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wheel.stopSpinning();
                        mAdapter = new StickyGridAdapter(IconPackMyActivity.this,
                                appPackageName, mGridList, mGridView);
                        mGridView.setAdapter(mAdapter);
                    }
                });
            }
        });
        // Positions index the adapter built from mGridList, whose items carry resource ids
        // resolved in the other package.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GridItem item = (GridItem) mAdapter.getItem(i);
                Resources resources;
                try {
                    // Resources are fetched again on each click. If the package is no longer
                    // installed, the exception is printed and the activity stays open with no
                    // result set.
                    resources = mPackageManager.getResourcesForApplication(appPackageName);
                    // The id belongs to the other package's resource table, so it must be resolved
                    // through that package's Resources rather than this activity's.
                    Bitmap bitmap = Utilities.createIconBitmap(resources.getDrawable(item.getResId()), IconPackMyActivity.this);

                    Intent intent = new Intent();
                    // A null bitmap yields RESULT_CANCELED with an empty Intent, so the caller can
                    // tell a failed conversion from a pick.
                    if (bitmap != null) {
                        intent.putExtra("data", bitmap);
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_CANCELED, intent);
                    }
                    finish();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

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
     * Streams the package's res/xml/drawable.xml with a pull parser. Each item element becomes a
     * GridItem tagged with the most recent category title. Items whose drawable cannot be found
     * are dropped. After parsing, the kept items are numbered into sections.
     */
    public void parserItems(String appPackageName) {
        Resources resources;
        XmlResourceParser parser = null;
        try {
            resources = mPackageManager.getResourcesForApplication(appPackageName);
            // getIdentifier returns 0 when the package has no such xml; getXml then throws, the
            // catch below prints it, and the list is left unchanged.
            int xmlresId = resources.getIdentifier("drawable", "xml", appPackageName);
            parser = resources.getXml(xmlresId);
            int eventType = parser.getEventType();
            GridItem item = null;
            // A category title applies to every following item until the next category tag; items
            // before any category get the empty string.
            String category = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // Clearing at document start means a reparse replaces the list instead of
                        // appending to it.
                        mGridList.clear();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("category")) {
                            category = parser.getAttributeValue(null, "title");
                        } else if (parser.getName().equals("item")) {
                            String drawableName = parser.getAttributeValue(null, "drawable");
                            // An item is created at its start tag but only added at its end tag,
                            // once its drawable name has been resolved.
                            item = new GridItem(drawableName, category);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("item")) {
                            if (item != null) {
                                // Names that do not resolve give 0 and are skipped silently, so
                                // the list holds only items with a usable resource id.
                                int resId = resources.getIdentifier(item.getDrawableName(), "drawable", appPackageName);
                                if (resId != 0) {
                                    item.setResId(resId);
                                    mGridList.add(item);
                                }
                                // Reset so a later end tag without a matching item start cannot
                                // add this item again.
                                item = null;
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The parser is closed whether parsing finished or failed.
            if (parser != null) {
                parser.close();
            }
        }
        // Sections are numbered by the first appearance of each category, starting at 1. For
        // example, categories A, A, B, A give sections 1, 1, 2, 1.
        int section = 1;
        Map<String, Integer> sectionMap = new HashMap<String, Integer>();
        ListIterator<GridItem> it = mGridList.listIterator();
        while (it.hasNext()) {
            GridItem mGridItem = it.next();
            String itemCategory = mGridItem.getCategory();
            if (!sectionMap.containsKey(itemCategory)) {
                mGridItem.setSection(section);
                sectionMap.put(itemCategory, section);
                section++;
            } else {
                mGridItem.setSection(sectionMap.get(itemCategory));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageThreadPool.shutdown();
    }
}
