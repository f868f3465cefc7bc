/*
 * Draws a circular reveal for a host view that routes its dispatchDraw here and supplies drawSuper
 * to run the normal child drawing. Callers set the circle with setOvalRect and call
 * effectAnimStarted. They then update the circle and invalidate each frame, and finish with
 * effectAnimFinished. Between start and finish the view's background is detached and stored. Type
 * 0 paints a filled circle beneath the children, and type 1 clips the children to the circle over
 * a solid fill.
 */
package com.android.launcher3.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dratetec.nougatlauncher.R;

public class RippleEffectHelp {

    private static final boolean DEBUG = false;
    private static final String TAG = "RippleEffectHelp";

    private Paint mPaint;
    /**
     * True only between effectAnimStarted and effectAnimFinished; while false, dispatchDraw just
     * forwards to drawSuper.
     */
    private boolean mIsAnim;
    private Context mContext;
    private View mPreviewView;
    private RectF mOvalRect;
    private Path mPath;
    private int mColor;
    /**
     * While animating, 0 and 1 select the drawing mode and any other value draws nothing.
     */
    private int mAnimType;

    private RippleEffectListener mRippleEffectListener;
    private Drawable mBack;

    /**
     * Padding of the detached background, used to keep the circle inside the area that background
     * left for content.
     */
    private Rect mBackGroundPadding;
    private Rect mTmpRect;

    public RippleEffectHelp(Context context, View view, RippleEffectListener rippleEffectListener) {
        mPreviewView = view;
        mContext = context;
        mRippleEffectListener = rippleEffectListener;
        init();
    }

    public void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mOvalRect = new RectF();
        mColor = mContext.getResources().getColor(R.color.quantum_panel_bg_color);
        mPaint.setColor(mColor);
        mBackGroundPadding = new Rect();
        mTmpRect = new Rect();
    }

    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(color);
    }

    public void setAnimType(int animType) {
        mAnimType = animType;
    }

    /**
     * Copies the rectangle and rebuilds the clip path from it; a null argument is ignored, leaving
     * the previous circle in place.
     */
    public void setOvalRect(RectF ovalRect) {
        if (ovalRect != null) {
            mOvalRect.set(ovalRect);
            if (mPath == null) {
                mPath = new Path();
            }
            mPath.reset();
            mPath.addOval(ovalRect, Path.Direction.CW);
        }        
    }

    public void effectAnimStarted() {
        mIsAnim = true;
        // The background is kept so effectAnimFinished can restore it, and its padding is read
        // before it is detached.
        mBack = mPreviewView.getBackground();
        if (mBack != null) {
            mBack.getPadding(mBackGroundPadding);
        }
        mPreviewView.setBackground(null);
        mPreviewView.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    public void effectAnimFinished() {
        mIsAnim = false;
        mPreviewView.setBackground(mBack);
        mPreviewView.invalidate();
    }

    public void dispatchDraw(Canvas canvas) {
        if (mIsAnim) {
            // anim type 0 fills a circle under the content, 1 clips the content to the circle
            if (mAnimType == 0) {
                drawNormal(canvas);
            } else if (mAnimType == 1) {
                drawSandwich(canvas);
            }
        } else {
            mRippleEffectListener.drawSuper(canvas);
        }
    }

    private void drawNormal(Canvas canvas) {
        if (mIsAnim) {
            int scrollX = 0;
            int scrollY = 0;
            scrollX = mPreviewView.getScrollX();
            scrollY = mPreviewView.getScrollY();
            int saved = canvas.save();
            // Shifting by the scroll offset pins the circle to the visible area; with scrollY 300,
            // a center at y 50 still lands 50 pixels below the view's top.
            boolean needsTranslate = scrollX != 0 || scrollY != 0;
            if (needsTranslate) {
                canvas.translate(scrollX, scrollY);
            }
            float cx = mOvalRect.centerX();
            float cy = mOvalRect.centerY();
            // The radius is half the oval's width, so a non-square oval is drawn as a circle of
            // that width.
            float r = mOvalRect.width() / 2;

            int size = mPreviewView.getWidth();
            int height = mPreviewView.getHeight();
            Rect r1 = mTmpRect;
            // For a 200-pixel-wide view with 10-pixel side padding, the clip spans x 10 to 190.
            r1.set(mBackGroundPadding.left, mBackGroundPadding.top, size - mBackGroundPadding.right, height
                            - mBackGroundPadding.bottom);
            canvas.clipRect(r1);
            canvas.drawCircle(cx, cy, r, mPaint);

            if (needsTranslate) {
                canvas.translate(-scrollX, -scrollY);
            }
            canvas.restoreToCount(saved);
        }
        mRippleEffectListener.drawSuper(canvas);

    }

    private void drawSandwich(Canvas canvas) {
        int saved = canvas.save();

        int scrollX = mPreviewView.getScrollX();
        int scrollY = mPreviewView.getScrollY();
        boolean needsTranslate = scrollX != 0 || scrollY != 0;
        if (needsTranslate) {
            canvas.translate(scrollX, scrollY);
        }
        // Both clips stay active while drawSuper runs below, so children are visible only inside
        // the circle and the padded rectangle.
        canvas.clipPath(mPath);
        int size = mPreviewView.getWidth();
        int height = mPreviewView.getHeight();
        Rect r1 = mTmpRect;
        r1.set(mBackGroundPadding.left, mBackGroundPadding.top, size - mBackGroundPadding.right, height
                        - mBackGroundPadding.bottom);

        canvas.clipRect(r1);
        canvas.drawColor(mColor);

        if (needsTranslate) {
            canvas.translate(-scrollX, -scrollY);
        }
        mRippleEffectListener.drawSuper(canvas);
        canvas.restoreToCount(saved);
    }

    public void invalidate() {
        mPreviewView.invalidate();
    }

    public interface RippleEffectListener {
        void drawSuper(Canvas canvas);
    }
}
