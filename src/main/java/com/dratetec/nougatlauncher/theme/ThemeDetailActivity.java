/*
 * Shows the details of one theme passed in by intent extras: its name, its icon, and a preview
 * screenshot set inside a drawn phone frame. A button opens the theme's Play Store page. onCreate
 * sizes the preview area from the screen's pixel metrics and adds the frame and screenshot views
 * in code. It then starts Volley image requests for both pictures through one request queue, which
 * onDestroy stops. DrawableToBitmap is a standalone static helper.
 */
package com.dratetec.nougatlauncher.theme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dratetec.nougatlauncher.R;

public class ThemeDetailActivity extends Activity implements View.OnClickListener {
    private RequestQueue mQueue;
    private com.android.volley.toolbox.ImageLoader imageLoader;
    private int windowWidth;
    private int windowHeight;
    private String themeName;
    private String packageName;
    private String themePreviewUrl;
    private String themeIconUrl;

    private TextView themeNameText;
    private Bitmap themePreviewImage;
    private Bitmap themeIconImage;

    private RelativeLayout previewLayout;
    private ImageView previewFrame;
    private ImageView themePreviewImageView;
    private ImageView themeIcon;
    private ImageView titleBack;
    private Button downloadButton;

    private static final String TAG = "ThemeDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_detail_activity);
        // All sizes below are raw pixels from the display metrics, not dp.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        windowWidth = dm.widthPixels;
        windowHeight = dm.heightPixels;
        mQueue = Volley.newRequestQueue(this);
        // One queue serves both image requests, and BitmapCache is handed to the loader as its
        // image cache.
        imageLoader = new ImageLoader(mQueue, new BitmapCache());

        Intent intent = getIntent();
        themeName = intent.getStringExtra("themeName");
        packageName = intent.getStringExtra("packageName");
        themePreviewUrl = intent.getStringExtra("themePreviewUrl");
        themeIconUrl = intent.getStringExtra("themeIconUrl");

        titleBack = (ImageView) findViewById(R.id.title_back);
        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        // The preview area spans the full width and 58% of the height, truncated; a height of 1920
        // px gives 1113.
        LinearLayout.LayoutParams previewLp = new LinearLayout.LayoutParams(windowWidth, (int) (windowHeight*0.58));
        previewLayout.setLayoutParams(previewLp);
        previewLayout.setBackgroundColor(Color.parseColor("#a2a2a2"));

        previewFrame = new ImageView(this);
        // The frame is 65% of the width and 80% of the window height, centred horizontally with a
        // 60 px top margin. CENTER_INSIDE shrinks the drawable to fit but never enlarges it.
        RelativeLayout.LayoutParams previewFrameLp = new RelativeLayout.LayoutParams((int) (windowWidth*0.65), (int) (windowHeight *0.8));
        previewFrameLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        previewFrameLp.topMargin = 60;
        previewFrame.setLayoutParams(previewFrameLp);
        previewFrame.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        previewFrame.setImageResource(R.drawable.themeshop_detail_phone_frame);
        previewLayout.addView(previewFrame);

        // Measure the phone frame so the preview image can be fitted inside it
        previewFrame.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so these sizes come from the frame drawable's
        // own size, not from the layout params above.
        int previewFrameWidth = previewFrame.getMeasuredWidth();
        int previewFrameHeight = previewFrame.getMeasuredHeight();
        themePreviewImageView = new ImageView(this);
        // The screenshot is 68 px narrower and 80 px shorter than the frame, and the left margin
        // centres it. A 1080 px window and a 600 px frame give a 532-wide image at (1080 - 532) /
        // 2 = 274.
        RelativeLayout.LayoutParams previewImageLp = new RelativeLayout.LayoutParams(previewFrameWidth - 68, previewFrameHeight - 80);
        previewImageLp.leftMargin = (windowWidth - (previewFrameWidth - 68))/2;
        previewImageLp.topMargin = 130;
        themePreviewImageView.setLayoutParams(previewImageLp);
        // FIT_XY stretches the screenshot to exactly the inset size, ignoring its aspect ratio.
        themePreviewImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Volley shows ic_launcher until the response arrives and ic_empty if the request fails.
        ImageLoader.ImageListener previewListener = ImageLoader.getImageListener(themePreviewImageView, R.drawable.ic_launcher, R.drawable.ic_empty);
        imageLoader.get(themePreviewUrl, previewListener);
        previewLayout.addView(themePreviewImageView);

        downloadButton = (Button) findViewById(R.id.download_button);

        titleBack.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        themeIcon = (ImageView) findViewById(R.id.theme_icon);
        themeNameText = (TextView) findViewById(R.id.theme_name);

        ImageLoader.ImageListener iconListener = ImageLoader.getImageListener(themeIcon, R.drawable.ic_launcher, R.drawable.ic_empty);
        imageLoader.get(themeIconUrl, iconListener);

        themeNameText.setText(themeName);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.download_button:
                // The referrer is URL-encoded so that its '=' stays inside the referrer parameter
                // of the outer query.
                String from = "&referrer=utm_source%3DNLauncher";
                String googleplayUrl = "https://play.google.com/store/apps/details?id=" + packageName + from;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(googleplayUrl));
                    // Targets the Play Store app's activity directly. If that activity is missing,
                    // startActivity throws ActivityNotFoundException and the catch below retries
                    // with an implicit intent.
                    intent.setComponent(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"));
                    startActivity(intent);
                } catch (Exception e) {
                    // Play Store app not available; fall back to any handler for the URL
                    try {
                        // An implicit view intent lets any app that handles the https URL, such as
                        // a browser, open it; if none does, the click has no effect.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleplayUrl));
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                }

            default:
                break;
        }
    }


    /**
     * Renders a drawable at its intrinsic size into a new bitmap. Opaque drawables get RGB_565 at
     * 2 bytes per pixel, others get ARGB_8888 to keep alpha. The bounds are saved and restored, so
     * the drawable draws as before wherever else it is used. A drawable with no intrinsic size
     * reports -1, and createBitmap then throws IllegalArgumentException.
     */
    public static Bitmap DrawableToBitmap(Drawable drawable) {
        Rect oldBounds = drawable.getBounds();
        int oldLeft = oldBounds.left;
        int oldTop = oldBounds.top;
        int oldRight = oldBounds.right;
        int oldBottom = oldBounds.bottom;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 :
                        Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(oldLeft, oldTop, oldRight, oldBottom);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further image requests are processed once the
        // activity is gone.
        mQueue.stop();
    }
}
