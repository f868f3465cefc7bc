/*
 * Lists image files from the wallpaper folder in a two-column grid. onCreate sets a translucent,
 * tinted status bar and a toolbar whose back button finishes the activity. setupListView then
 * either shows an empty panel at once or scans the folder on a single background thread. The scan
 * builds the adapter off the UI thread and posts back to stop the spinner and attach the adapter.
 * onDestroy shuts down the executor and the adapter.
 */
package com.dratetec.nougatlauncher.theme;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.launcher3.statusbar.SystemBarTintManager;
import com.dratetec.nougatlauncher.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalWallpaperActivity extends AppCompatActivity{

    /**
     * A single worker thread, so folder scans run one at a time; it is shut down in onDestroy.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);

    private RecyclerView localWallpaperRecyclerView;
    private List<WallpaperInfo> localWallpaperList;

    private LinearLayout noLocalWallpaperLayout;
    private LocalWallpaperInfoAdapter adapter;

    private static final String TAG = "LocalWallpaperActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_local_wallpaper_layout);

        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        //设置一个颜色给系统栏
        tintManager.setStatusBarTintResource(R.color.status_bar_color);

        Toolbar titleToolBar = (Toolbar) findViewById(R.id.title_tool_bar);
        titleToolBar.setTitle("");
        setSupportActionBar(titleToolBar);
        titleToolBar.setNavigationIcon(R.drawable.title_back); //设置导航图标
        titleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupListView();
    }

    private void setupListView() {
        localWallpaperRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        localWallpaperRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.theme_item_offset);
        localWallpaperRecyclerView.addItemDecoration(itemDecoration);

        localWallpaperList = new ArrayList<>();

        final ProgressWheel wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        wheel.setBarColor(Color.BLUE);

        noLocalWallpaperLayout = (LinearLayout) findViewById(R.id.no_local_wallpaper_layout);
        // When the folder is missing, the scan is skipped entirely and the empty panel appears
        // without a spinner.
        if (!BitmapUtils.fileIsExists(BitmapUtils.WALLPAPER_PATH)){
            noLocalWallpaperLayout.setVisibility(View.VISIBLE);
        } else {
            noLocalWallpaperLayout.setVisibility(View.GONE);
            wheel.spin();
            mImageThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    localWallpaperList = getImagePathFromSD();
                    adapter = new LocalWallpaperInfoAdapter(LocalWallpaperActivity.this,localWallpaperList);

                    // Views may only be touched on the UI thread, so stopping the spinner and
                    // attaching the adapter are posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wheel.stopSpinning();
                            localWallpaperRecyclerView.setAdapter(adapter);
                        }
                    });
                }
            });
        }
    }

    /**
     * 得到手机中已有的图片
     */
    private List<WallpaperInfo> getImagePathFromSD() {
        // Runs on the background thread. listFiles returns null when the path is not a readable
        // directory, and that case is treated like an empty folder. Zero-length files and files
        // without an image extension are skipped, so the result can be empty even when the folder
        // holds files.
        List<WallpaperInfo> imagePathList = new ArrayList<WallpaperInfo>();
        //指定要查询的目录
        String filePath = BitmapUtils.WALLPAPER_PATH ;
        //用一个File对象将其封装起来
        File fileAll = new File(filePath);
        //以下代码是取出目录下的所有文件名
        File[] files = fileAll.listFiles();
        if (files == null || files.length == 0) {
            // 在后台线程中调用，界面更新需切回主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noLocalWallpaperLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            noLocalWallpaperLayout.setVisibility(View.GONE);
            for (int i = 0; i < files.length; i++) {
                WallpaperInfo info = new WallpaperInfo();
                File file = files[i];
                Log.e(TAG,"THE file path is:" + file.getPath());
                if (file.length() > 0 && checkIsImageFile(file.getPath())) {// 避免某些异常文件
                    info.setWallpaperUrl(file.getPath());
                    info.setWallpaperName(getWallpaperName(file.getPath()));
                    imagePathList.add(info);
                }
            }
        }
        return imagePathList;
    }

    /**
     * Takes the text after the last dot, lowercased, and accepts jpg, jpeg, png, gif and bmp.
     * Example: /sd/wp/Sea.JPG gives jpg and passes. For a name with no dot, the whole lowercased
     * path is compared.
     */
    private boolean checkIsImageFile(String fileName) {
        boolean isImageFile = false;

        // 获取扩展名
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length()).toLowerCase();
        if (extension.equals("jpg") || extension.equals("png") || extension.equals("gif")
                || extension.equals("jpeg") || extension.equals("bmp")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    /**
     * Strips the folder and the extension, so /sd/wp/sea.jpg gives sea. Only paths that passed
     * checkIsImageFile reach here, so the last dot comes after the last slash and the substring
     * range is valid.
     */
    private String getWallpaperName(String fileName){
        String wallpaperName = fileName.substring(fileName.lastIndexOf("/") + 1,
                fileName.lastIndexOf("."));
        return wallpaperName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker from taking new tasks; a scan that is already running still finishes
        // and posts to the activity.
        mImageThreadPool.shutdown();
        if (adapter != null) {
            adapter.shutdown();
        }
    }
}
