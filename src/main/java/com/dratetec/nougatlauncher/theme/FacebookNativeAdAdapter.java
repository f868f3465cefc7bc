/*
 * Binds a list of Facebook native ads to RecyclerView rows, one ad per row. onCreateViewHolder
 * inflates the ad-unit layout, and the holder looks up its views once. onBindViewHolder fills in
 * the text, icon and media, sizes the media view to the cover image's aspect ratio and registers
 * the row for ad clicks. The constructor stores the caller's list itself, so the item count
 * follows that list.
 */
package com.dratetec.nougatlauncher.theme;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.dratetec.nougatlauncher.R;

import java.util.List;

public class FacebookNativeAdAdapter extends RecyclerView.Adapter<FacebookNativeAdAdapter.MyViewHolder>{

    private Context mContext;
    private List<NativeAd> facebookAds;

    public FacebookNativeAdAdapter(Context mContext, List<NativeAd> facebookAds) {
        this.mContext = mContext;
        this.facebookAds = facebookAds;
    }

    @Override
    public int getItemCount() {
        return facebookAds.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NativeAd nativeAd = facebookAds.get(position);

        // Setting the Text
        holder.nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        holder.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        holder.nativeAdCallToAction.setVisibility(View.VISIBLE);
        holder.nativeAdTitle.setText(nativeAd.getAdTitle());
        holder.nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        // The SDK downloads the icon and sets it on the ImageView itself.
        NativeAd.downloadAndDisplayImage(adIcon, holder.nativeAdIcon);

        // Download and setting the cover image.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int newWidth;
        if (holder.adUnit.getWidth() > 0) {
            // Get actual width of ad unit if views are inflated
            newWidth = holder.adUnit.getWidth();
        } else {
            // Get screen width of devices if views are not inflated
            newWidth = metrics.widthPixels;
        }
        // Keeps the cover's aspect ratio at the chosen width, then caps the height at a third of
        // the screen height. Example: a 1200x628 cover in a 1080-pixel-wide unit gives
        // 1080/1200*628 = 565.2, cast to 565. On a 1920-pixel-tall screen the cap is 640, so 565
        // stays.
        int newHeight = (int) (((double) newWidth / width) * height);
        newHeight = Math.min(newHeight, metrics.heightPixels / 3);

        // Assign fixed height and weight to MediaView
        holder.nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
        holder.nativeAdMedia.setNativeAd(nativeAd);

        // Wire up the View with the native ad, the whole nativeAdContainer will be clickable
        nativeAd.registerViewForInteraction(holder.adUnit);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached to it, because RecyclerView adds the view
        // itself.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.facebook_ad_unit, parent, false));

        return holder;
    }

    /**
     * Holds the views of one ad row, looked up once at creation so that binding does no view
     * searches.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout adUnit;
        TextView nativeAdTitle;
        TextView nativeAdBody;
        TextView nativeAdSocialContext;
        Button nativeAdCallToAction;
        ImageView nativeAdIcon;
        MediaView nativeAdMedia;
        View line;

        public MyViewHolder(View itemView) {
            super(itemView);

            adUnit = (LinearLayout) itemView.findViewById(R.id.ad_unit);
            nativeAdIcon = (ImageView) itemView.findViewById(R.id.native_ad_icon);
            nativeAdTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
            nativeAdBody = (TextView) itemView.findViewById(R.id.native_ad_body);
            nativeAdMedia = (MediaView) itemView.findViewById(R.id.native_ad_media);
            // Video autoplay follows the SDK's global AdSettings flags, both in general and on
            // mobile data.
            nativeAdMedia.setAutoplay(AdSettings.isVideoAutoplay());
            nativeAdMedia.setAutoplayOnMobile(AdSettings.isVideoAutoplayOnMobile());
            nativeAdSocialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            nativeAdCallToAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);

            // The divider is made visible here, and binding never hides it.
            line = itemView.findViewById(R.id.line);
            line.setVisibility(View.VISIBLE);
        }
    }
}
