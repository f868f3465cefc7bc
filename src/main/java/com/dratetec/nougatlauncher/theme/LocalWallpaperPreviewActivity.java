/*
 * Shows one local wallpaper file full-screen; the path arrives as the "wallpaperUrl" extra.
 * setupView loads a downscaled copy into a pinch-zoomable PhotoView, animates in the floating
 * action menu, and wires the apply and back buttons. Apply runs setWallpaper, which decodes the
 * file again on a one-thread executor and hands it to WallpaperManager while a progress dialog
 * spins. The result is then reported on the UI thread. onDestroy shuts that executor down.
 */
package com.dratetec.nougatlauncher.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.materialdialogs.core.MaterialDialog;
import com.example.materialdialogs.core.Theme;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetec.nougatlauncher.R;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.uprui.floatactionbutton.menu.FloatingActionButton;
import com.uprui.floatactionbutton.menu.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LocalWallpaperPreviewActivity extends AppCompatActivity {

    private FrameLayout wallpaperPreviewLayout;
    private FloatingActionButton fabDownload;
    private FloatingActionButton fabApply;
    private FloatingActionButton fabBack;
    /**
     * Menus that get a staggered entrance animation in setupView; only menu_down is added.
     */
    private List<FloatingActionMenu> menus = new ArrayList<>();
    /**
     * Created during field initialisation on the UI thread, so the delayed runnables posted to it
     * run there.
     */
    private Handler mUiHandler = new Handler();

    private PhotoViewAttacher mAttacher;
    private PhotoView wallpaperImage;
    private int imageWidth;
    private int imageHeight;
    /**
     * Holds the loaded preview bitmap; setWallpaper decodes its own copy into a local of the same
     * name instead.
     */
    private Bitmap wallpaper;
    /**
     * Single thread, so repeated apply taps are handled one after another.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private static final String TAG = "WallpaperPreviewActivity";
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_preview_layout);
        // The same key the list adapter uses when it starts this screen.
        path = getIntent().getStringExtra("wallpaperUrl");
        setupView();
    }

    private void setupView() {
        wallpaperPreviewLayout = (FrameLayout) findViewById(R.id.wallpaper_preview_layout);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Target decode size is 6/5 of the screen width and twice its height, so 1080x1920 gives
        // 1296x3840. Multiplying before dividing keeps integer precision: a width of 1081 gives
        // 1297, not 1296.
        imageWidth = width * 6 / 5;
        imageHeight = height * 2;
        ImageSize mImageSize = new ImageSize(imageWidth, imageHeight);

        wallpaperImage = (PhotoView) findViewById(R.id.wallpaper_preview);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.app_default_wallpaper_thumb)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // loadImage only decodes, toward mImageSize, with the same no-cache, subsampled RGB_565
        // options as the list. The callback then puts the bitmap into the view by hand.
        imageLoader.loadImage("file://" + path, mImageSize, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                wallpaper = loadedImage;
                wallpaperImage.setImageBitmap(loadedImage);

            }
        });

        // The attacher adds pinch-zoom and pan to the PhotoView. CENTER shows the bitmap centred
        // at its own pixel size, without scaling it to fit.
        mAttacher = new PhotoViewAttacher(wallpaperImage);
        mAttacher.setScaleType(ImageView.ScaleType.CENTER);

        FloatingActionMenu menuDown = (FloatingActionMenu) findViewById(R.id.menu_down);
        menus.add(menuDown);
        // Hidden at once, without animation, so it can animate back in below.
        menuDown.hideMenuButton(false);
        // The first menu is shown with animation 400 ms after setup and each further one 150 ms
        // later; with the single menu here it appears at 400 ms.
        int delay = 400;
        for (final FloatingActionMenu menu : menus) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menu.showMenuButton(true);
                }
            }, delay);
            delay += 150;
        }
        fabDownload = (FloatingActionButton) findViewById(R.id.fab_download);
        fabApply = (FloatingActionButton) findViewById(R.id.fab_apply);
        fabBack = (FloatingActionButton) findViewById(R.id.fab_back);
        // The file is already local, so the download button is hidden and only apply and back get
        // the listener.
        fabDownload.setVisibility(View.GONE);
        fabApply.setVisibility(View.VISIBLE);
        fabApply.setOnClickListener(clickListener);
        fabBack.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share one listener and are told apart by view id; other ids do nothing.
            switch (v.getId()) {
                case R.id.fab_apply:
                    setWallpaper();
                    break;
                case R.id.fab_back:
                    finish();
                    break;
            }
        }
    };

    private void setWallpaper() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.setting_wall_title))
                .customView(R.layout.set_wallpaper_progress, false)
                .theme(Theme.LIGHT);
        final MaterialDialog dialog = builder.build();
        // The wheel belongs to the custom view given to the builder, so it can be found once the
        // dialog is built, before it is shown.
        final ProgressWheel wheel = (ProgressWheel) dialog.findViewById(R.id.progress_wheel);
        wheel.setBarColor(getResources().getColor(R.color.title_color));
        wheel.spin();
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                boolean set = false;
                try {
                    WallpaperManager wallpaperManager;
                    wallpaperManager = WallpaperManager.getInstance(LocalWallpaperPreviewActivity.this);
                    // Decodes the original file at full size rather than reusing the subsampled
                    // preview bitmap. A decode or setBitmap exception leaves set false.
                    String url = path;
                    Bitmap wallpaper = BitmapFactory.decodeFile(url);
                    wallpaperManager.setBitmap(wallpaper);
                    set = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean wallpaperSet = set;
                // Posted back because the dialog, the wheel and the Snackbar may only be touched
                // on the UI thread.
                LocalWallpaperPreviewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wheel.stopSpinning();
                        dialog.dismiss();
                        Snackbar.make(wallpaperImage, getResources().getString(wallpaperSet ? R.string.setting_wall_success : R.string.setting_wall_failed), 0).show();
                    }
                });
            }
        });
        // show can follow execute because the dismiss is posted to the UI thread, which cannot run
        // it until this method returns.
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops accepting new jobs; a job already running still completes and posts its result to
        // the UI thread.
        mImageThreadPool.shutdown();
    }
}
