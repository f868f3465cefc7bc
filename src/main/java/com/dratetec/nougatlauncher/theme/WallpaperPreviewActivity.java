/*
 * Shows one wallpaper full screen with pinch zoom and offers to download it to local storage or
 * apply it as the system wallpaper. onCreate sets up the image loader, reads the URL and base name
 * from the intent, and checks whether a saved copy exists; setupView then loads the image at an
 * enlarged size and picks which button to show. The loaded bitmap in the wallpaper field is shared
 * by the download and apply paths, and both run on a one-thread executor and report back on the UI
 * thread. Downloading needs write-storage permission, so it only starts directly when the
 * permission is already held, and otherwise once the permission result comes back.
 */
package com.dratetec.nougatlauncher.theme;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.materialdialogs.core.MaterialDialog;
import com.example.materialdialogs.core.Theme;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetec.nougatlauncher.R;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.uprui.floatactionbutton.menu.FloatingActionButton;
import com.uprui.floatactionbutton.menu.FloatingActionMenu;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class WallpaperPreviewActivity extends AppCompatActivity {

	private static final String TAG = "WallpaperPreviewActivity";
	private static final String WALLPAPER_PATH = BitmapUtils.WALLPAPER_PATH;
	private FloatingActionButton fabDownload;
	private FloatingActionButton fabApply;
	private FloatingActionButton fabBack;
	private List<FloatingActionMenu> menus = new ArrayList<>();
	private Handler mUiHandler = new Handler();
	private String wallpaperName;
	private String path;
	private PhotoView wallpaperImage;
	private Bitmap wallpaper;
	/**
	 * Written on the worker thread after a save and read on the UI thread to switch the buttons.
	 */
	private boolean wallpaperDownloaded;
	private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private PhotoViewAttacher mAttacher;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Request code that ties the storage permission reply in onRequestPermissionsResult back to
	 * the download button.
	 */
	private final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 103;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the shared ImageLoader is configured before setupView asks
		// it for the image.
		initImageLoader(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_preview_layout);
		Intent intent = getIntent();
		path = intent.getStringExtra("wallpaperUrl");
		wallpaperName = intent.getStringExtra("wallpaperName");
		// The saved file is named after the base name from the intent plus ".jpg", the same name
		// that downloadWallpaper writes.
		if (BitmapUtils.isWallpaperExists(wallpaperName + ".jpg")){
			wallpaperDownloaded = true;
		}else{
			wallpaperDownloaded = false;
		}
		setupView();
	}

	private void setupView(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Asks for an image larger than the screen so zooming keeps detail, for example a
		// 1080x1920 display gives a target of 1620x3840.
		imageWidth = width * 3/2;
		imageHeight = height * 2;
		ImageSize mImageSize = new ImageSize(imageWidth, imageHeight);
		wallpaperImage = (PhotoView) findViewById(R.id.wallpaper_preview);
		// Both memory and disk caching are off here, so a full-size image is not kept in the cache
		// alongside the thumbnails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.app_default_wallpaper_thumb)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.cacheInMemory(false)
				.cacheOnDisc(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.loadImage(path, mImageSize, options, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				wallpaperImage.setImageBitmap(loadedImage);
				// Keeps the decoded bitmap, which both setWallpaper and downloadWallpaper use.
				wallpaper = loadedImage;
			}
		});
		mAttacher = new PhotoViewAttacher(wallpaperImage);
		// FIT_XY stretches the image to fill the view on both axes.
		mAttacher.setScaleType(ImageView.ScaleType.FIT_XY);
		FloatingActionMenu menuDown = (FloatingActionMenu) findViewById(R.id.menu_down);
		menus.add(menuDown);
		// The menu starts hidden and is shown 400 ms later; each further menu in the list would
		// wait another 150 ms.
		menuDown.hideMenuButton(false);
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
		// Only one of download and apply is visible at a time, based on whether the file already
		// exists.
		if (wallpaperDownloaded){
			fabDownload.setVisibility(View.GONE);
			fabApply.setVisibility(View.VISIBLE);
		}else{
			fabDownload.setVisibility(View.VISIBLE);
			fabApply.setVisibility(View.GONE);
		}
		fabDownload.setOnClickListener(clickListener);
		fabApply.setOnClickListener(clickListener);
		fabBack.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.fab_apply:
					setWallpaper();
					break;
				case R.id.fab_download:
					if (ContextCompat.checkSelfPermission(WallpaperPreviewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// When the user has refused before, an explanation dialog comes first and
						// its OK button makes the request; otherwise the request is made at once.
						if (ActivityCompat.shouldShowRequestPermissionRationale(WallpaperPreviewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							showMessageOKCancel(getString(R.string.permission_downloadwallpaper_explanation),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											ActivityCompat.requestPermissions(WallpaperPreviewActivity.this,
													new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
													MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
										}
									});
						} else {
							ActivityCompat.requestPermissions(WallpaperPreviewActivity.this,
									new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
									MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
						}
					} else {
						downloadWallpaper();
					}
					break;
				case R.id.fab_back:
					finish();
					break;
			}
		}
	};

	/**
	 * Applies the bitmap that was loaded for display, not the saved file, so it uses the enlarged
	 * size requested in setupView.
	 */
	private void setWallpaper(){
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.setting_wall_title))
				.customView(R.layout.set_wallpaper_progress, false)
				.theme(Theme.LIGHT);
		final MaterialDialog dialog = builder.build();
		final ProgressWheel wheel = (ProgressWheel) dialog.findViewById(R.id.progress_wheel);
		wheel.setBarColor(getResources().getColor(R.color.title_color));
		wheel.spin();
		mImageThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				boolean set = false;
				try {
					WallpaperManager wm = WallpaperManager.getInstance(WallpaperPreviewActivity.this);
					// Any exception is caught and reported through the failure snackbar.
					wm.setBitmap(wallpaper);
					set = true;
				} catch (Exception e){
					e.printStackTrace();
				}
				final boolean wallpaperSet = set;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						wheel.stopSpinning();
						dialog.dismiss();
						Snackbar.make(wallpaperImage, getResources().getString(wallpaperSet ? R.string.setting_wall_success : R.string.setting_wall_failed), Snackbar.LENGTH_LONG).show();
					}
				});
			}
		});
		dialog.show();
	}

	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(getString(R.string.permission_dialog_ok), okListener)
				.create()
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {
				// An empty result array counts as a denial, the same as an explicit refusal.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					downloadWallpaper();
				} else {
					Toast.makeText(this, getString(R.string.permission_downloadwallpaper_denied), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void downloadWallpaper(){
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.downloading_wall_title))
				.customView(R.layout.set_wallpaper_progress, false)
				.theme(Theme.LIGHT);
		final MaterialDialog dialog = builder.build();
		final ProgressWheel wheel = (ProgressWheel) dialog.findViewById(R.id.progress_wheel);
		wheel.setBarColor(getResources().getColor(R.color.title_color));
		wheel.spin();
		mImageThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try{
					saveFile(wallpaper, wallpaperName + ".jpg");
					// On success the buttons switch to apply; on any exception download stays
					// visible so the user can try again.
					wallpaperDownloaded = true;
				} catch (Exception e){
					wallpaperDownloaded = false;
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						wheel.stopSpinning();
						dialog.dismiss();
						if (wallpaperDownloaded){
							fabDownload.setVisibility(View.GONE);
							fabApply.setVisibility(View.VISIBLE);
							// Sets the same shared listener again on the apply button, which now
							// handles the apply action for the saved file.
							fabApply.setOnClickListener(clickListener);
							Snackbar.make(wallpaperImage, getResources().getString(R.string.download_wallpaper_success), Snackbar.LENGTH_LONG).show();
						}else{
							fabDownload.setVisibility(View.VISIBLE);
							fabApply.setVisibility(View.GONE);
							Snackbar.make(wallpaperImage, getResources().getString(R.string.download_wallpaper_failed), Snackbar.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		dialog.show();
	}

	/**
	 * Writes the bitmap as JPEG under WALLPAPER_PATH, creating the folder if needed, and throws
	 * IOException when the stream cannot be opened or written.
	 */
	public void saveFile(final Bitmap bm, final String fileName) throws IOException {
		File imageFile = new File(WALLPAPER_PATH + "/" + fileName);
		File parent = imageFile.getParentFile();
		if (parent != null && !parent.exists()){
			parent.mkdirs();
		}
		if (!imageFile.exists()){
			try {
				// A failure here is only logged; opening the FileOutputStream below then raises
				// the error to the caller.
				imageFile.createNewFile();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
		try {
			// Quality 30 of 100 trades image detail for a much smaller file.
			bm.compress(Bitmap.CompressFormat.JPEG, 30, bos);
			bos.flush();
		} finally {
			// Closing in finally releases the file handle even when compress or flush throws.
			bos.close();
		}
	}

	private static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.diskCacheSize(10 * 1024 * 1024)
				.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown lets a running or queued save or apply finish but refuses new tasks.
		mImageThreadPool.shutdown();
	}
}
