/*
 * Shows a grid of candidate icons and returns the one tapped to the caller as a Bitmap extra named
 * "data". onCreate builds a vertical layout with a bar of status-bar height above the inflated
 * content, then setupView starts a spinner and loads icons on a single background thread.
 * getAppBitmapList fills mDefaultBitmapList with sixteen bundled icons in one header group, then
 * adds the icon of every launchable activity, ordered by label, in a second group. Only after
 * loading finishes does the UI thread stop the spinner and attach the adapter, and onDestroy shuts
 * the thread pool down.
 */
package com.android.launcher3.iconedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratetec.iconpack.my.GridItem;
import com.dratetec.nougatlauncher.R;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChooseDefaultIconsActivity extends Activity{
    private StickyGridHeadersGridView mDefaultBitmapGridView;
    /**
     * Filled on the pool thread and handed to the adapter only after filling ends, so the grid
     * never shows a partial list.
     */
    private List<GridItem> mDefaultBitmapList;
    /**
     * A single thread, so load jobs run one at a time; shut down in onDestroy.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private DefaultIconsAdapter mAdapter;
    private RelativeLayout titleBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /**
         * 整个页面的布局
         */
        LinearLayout wholeLine = new LinearLayout(ChooseDefaultIconsActivity.this);
        // 设置整个页面父控件布局为垂直方向
        wholeLine.setOrientation(LinearLayout.VERTICAL);
        // An empty coloured view one status bar tall, so the content starts below the status bar
        // once it is made translucent from API 19.
        View statusBarTV = new View(ChooseDefaultIconsActivity.this);
        //设置背景色
        statusBarTV.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
        //获取状态栏高度，并设置状态栏布局
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(ChooseDefaultIconsActivity.this));
        statusBarTV.setLayoutParams(lp);
        wholeLine.addView(statusBarTV);
        //获得界面布局文件
        LayoutInflater mLayoutInflater = LayoutInflater.from(ChooseDefaultIconsActivity.this);
        //获得主界面布局文件view
        View view = mLayoutInflater.inflate(R.layout.icon_edit_pick_default_icons, null,
                false);
        wholeLine.addView(view);

        // Must run before the findViewById calls below, which search this content and would return
        // null without it.
        setContentView(wholeLine);

        titleBack = (RelativeLayout)findViewById(R.id.icon_change_title);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(Build.VERSION.SDK_INT >= 19){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setupView();
    }

    /**
     * Reads the platform dimension named status_bar_height; getIdentifier returns 0 when it is
     * absent, and then the height stays 0.
     */
    public static int getStatusBarHeight(Context context){
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen","android");
        if(resourceId > 0){
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void setupView(){
        mDefaultBitmapList = new ArrayList<GridItem>();

        mDefaultBitmapGridView = (StickyGridHeadersGridView)findViewById(R.id.local_drawable_grid_view);
        mDefaultBitmapGridView.setStickyHeaderIsTranscluent(true);
        // Section headers scroll with the grid instead of pinning to the top.
        mDefaultBitmapGridView.setAreHeadersSticky(false);

        final ProgressWheel wheel = (ProgressWheel)findViewById(R.id.default_progress_wheel);
        wheel.setBarColor(Color.GREEN);
        wheel.spin();

        // Decoding bitmaps and querying packages run here, off the main thread.
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getAppBitmapList();
                // View changes must happen on the UI thread; the adapter is built only once
                // getAppBitmapList has returned.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wheel.stopSpinning();
                        mAdapter = new DefaultIconsAdapter(ChooseDefaultIconsActivity.this,mDefaultBitmapList,mDefaultBitmapGridView);
                        mDefaultBitmapGridView.setAdapter(mAdapter);
                    }
                });
            }
        });

       // The grid has no items until the adapter is set, so this click handler never runs with
       // mAdapter still null.
       mDefaultBitmapGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               GridItem item = (GridItem)mAdapter.getItem(position);
               Bitmap bitmap = item.itemBitmap;
               Intent result = new Intent();
               // A null bitmap, for example when decoding failed, yields RESULT_CANCELED with an
               // intent that carries no extra.
               if(bitmap != null){
                   result.putExtra("data",bitmap);
                   setResult(RESULT_OK,result);
               }else{
                   setResult(RESULT_CANCELED,result);
               }
               finish();
           }
       });
    }

    /**
     * Runs on the pool thread. It appends to mDefaultBitmapList and returns that same list, so a
     * second call would add every entry again.
     */
    public List<GridItem> getAppBitmapList(){
        String categroy1 = getResources().getString(R.string.desktop_edit_default_marshmallow);

        /**默认的图标*/
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.browser_theme);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.calculator_theme);
        Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_theme);
        Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.mipmap.calendar_theme);
        Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(), R.mipmap.chrome_theme);
        Bitmap bitmap6 = BitmapFactory.decodeResource(getResources(), R.mipmap.contacts_theme);
        Bitmap bitmap7 = BitmapFactory.decodeResource(getResources(), R.mipmap.deskclock_theme);
        Bitmap bitmap8 = BitmapFactory.decodeResource(getResources(), R.mipmap.dial_theme);
        Bitmap bitmap9 = BitmapFactory.decodeResource(getResources(), R.mipmap.downloads_theme);
        Bitmap bitmap10 = BitmapFactory.decodeResource(getResources(), R.mipmap.email_theme);
        Bitmap bitmap11 = BitmapFactory.decodeResource(getResources(), R.mipmap.filemanager_theme);
        Bitmap bitmap12 = BitmapFactory.decodeResource(getResources(), R.mipmap.gallery_theme);
        Bitmap bitmap13 = BitmapFactory.decodeResource(getResources(), R.mipmap.gmail_theme);
        Bitmap bitmap14 = BitmapFactory.decodeResource(getResources(),R.mipmap.googleplay_theme);
        Bitmap bitmap15 = BitmapFactory.decodeResource(getResources(), R.mipmap.mms_theme);
        Bitmap bitmap16 = BitmapFactory.decodeResource(getResources(),R.mipmap.settings_theme);


        // All sixteen bundled icons share one header string and group id 1, so they show as one
        // section.
        GridItem item1 = new GridItem(bitmap1,categroy1,1);
        GridItem item2 = new GridItem(bitmap2,categroy1,1);
        GridItem item3 = new GridItem(bitmap3,categroy1,1);
        GridItem item4 = new GridItem(bitmap4,categroy1,1);
        GridItem item5 = new GridItem(bitmap5,categroy1,1);
        GridItem item6 = new GridItem(bitmap6,categroy1,1);
        GridItem item7 = new GridItem(bitmap7,categroy1,1);
        GridItem item8 = new GridItem(bitmap8,categroy1,1);
        GridItem item9 = new GridItem(bitmap9,categroy1,1);
        GridItem item10 = new GridItem(bitmap10,categroy1,1);
        GridItem item11 = new GridItem(bitmap11,categroy1,1);
        GridItem item12 = new GridItem(bitmap12,categroy1,1);
        GridItem item13 = new GridItem(bitmap13,categroy1,1);
        GridItem item14 = new GridItem(bitmap14,categroy1,1);
        GridItem item15 = new GridItem(bitmap15,categroy1,1);
        GridItem item16 = new GridItem(bitmap16,categroy1,1);

        mDefaultBitmapList.add(item1);
        mDefaultBitmapList.add(item2);
        mDefaultBitmapList.add(item3);
        mDefaultBitmapList.add(item4);
        mDefaultBitmapList.add(item5);
        mDefaultBitmapList.add(item6);
        mDefaultBitmapList.add(item7);
        mDefaultBitmapList.add(item8);
        mDefaultBitmapList.add(item9);
        mDefaultBitmapList.add(item10);
        mDefaultBitmapList.add(item11);
        mDefaultBitmapList.add(item12);
        mDefaultBitmapList.add(item13);
        mDefaultBitmapList.add(item14);
        mDefaultBitmapList.add(item15);
        mDefaultBitmapList.add(item16);


        /** 剩余应用的图标*/
        PackageManager pm = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Every activity that handles MAIN with the LAUNCHER category, which is every app shown in
        // a launcher.
        List<ResolveInfo> lists = pm.queryIntentActivities(mainIntent, 0);
        List<String> nameList = new ArrayList<String>();
        nameList.clear();
        for (int i = 0; i < lists.size(); i++) {
            ResolveInfo temp = lists.get(i);
            nameList.add(temp.loadLabel(pm).toString());
        }

        // The collator for Locale.CHINA orders labels by that locale's collation rules rather than
        // by raw char codes.
        Collections.sort(nameList, Collator.getInstance(Locale.CHINA));

        List<ResolveInfo> finalList = new ArrayList<ResolveInfo>();
        // For each distinct label, every activity with that label is added, so equal labels stay
        // together and each activity appears once. Example: labels [B, A, A] sort to [A, A, B]; at
        // i=0 both A activities are added, i=1 is skipped as equal to i=0, and i=2 adds B.
        for (int i = 0; i < nameList.size(); i++) {
            // 同名应用在下面的循环中已全部加入
            if (i > 0 && nameList.get(i).equals(nameList.get(i - 1))) {
                continue;
            }
            for (ResolveInfo item : lists) {
                if (item.loadLabel(pm).toString().equals(nameList.get(i))) {
                    finalList.add(item);
                }
            }
        }

        for (ResolveInfo item : finalList) {
            Drawable image = item.loadIcon(pm);
            String categroy = getResources().getString(R.string.desktop_edit_default_app_icons);
            // App icons go under a second header with group id 2, after the bundled ones.
            GridItem griditem =new GridItem(DrawableToBitmap(image),categroy,2);
            mDefaultBitmapList.add(griditem);
        }
        return mDefaultBitmapList;
    }

    /**
     * Drawable 转换 Bitmap
     */
    public static Bitmap DrawableToBitmap(Drawable drawable){
        // The drawable must have a positive intrinsic width and height, since Bitmap.createBitmap
        // throws IllegalArgumentException for sizes of 0 or less. A drawable that is not OPAQUE
        // gets ARGB_8888 to keep its alpha; an opaque one gets RGB_565, which uses 2 bytes per
        // pixel instead of 4.
        int width = drawable.getIntrinsicWidth();
        int height =drawable.getIntrinsicHeight();
        // 通过 Bitmap 类创建一个bitmap
        Bitmap bitmap = Bitmap.createBitmap(width,height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        // 实现画布
        Canvas canvas  = new Canvas(bitmap);
        // draw paints into the drawable's bounds, so they are set to the whole bitmap first;
        // without this the drawable may draw nothing or at the wrong size.
        drawable.setBounds(0,0,width,height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Accepts no new jobs but lets a load that is already running finish.
        mImageThreadPool.shutdown();
    }
}
