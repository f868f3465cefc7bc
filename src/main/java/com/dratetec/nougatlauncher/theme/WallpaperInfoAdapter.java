/*
 * Shows a grid of wallpaper thumbnails, each tinted from its own colours, and lets the user open a
 * full preview or apply an already downloaded copy as the system wallpaper. RecyclerView calls
 * onCreateViewHolder to inflate a row and onBindViewHolder to fill it from the list entry at that
 * position. Thumbnails load through the shared ImageLoader with a disk cache, and a Palette pass
 * then colours the row background. Applying a wallpaper runs on a one-thread executor, which
 * queues taps one after another, and posts the result back to the UI thread through the context,
 * so the context must be an Activity.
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
import android.widget.RelativeLayout;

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

public class WallpaperInfoAdapter extends RecyclerView.Adapter<WallpaperViewHolder> {

	private Context mContext;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private List<WallpaperInfo> wallpaperList;
	private boolean usePalette = true;
	/**
	 * A single worker runs one set-wallpaper job at a time; any further taps wait in its queue.
	 */
	private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);

	public WallpaperInfoAdapter(Context context, List<WallpaperInfo> infoList) {
		mContext = context;
		wallpaperList = infoList;
	}

	@Override
	public int getItemCount() {

		return wallpaperList.size();
	}

	@Override
	public void onBindViewHolder(final WallpaperViewHolder holder, final int position) {
		WallpaperInfo info = wallpaperList.get(position);
		final String wallpaperUrl = info.getWallpaperUrl();
		final String wallpaperName = info.getWallpaperName();
		// Keeps only the file name without its extension, for example ".../img/sea.png" gives
		// "sea"; the preview screen and the downloaded file both use this base name.
		final String downloadedWallpaperName = wallpaperUrl.substring(wallpaperUrl.lastIndexOf("/") + 1, wallpaperUrl.lastIndexOf("."));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.app_default_wallpaper_thumb)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Memory caching is off and decoding uses RGB_565 and in-sample scaling, which keeps each
		// thumbnail bitmap small in a long scrolling list.
		mImageLoader.displayImage(wallpaperUrl, holder.mImageView, options, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (usePalette) {
					Palette.generateAsync(loadedImage, new Palette.PaletteAsyncListener() {
						@Override
						public void onGenerated(Palette palette) {
							// Takes the vibrant swatch first, then the muted one, and uses
							// title_color only when the image yields neither.
							Palette.Swatch wallSwatch = palette.getVibrantSwatch();
							if (wallSwatch != null) {
								holder.bgColor.setBackgroundColor(wallSwatch.getRgb());
								holder.bgColor.setAlpha(1f);
							} else {
								wallSwatch = palette.getMutedSwatch();
								if (wallSwatch != null) {
									holder.bgColor.setBackgroundColor(wallSwatch.getRgb());
									holder.bgColor.setAlpha(1f);
								} else {
									holder.bgColor.setBackgroundColor(mContext.getResources().getColor(R.color.title_color));
								}
							}
						}
					});
				}
			}

		});
		// Holders are reused for other rows, so each branch clears the opposite rule (a value of 0
		// removes it) before adding its own; without this a recycled row could keep both rules.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.mWallpaperName.getLayoutParams();
		// A downloaded wallpaper shows the apply icon with the name on the left; otherwise the
		// icon is hidden and the name is centred.
		if (info.wallpaperDownloaded){
			holder.setWallpaperImage.setVisibility(View.VISIBLE);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}else{
			holder.setWallpaperImage.setVisibility(View.GONE);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		holder.mWallpaperName.setLayoutParams(params);
		holder.mWallpaperName.setText(wallpaperName);
		holder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WallpaperPreviewActivity.class);
				intent.putExtra("wallpaperUrl", wallpaperUrl);
				intent.putExtra("wallpaperName", downloadedWallpaperName);
				mContext.startActivity(intent);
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
				// The progress wheel comes from the dialog's custom view, so it is set up before
				// the dialog is shown.
				final ProgressWheel wheel = (ProgressWheel) dialog.findViewById(R.id.progress_wheel);
				wheel.setBarColor(mContext.getResources().getColor(R.color.title_color));
				wheel.spin();
				mImageThreadPool.execute(new Runnable() {
					@Override
					public void run() {
						boolean set = false;
						try {
							WallpaperManager wm = WallpaperManager.getInstance(mContext);
							// Reads the entry again by the captured position and rebuilds the file
							// name with ".jpg", so it matches the name the preview screen saves
							// under.
							String wallpaperUrl = ((WallpaperInfo)wallpaperList.get(position)).wallpaperUrl;
							String downloadedWallpaperName = wallpaperUrl.substring(wallpaperUrl.lastIndexOf("/") + 1, wallpaperUrl.lastIndexOf(".")) + ".jpg";
							String url = BitmapUtils.WALLPAPER_PATH + "/" + downloadedWallpaperName;
							Bitmap wallpaper = BitmapFactory.decodeFile(url);
							wm.setBitmap(wallpaper);
							set = true;
						} catch (Exception e){
							e.printStackTrace();
						}
						// Copied into a final local so the UI-thread runnable can read the
						// outcome; any exception, including a missing file, leaves it false and
						// shows the failure message.
						final boolean wallpaperSet = set;
						((Activity)mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								wheel.stopSpinning();
								dialog.dismiss();
								Snackbar.make(holder.mImageView, mContext.getResources().getString(wallpaperSet ? R.string.setting_wall_success : R.string.setting_wall_failed), Snackbar.LENGTH_LONG).show();
							}
						});
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.wallpaper_item_layout, parent, false);
		WallpaperViewHolder viewHolder = new WallpaperViewHolder(view);
		return viewHolder;
	}


}
