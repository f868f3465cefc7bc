/*
 * Serves a live wallpaper whose engine either paints a bundled image straight onto the wallpaper
 * surface or installs that image as the static system wallpaper. onCreateEngine stores the display
 * size and metrics before building the engine, and drawBitmap reads those stored metrics, so an
 * engine must have been created first. The engine keeps a creation counter in SharedPreferences:
 * the constructor loads it, onCreate increments and commits it, onDestroy resets it to 0, and the
 * surface callbacks choose their action by its parity.
 */
package com.dratetec.nougatlauncher.livewallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dratetec.nougatlauncher.R;

import java.io.IOException;

public class LiveWallpaperService extends WallpaperService {

    public static final String TAG = "LiveWallpaperService";

    private DisplayMetrics displaymetrics;

    private int widthPixels;
    private int heightPixels;

    /**
     * Static accessors for the display size stored in onCreateEngine; they return 0 until that
     * method has run.
     */
    public static int getWidthPixels(LiveWallpaperService wallpaperService) {
        return wallpaperService.widthPixels;
    }

    public static int getHeightPixels(LiveWallpaperService wallpaperService) {
        return wallpaperService.heightPixels;
    }

    @Override
    public Engine onCreateEngine() {
        displaymetrics = getApplicationContext().getResources().getDisplayMetrics();

        widthPixels = displaymetrics.widthPixels;
        heightPixels = displaymetrics.heightPixels;

        return new RuiWallpaperEngine(this);
    }

    public static Bitmap drawBitmap(LiveWallpaperService wallpaperService,Context context, Bitmap bitmap, int width, int height){
        return wallpaperService.drawBitmap(context, bitmap, width, height);
    }

    /**
     * Returns a width-by-height RGB_565 bitmap, which has no alpha channel, with the source image
     * centred on it, or null for a null source. The rectangle named src is really the destination
     * rectangle and starts at the image's native size.
     */
    private Bitmap drawBitmap(Context context, Bitmap bitmap, int width, int height) {
        if (bitmap == null)
            return null;

        bitmap.setDensity(displaymetrics.densityDpi);

        Bitmap result = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        result.setDensity(displaymetrics.densityDpi);
        Canvas canvas = new Canvas(result);
        canvas.setDensity(displaymetrics.densityDpi);

        Rect src = new Rect();
        src.top = 0;
        src.left = 0;
        src.right = bitmap.getWidth();
        src.bottom = bitmap.getHeight();

        int offX = width - src.right;
        int offY = height - src.bottom;
        // When the target is larger on at least one axis, the image is scaled by the axis with the
        // bigger gap. Example: a 500x1000 image on 1080x1920 gives offX 580 and offY 920, so scale
        // = 1920/1000 = 1.92, the rectangle becomes 960x1920 and offX becomes 120. An image larger
        // on both axes keeps its native size.
        if (offX > 0 || offY > 0) {
            float scaleX = 0, scaleY = 0, scale = 0;

            if (offX > offY) {
                scaleX = (float) width / (float) src.right;
            } else {
                scaleY = (float) height / (float) src.bottom;
            }

            if (scaleX > scaleY) {
                scale = scaleX;
            } else {
                scale = scaleY;
            }

            src.right = (int) ((float) src.right * scale);
            src.bottom = (int) ((float) src.bottom * scale);

            offX = width - src.right;
            offY = height - src.bottom;
        }
        // Centres the rectangle, so in the example it moves 60 pixels right. Negative offsets move
        // it left and up, which centres an oversized image and lets its edges fall outside the
        // result.
        src.offset(offX / 2, offY / 2);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // A null source rectangle draws the whole image, stretched into the destination rectangle.
        canvas.drawBitmap(bitmap, null, src, paint);
        return result;
    }

    private class RuiWallpaperEngine extends Engine {
        private final SurfaceHolder mSurfaceHolder = getSurfaceHolder();
        private Bitmap RUIbitmap;
        private Paint paint;
        private Matrix matrix;
        private int createCount;
        private SharedPreferences sp;
        private LiveWallpaperService mLiveWallpaperService;

        public RuiWallpaperEngine(LiveWallpaperService liveWallpaperService) {
            super();

            mLiveWallpaperService = liveWallpaperService;
            paint = new Paint();
            matrix = new Matrix();
            RUIbitmap = ((BitmapDrawable) mLiveWallpaperService.getResources().getDrawable(R.mipmap.wallpaper)).getBitmap();

            sp = mLiveWallpaperService.getApplicationContext().getSharedPreferences("create_engine", Context.MODE_PRIVATE);
            createCount = sp.getInt("create_engine", 0);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            createCount++;
            // commit() writes synchronously, so the next engine's constructor reads the updated
            // count.
            sp.edit().putInt("create_engine", createCount).commit();
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            createCount = 0;
            sp.edit().putInt("create_engine", createCount).commit();
            super.onDestroy();
        }

        /**
         * An odd count paints the image onto the surface. onCreate runs before the surface
         * callbacks, so a stored 0 becomes 1 and this path is taken.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // 创建次数为奇数时直接把图片画到Surface上
            if (createCount % 2 == 1) {
                drawRuiBitmap();
            }
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            // An even count installs the image as the system wallpaper instead of painting it.
            if (createCount % 2 == 0) {
                setWallpaper();
            }
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
        }

        /**
         * lockCanvas can return null when the surface is not ready, and then nothing is drawn or
         * posted. The finally block releases the surface even if drawing throws. The matrix is
         * never changed, so the image is drawn unscaled from the top-left corner.
         */
        private void drawRuiBitmap() {
            Canvas canvas = null;
            try {
                canvas = mSurfaceHolder.lockCanvas();
                synchronized (mSurfaceHolder) {
                    if (canvas != null) {
                        canvas.save();
                        canvas.drawBitmap(RUIbitmap, matrix, paint);
                        canvas.restore();
                    }
                }
            } finally {
                if (canvas != null) {
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }



        /**
         * Replaces the system wallpaper with the bundled image; an IOException is only printed.
         */
        private void setWallpaper() {
            WallpaperManager wpm = WallpaperManager.getInstance(mLiveWallpaperService.getApplicationContext());
            try {
                wpm.setBitmap(RUIbitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
