/*
 * Holds the preview image, name and icon views of one theme row, found once when the row view is
 * created so each later bind can reuse them without new lookups.
 */
package com.dratetec.nougatlauncher.theme;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetec.nougatlauncher.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    ImageView mThemePreviewImage;
    TextView mThemeName;
    ImageView mThemeIcon;
    public MyViewHolder(View itemView) {
        super(itemView);
        mThemePreviewImage = (ImageView) itemView.findViewById(R.id.theme_preview_image);
        mThemeName = (TextView) itemView.findViewById(R.id.theme_name);
        mThemeIcon = (ImageView) itemView.findViewById(R.id.theme_icon);
    }
}
