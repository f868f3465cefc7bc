/*
 * Binds each ThemeInfo to a grid cell showing a preview image, a name and an icon, and routes taps
 * either to a detail screen or to a store page. Preview images go through Universal Image Loader's
 * shared singleton, cached on disk but not in memory. Icons go through a Volley ImageLoader built
 * on the queue passed in and a BitmapCache. Tapping the name or the icon opens ThemeDetailActivity
 * with the theme's fields as extras. Tapping the preview opens the package's store listing, first
 * in the Play Store app and then in any app that handles the web URL. DrawableToBitmap is a
 * standalone helper.
 */
package com.dratetec.nougatlauncher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.theme.ThemeInfo;
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetec.nougatlauncher.R;

import java.util.List;

public class ThemeInfoAdapter extends RecyclerView.Adapter<MyViewHolder> {

    /**
     * The caller's list is stored by reference without a copy, so getItemCount and binding reflect
     * any later changes the caller makes to it.
     */
    private List<ThemeInfo> themeInfoList;
    private com.android.volley.toolbox.ImageLoader iconImageLoader;
    /**
     * Process-wide singleton; Universal Image Loader requires it to be initialised with a
     * configuration before displayImage is used.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private Context mContext;
    private RequestQueue mQueue;

    public ThemeInfoAdapter(Context context, RequestQueue mQueue, List<ThemeInfo> list){
        this.mContext = context;
        this.themeInfoList = list;
        this.mQueue = mQueue;

        // One Volley ImageLoader per adapter, so each adapter gets its own BitmapCache in front of
        // the shared queue.
        iconImageLoader = new com.android.volley.toolbox.ImageLoader(this.mQueue, new BitmapCache());
    }

    @Override
    public int getItemCount() {
        return themeInfoList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ThemeInfo info =  themeInfoList.get(position);
        final String themePreviewUrl = info.getThemePreviewUrl();
        final String themeIconUrl = info.getThemeIconUrl();

        // Options are rebuilt on every bind. The stub shows while the image loads, and ic_empty
        // shows for an empty URI or a failed load. Decoding uses power-of-two subsampling and
        // RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.app_default_wallpaper_thumb)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty) // resource or drawable
                .cacheInMemory(false) // default
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Loads the preview asynchronously into this cell's image view; the listener's completion
        // callback is empty, so nothing else happens when loading finishes.
        mImageLoader.displayImage(themePreviewUrl, holder.mThemePreviewImage, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }
        });

        holder.mThemeName.setText(info.themeName);

        // The listener shows ic_launcher until the icon arrives and ic_empty if the Volley request
        // fails.
        com.android.volley.toolbox.ImageLoader.ImageListener imageListener = com.android.volley.toolbox.ImageLoader.getImageListener(holder.mThemeIcon, R.drawable.ic_launcher, R.drawable.ic_empty);
        iconImageLoader.get(themeIconUrl, imageListener);

        // The listener captures this row's info and URLs, and it is set again on every bind so
        // that a recycled cell opens the theme it currently shows.
        View.OnClickListener detail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ThemeDetailActivity.class)
                        .putExtra("themeName", info.themeName)
                        .putExtra("packageName", info.packageName)
                        .putExtra("themePreviewUrl", themePreviewUrl)
                        .putExtra("themeIconUrl", themeIconUrl));
            }
        };
        holder.mThemeName.setOnClickListener(detail);
        holder.mThemeIcon.setOnClickListener(detail);

        holder.mThemePreviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The referrer is already URL-encoded, with %3D standing for '='. For a package p,
                // the query becomes id=p&referrer=utm_source%3DNLauncher.
                String referrer =  "&referrer=utm_source%3DNLauncher";
                String googleplayUrl = "https://play.google.com/store/apps/details?id=" + info.packageName + referrer;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(googleplayUrl));
                    // Pinning the component sends the intent straight to the store app. If that
                    // activity is absent, startActivity throws ActivityNotFoundException, which
                    // the catch below turns into the web fallback.
                    intent.setComponent(new ComponentName(
                            "com.android.vending",
                            "com.android.vending.AssetBrowserActivity"));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    // If Google Play is not installed, open play market in a web browser
                    try {
                        // With no component set, the system picks any app that handles the URL; if
                        // none exists, the inner catch drops the tap without feedback.
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleplayUrl));
                        mContext.startActivity(webIntent);
                    } catch (Exception ignored) {
                        // Can't open Google Play
                    }
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item layout params from
        // the RecyclerView, which attaches the view itself later.
        View view = LayoutInflater
                .from(mContext)
                .inflate(R.layout.theme_theme_fragment_item, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap. It uses ARGB_8888 unless the
     * drawable reports PixelFormat.OPAQUE, in which case it uses RGB_565 because no alpha is
     * needed.
     */
    public static Bitmap DrawableToBitmap(Drawable drawable)
    {

        Bitmap bitmap=null;

        // The current bounds are saved so they can be restored after drawing, which leaves the
        // drawable laid out as the caller had it.
        Rect bounds=drawable.getBounds();

        int left=bounds.left;

        int top=bounds.top;

        int right=bounds.right;

        int bottom=bounds.bottom;

        // Intrinsic width and height must be positive. Drawables without an intrinsic size report
        // -1, and createBitmap rejects sizes that are not positive.
        int iWidth=drawable.getIntrinsicWidth();

        int iHeight=drawable.getIntrinsicHeight();

        bitmap= Bitmap.createBitmap(iWidth,iHeight,drawable.getOpacity()!= PixelFormat.OPAQUE? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);

        Canvas canvas=new Canvas(bitmap);

        // Places the drawable at the bitmap's origin so it fills the whole bitmap.
        drawable.setBounds(0,0,iWidth,iHeight);

        drawable.draw(canvas);

        drawable.setBounds(left, top, right, bottom);

        return bitmap;

    }
}
