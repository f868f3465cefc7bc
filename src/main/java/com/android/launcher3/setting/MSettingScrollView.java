/*
 * A ScrollView that restyles its overscroll effects and reports each scroll change with a
 * direction code. The XML-inflation constructor reaches into the platform ScrollView's private top
 * and bottom edge-effect fields by reflection and replaces or tints their edge and glow drawables.
 * Each of the four steps catches any exception and logs it, so on a platform without those fields
 * the default effects stay. onScrollChanged forwards every change to an optional listener set
 * through setOnScrollChangedListener.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dratetec.nougatlauncher.R;

import java.lang.reflect.Field;

public class MSettingScrollView extends ScrollView{

	    /**
	     * Direction codes passed as the what argument to the listener.
	     */
	    public static final int SCROLL_UP=1;
	    public static final int SCROLL_DOWN=2;
	    private OnScrollChangedListener mOnScrollChangedListener;
	    
	    
	    public MSettingScrollView(Context context) {
	        super(context);
	    }

	    /**
	     * Only this constructor restyles the effects; the one- and three-argument constructors
	     * keep the platform defaults. It passes the platform scroll view style attribute as the
	     * default style.
	     */
	    public MSettingScrollView(Context context, AttributeSet attrs) {
	        super(context, attrs, android.R.attr.scrollViewStyle);
	        setNewTopEdgeEffect(context);
	        setNewTopGlowEffect(context);
	        setNewBottomEdgeEffect(context);
	        setNewBottomGlowEffect(context);
	    }

	    public MSettingScrollView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }
	    
	    /**
	     * Reads mEdgeGlowTop from ScrollView, then the mEdge field declared on that object's own
	     * type, and puts in a new drawable from resources with a SRC_IN color filter and alpha 1
	     * out of 255. A missing field throws NoSuchFieldException, which is caught and logged.
	     */
	    private void setNewTopEdgeEffect(Context context){
	    	try {
				String className="android.widget.ScrollView";
				Class ScrollViewClass=Class.forName(className);
				Field mEdgeTopfield=ScrollViewClass.getDeclaredField("mEdgeGlowTop");
				mEdgeTopfield.setAccessible(true);
				Object obj=mEdgeTopfield.get(this);
				mEdgeTopfield=mEdgeTopfield.getType().getDeclaredField("mEdge");
				mEdgeTopfield.setAccessible(true);
				Drawable drawable=(Drawable)mEdgeTopfield.get(obj);
				Drawable edgeTopDrawable = context.getResources().getDrawable(R.drawable.m_setting_overscroll_edge);
				edgeTopDrawable.setColorFilter(Color.parseColor("#00000000"), PorterDuff.Mode.SRC_IN);
				edgeTopDrawable.setAlpha(1);
				mEdgeTopfield.set(obj,edgeTopDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    
	    /**
	     * Keeps the top effect's existing mGlow drawable and only applies a SRC_IN color filter to
	     * it; setting the field afterwards stores the same object back.
	     */
	    private void setNewTopGlowEffect(Context context){
	    	try {
				String className="android.widget.ScrollView";
				Class ScrollViewClass=Class.forName(className);
				Field mEdgeTopfield=ScrollViewClass.getDeclaredField("mEdgeGlowTop");
				mEdgeTopfield.setAccessible(true);
				Object obj=mEdgeTopfield.get(this);
				mEdgeTopfield=mEdgeTopfield.getType().getDeclaredField("mGlow");
				mEdgeTopfield.setAccessible(true);
				Drawable glowTopDrawable =(Drawable)mEdgeTopfield.get(obj);
				glowTopDrawable.setColorFilter(Color.parseColor("#FF414141"), PorterDuff.Mode.SRC_IN);
				mEdgeTopfield.set(obj,glowTopDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    
	    /**
	     * Same steps as the top edge but on mEdgeGlowBottom; unlike the top, no alpha is set on
	     * the new drawable.
	     */
	    private void setNewBottomEdgeEffect(Context context){
	    	try {
				String className="android.widget.ScrollView";
				Class ScrollViewClass=Class.forName(className);
				Field mEdgeBottomField=ScrollViewClass.getDeclaredField("mEdgeGlowBottom");
				mEdgeBottomField.setAccessible(true);
				Object bottomObj=mEdgeBottomField.get(this);
				mEdgeBottomField=mEdgeBottomField.getType().getDeclaredField("mEdge");
				mEdgeBottomField.setAccessible(true);
				Drawable drawable=(Drawable)mEdgeBottomField.get(bottomObj);
				Drawable edgeBottomDrawable = context.getResources().getDrawable(R.drawable.m_setting_overscroll_edge);
				edgeBottomDrawable.setColorFilter(Color.parseColor("#00000000"), PorterDuff.Mode.SRC_IN);
				mEdgeBottomField.set(bottomObj,edgeBottomDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    
	    /**
	     * Mirrors setNewTopGlowEffect for the bottom effect, tinting the existing glow drawable in
	     * place.
	     */
	    private void setNewBottomGlowEffect(Context context){
	    	try {
				String className="android.widget.ScrollView";
				Class ScrollViewClass=Class.forName(className);
				Field mEdgeBottomField=ScrollViewClass.getDeclaredField("mEdgeGlowBottom");
				mEdgeBottomField.setAccessible(true);
				Object bottomObj=mEdgeBottomField.get(this);
				mEdgeBottomField=mEdgeBottomField.getType().getDeclaredField("mGlow");
				mEdgeBottomField.setAccessible(true);
				Drawable glowBottomDrawable =(Drawable)mEdgeBottomField.get(bottomObj);
				glowBottomDrawable.setColorFilter(Color.parseColor("#FF414141"), PorterDuff.Mode.SRC_IN);
				mEdgeBottomField.set(bottomObj,glowBottomDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }

	    @Override
	    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
	        super.onScrollChanged(x, y, oldx, oldy);
	        // With no listener nothing is reported; passing null to the setter turns reporting
	        // off.
	        if (mOnScrollChangedListener != null) {
	            // A larger y, meaning the scroll offset grew, reports SCROLL_UP; an equal or
	            // smaller y reports SCROLL_DOWN.
	            int what=(y>oldy)? SCROLL_UP:SCROLL_DOWN;
	            mOnScrollChangedListener.onScrollChanged(this, what, x, y, oldx, oldy);
	        }
	    }

	    public void setOnScrollChangedListener(OnScrollChangedListener l) {
	        mOnScrollChangedListener = l;
	    }

	    /**
	     * Receives the view, the direction code, and the new and old scroll offsets.
	     */
	    public static interface OnScrollChangedListener {
	        public void onScrollChanged(ScrollView scrollView, int what, int x, int y, int oldx, int oldy);
	    }
	}
