/*
 * Binds a list of local wallpaper entries into rows. Each row shows the entry's name, a downscaled
 * thumbnail read from the file path, and a background tinted from the thumbnail's colours. Tapping
 * the thumbnail opens LocalWallpaperPreviewActivity with the path as the "wallpaperUrl" extra.
 * Tapping the set button shows a spinning progress dialog while one background thread decodes the
 * file and hands it to WallpaperManager, then reports the outcome in a Snackbar on the UI thread.
 * shutdown stops that thread's executor.
 */
package com.dratetec.nougatlauncher.theme;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.Snackbar;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.materialdialogs.core.MaterialDialog;
import com.example.materialdialogs.core.Theme;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetec.nougatlauncher.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalWallpaperInfoAdapter extends RecyclerView.Adapter<LocalWallpaperViewHolder> {

    private static final String TAG = "LocalWallpaperInfoAdapter";
    /**
     * Used for inflation, resources and starting the preview screen; it is also cast to Activity
     * to post results back to the UI thread, so it must be an Activity.
     */
    private Context mContext;
    private List<WallpaperInfo> wallpaperList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Only while true does a loaded thumbnail start Palette colour extraction for the row
     * background.
     */
    private boolean usePalette = true;
    /**
     * One thread, so wallpaper jobs from repeated taps run one at a time in tap order rather than
     * racing on WallpaperManager.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);

    public LocalWallpaperInfoAdapter(Context context, List<WallpaperInfo> wallpapers) {
        this.mContext = context;
        this.wallpaperList = wallpapers;
    }

    @Override
    public LocalWallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.wallpaper_item_layout, parent, false);
        LocalWallpaperViewHolder holder = new LocalWallpaperViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(LocalWallpaperViewHolder holder, final int position) {
        WallpaperInfo info = wallpaperList.get(position);
        final String wallpaperUrl = info.getWallpaperUrl();
        String wallpaperName = info.getWallpaperName();
        holder.mWallpaperName.setText(wallpaperName);
        // Nothing is cached in memory or on disk. IN_SAMPLE_INT with RGB_565 decodes a downscaled
        // thumbnail at 2 bytes per pixel instead of the 4 of ARGB_8888. The stub drawable shows
        // while loading, and ic_empty shows for an empty path or a failed decode.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.app_default_wallpaper_thumb)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader.displayImage("file://" + wallpaperUrl, holder.mImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (usePalette) {
                    // Colour extraction runs off the UI thread and tints the row later. It prefers
                    // the vibrant swatch, then the muted one, then the app's title colour.
                    Palette.generateAsync(loadedImage, new Palette.PaletteAsyncListener() {
                        public void onGenerated(Palette palette) {
                            Palette.Swatch wallSwatch = palette.getVibrantSwatch();
                            if (wallSwatch != null) {
                                holder.bgColor.setBackgroundColor(wallSwatch.getRgb());
                                holder.bgColor.setAlpha(1.0f);
                            } else {
                                Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                                if (mutedSwatch != null) {
                                    holder.bgColor.setBackgroundColor(mutedSwatch.getRgb());
                                    holder.bgColor.setAlpha(1.0f);
                                } else {
                                    // In this last case alpha is not set, so the fallback colour
                                    // shows at whatever alpha the view already had.
                                    holder.bgColor.setBackgroundColor(
                                            mContext.getResources().getColor(R.color.title_color));
                                }
                            }
                        }
                    });
                }
            }


        });

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, LocalWallpaperPreviewActivity.class);
                i.putExtra("wallpaperUrl", wallpaperUrl);
                mContext.startActivity(i);
            }
        });

        holder.setWallpaperImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                        .title(mContext.getResources().getString(R.string.setting_wall_title))
                        .customView(R.layout.set_wallpaper_progress, false)
                        .theme(Theme.LIGHT);
                final MaterialDialog dialog = builder.build();
                final ProgressWheel wheel = (ProgressWheel) dialog.findViewById(R.id.progress_wheel);
                wheel.setBarColor(mContext.getResources().getColor(R.color.title_color));
                wheel.spin();
                // Decoding and setBitmap can take a while on large images, so they run on the
                // worker. Any exception, including one from a bad path, leaves set false and
                // yields the failure message.
                mImageThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean set = false;
                        try {
                            WallpaperManager wallpaperManager;
                            wallpaperManager = WallpaperManager.getInstance(mContext);
                            // Re-reads the list with the position captured when this row was
                            // bound, not the holder's current position.
                            String url = wallpaperList.get(position).wallpaperUrl;
                            Bitmap wallpaper = BitmapFactory.decodeFile(url);
                            wallpaperManager.setBitmap(wallpaper);
                            set = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Copied to a final local so the UI-thread runnable can read it. That
                        // runnable is posted through mContext cast to Activity, so a non-Activity
                        // context throws ClassCastException here on the worker.
                        final boolean wallpaperSet = set;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wheel.stopSpinning();
                                dialog.dismiss();
                                Snackbar.make(holder.mImageView, mContext.getResources().getString(wallpaperSet ? R.string.setting_wall_success : R.string.setting_wall_failed), 0).show();
                            }
                        });
                    }
                });
                // Showing after execute still works: the dismiss is posted to the UI thread, which
                // is busy in this onClick until show has run, so it cannot come before the dialog
                // appears.
                dialog.show();
            }
        });
    }

    /** The screen that shows the list is gone: no more wallpapers are set from it. */
    void shutdown() {
        // Jobs already queued still finish; a later tap would make execute throw
        // RejectedExecutionException.
        mImageThreadPool.shutdown();
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }
}
