/*
 * Caches the four views of one wallpaper row, so LocalWallpaperInfoAdapter looks them up once per
 * inflated row rather than on every bind.
 */
package com.dratetec.nougatlauncher.theme;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetec.nougatlauncher.R;

class LocalWallpaperViewHolder extends RecyclerView.ViewHolder {
    ImageView mImageView;
    /**
     * A plain View whose background colour and alpha the adapter sets from the thumbnail's
     * palette.
     */
    View bgColor;
    TextView mWallpaperName;
    /**
     * Tapping it starts setting this row's image as the wallpaper.
     */
    ImageView setWallpaperImage;

    public LocalWallpaperViewHolder (View view) {
        super(view);
        mImageView = (ImageView) view.findViewById(R.id.wallpaper_preview);
        bgColor = view.findViewById(R.id.wallpaper_bg_color);
        mWallpaperName = (TextView) view.findViewById(R.id.wallpaper_name);
        setWallpaperImage = (ImageView) view.findViewById(R.id.set_wallpaper_image);
    }
}
