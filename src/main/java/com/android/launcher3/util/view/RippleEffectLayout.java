package com.android.launcher3.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.launcher3.util.RippleEffectHelp;

/**
 * A layout whose drawing goes through RippleEffectHelp while a reveal runs: type 0 fills a
 * growing circle under the content, type 1 clips the content to it.
 */
public class RippleEffectLayout extends FrameLayout implements RippleEffectHelp.RippleEffectListener {

    private final RippleEffectHelp mHelp;

    public RippleEffectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelp = new RippleEffectHelp(context, this, this);
    }

    public void setAnimType(int animType) {
        mHelp.setAnimType(animType);
    }

    public void setOvalRect(RectF rect) {
        mHelp.setOvalRect(rect);
    }

    public void effectAnimStarted() {
        mHelp.effectAnimStarted();
    }

    public void effectAnimFinished() {
        mHelp.effectAnimFinished();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mHelp.dispatchDraw(canvas);
    }

    @Override
    public void drawSuper(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
