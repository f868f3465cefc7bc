/*
 * Describes how a count badge looks and builds the drawable that paints it. A style helper's apply
 * writes badgeType, colors, stroke, corner radius and shadow flag into a BadgeSettings.
 * BadgeMearsureHelp then picks text size and padding from badgeTextSizeType and badgeType and
 * measures the count string. BadgeDrawable uses those measures to build a GradientDrawable
 * background, rasterized into a FastBitmapDrawable with a shadow when needShadow is set, and draws
 * the count centered on it. BadgeDrawable and its measure helper hold a reference to the same
 * settings object, so updateBadgeSettings has to run after that object changes.
 */
package com.android.launcher3.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.android.launcher3.FastBitmapDrawable;
import com.facebook.R;

public class BadgeSettings extends MBasePageViewSettings {

    private static final String TAG = "BadgeSettings";

    public static final ComponentName PROVIDER_PLUGIN_UNREAD =
            new ComponentName("com.dratetec.nougatlauncher.plugin.notification", "me.nlauncher.notifier.MainActivity");

    /**
     * Checked on every draw; while false nothing is painted, whatever the count.
     */
    public boolean enable;

    public static final int BADGETYPE_MATERIAL = 0;
    public static final int BADGETYPE_CLASSIC = 1;
    public static final int BADGETYPE_HOLO = 2;
    public static final int BADGETYPE_CUSTOM = 3;

    /**
     * One of the BADGETYPE_ codes. The classic type gets a circular background and no horizontal
     * text padding.
     */
    public int badgeType;

    public static final int BADGEPOS_LEFTTOP = 0;
    public static final int BADGEPOS_RIGHTTOP = 1;
    public static final int BADGEPOS_RIGHTBOTTOM = 2;
    public static final int BADGEPOS_LEFTBOTTOM = 3;

    public int badgePos;

    public static final int BADGESIZE_LARGE = 0;
    public static final int BADGESIZE_MEDIUM = 1;
    public static final int BADGESIZE_SMALL = 2;

    /**
     * One of the BADGESIZE_ codes. Unknown values fall back to the small text size and small
     * padding.
     */
    public int badgeTextSizeType;

    public int shadowSize;
    public int strokeWidth;
    public int strokeColor;
    public int fillColor;

    public int cornerRadius;
    public int textColor;
    public boolean needShadow;


    public static final int DEFAULT_CORNERRADIUS = 4;
    public static final int DEFAULT_POS = BADGEPOS_RIGHTTOP;
    /**
     * 2 is BADGESIZE_SMALL and 1 is BADGETYPE_CLASSIC.
     */
    public static final int DEFAULT_TEXTSIZE_TYPE = 2;
    public static final int DEFAULT_TYPE = 1;


    /**
     * Sets only position and text-size defaults. badgeType stays at its default 0
     * (BADGETYPE_MATERIAL) and enable stays false until a style helper or caller sets them.
     */
    public BadgeSettings(){
        type = "badge_setting";
        badgePos = DEFAULT_POS;
        badgeTextSizeType = DEFAULT_TEXTSIZE_TYPE ;
    }


    /**
     * Caches the count string, its measured sizes and the background, so draw only paints. Sizes
     * are recomputed only by the constructor, updateBadgeSettings and setBadgeCounts.
     */
    public static class BadgeDrawable{

        private static final String MORE = "999+";
        private Paint mPaint;

        private Drawable mBadgeBg;

        private BadgeSettings mBadgeSettings;

        private int mBadgeCounts;
        private String mBadgeStr;
        private int mTextWidth;
        private int mTextHeight;
        private int mWidth;
        private int mHeight;

        private Rect mBounds;
        private Rect mTextBounds;

        private BadgeMearsureHelp mBadgeMearsureHelp;

        /**
         * Measures first and builds the background afterwards. Width and height are then re-read
         * from the background's bounds because generateBadgeBackground may enlarge them, for
         * example to a square for a single digit.
         */
        public BadgeDrawable(Context context , BadgeSettings badgeSettings , int badgeCounts ){

            mBadgeSettings = badgeSettings;
            mBadgeMearsureHelp = new BadgeMearsureHelp(context , badgeSettings);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(mBadgeMearsureHelp.getBadgeTextSize());
            mPaint.setColor(badgeSettings.textColor);
            mPaint.setTextAlign(Paint.Align.CENTER);

            mBadgeCounts = badgeCounts;
            mBadgeStr = getBadgeStr(mBadgeCounts);
            mTextWidth = (int)mBadgeMearsureHelp.mearsureTextWidth(mPaint, mBadgeStr);
            mTextHeight = mBadgeMearsureHelp.mearsureTextHeight(mPaint, mBadgeStr);
            mWidth = (int)mBadgeMearsureHelp.calculateBadgeWidth(mPaint, mBadgeStr);
            mHeight = (int)mBadgeMearsureHelp.calculateBadgeHeight(mPaint, mBadgeStr);

            mBadgeBg = generateBadgeBackground(mWidth , mHeight , badgeSettings);

            mWidth = mBadgeBg.getBounds().width();
            mHeight = mBadgeBg.getBounds().height();

            mBounds = new Rect(0 , 0 , mWidth ,mHeight );
            // Copies the helper's shared rectangle, which the next measuring call would otherwise
            // overwrite.
            mTextBounds = new Rect(mBadgeMearsureHelp.calculateBadgeTextBounds(mPaint , mBadgeStr));
        }

        /**
         * Re-applies text size and color to the paint and rebuilds the background for the current
         * string, picking up changes made to the shared settings.
         */
        public void updateBadgeSettings(){


            mPaint.setTextSize(mBadgeMearsureHelp.getBadgeTextSize());
            mPaint.setColor(mBadgeSettings.textColor);
            mTextWidth = (int)mBadgeMearsureHelp.mearsureTextWidth(mPaint, mBadgeStr);
            mTextHeight = mBadgeMearsureHelp.mearsureTextHeight(mPaint, mBadgeStr);
            mWidth = (int)mBadgeMearsureHelp.calculateBadgeWidth(mPaint, mBadgeStr);
            mHeight = (int)mBadgeMearsureHelp.calculateBadgeHeight(mPaint, mBadgeStr);

            mBadgeBg = generateBadgeBackground(mWidth , mHeight , mBadgeSettings);

            mWidth = mBadgeBg.getBounds().width();
            mHeight = mBadgeBg.getBounds().height();

            mBounds.set(0 , 0 , mWidth ,mHeight);

        }


        public void setBadgeCounts(int badgeCounts){
            mBadgeCounts = badgeCounts;

            String badgeStr = getBadgeStr(badgeCounts);

            // Only a change in string length rebuilds the background. For example, 5 to 7 keeps
            // the size, while 9 to 10 or 999 to 1000 (shown as 999+) rebuilds it.
            if(badgeStr.length()!=mBadgeStr.length()){
                mTextWidth = (int)mBadgeMearsureHelp.mearsureTextWidth(mPaint, badgeStr);
                mTextHeight = mBadgeMearsureHelp.mearsureTextHeight(mPaint, badgeStr);
                mWidth = (int)mBadgeMearsureHelp.calculateBadgeWidth(mPaint, badgeStr);
                mHeight = (int)mBadgeMearsureHelp.calculateBadgeHeight(mPaint, badgeStr);
                mBadgeBg = generateBadgeBackground(mWidth , mHeight , mBadgeSettings);

                mWidth = mBadgeBg.getBounds().width();
                mHeight = mBadgeBg.getBounds().height();
                mBounds.set(0 , 0 , mWidth ,mHeight);
            }
            mBadgeStr = badgeStr;
            // Text bounds are refreshed for every new string, even when the background is kept.
            mTextBounds = new Rect(mBadgeMearsureHelp.calculateBadgeTextBounds(mPaint , mBadgeStr));

        }


        public int getWidth(){
            return mWidth;
        }

        public int getHeight(){
            return mHeight;
        }

        public void draw(Canvas canvas){

            // A zero count or a disabled badge paints nothing. Otherwise the background is drawn
            // at its own bounds from the canvas origin.
            if(!mBadgeSettings.enable || mBadgeCounts==0 ){
                return;
            }

            mBadgeBg.draw(canvas);


            // The paint is center-aligned, so the x passed to drawText is the middle of the badge.
            int centerX = mWidth / 2  ;
            int baseline = getBaseLine(mPaint ,mBounds);


            canvas.drawText(mBadgeStr , centerX , baseline , mPaint);
        }

        /**
         * Centers the font's box between the target's top and bottom. For example, a target of
         * 0..40 with font top -30 and bottom 8 gives (40 + 0 - 8 + 30) / 2 = 31, so the box spans
         * 1 to 39.
         */
        public static int getBaseLine(Paint p ,Rect target) {

            Paint.FontMetricsInt fontMetricsInt =  p.getFontMetricsInt();
            int baseline = (target.bottom+ target.top -  fontMetricsInt.bottom-fontMetricsInt.top) / 2;
            return baseline;
        }

        public Drawable generateBadgeBackground(int width , int height ,BadgeSettings badgeSettings){
            GradientDrawable drawable ;

            drawable = new GradientDrawable();

            int w = 0;
            int h = 0;
            // Raises the width to at least the height, so short text never yields a badge narrower
            // than it is tall.
            if(width<height){
                w = height;
            }else{
                w = width ;
            }

            // Classic badges become a circle whose side is the larger dimension, so 20 by 30
            // becomes 30 by 30. Other types keep the measured height, so 50 by 30 stays a 50 by 30
            // rectangle.
            if(badgeSettings.badgeType == BADGETYPE_CLASSIC){
                drawable.setShape(GradientDrawable.OVAL);
                h = Math.max(w , height);
                w = h;
            }else{
                drawable.setShape(GradientDrawable.RECTANGLE);
                h = height;
            }

            // Bounds must be set before the shape is drawn into the bitmap below. Without a
            // shadow, these are also the bounds the caller reads as the badge size.
            drawable.setBounds(0 , 0 , w , h);
            drawable.setCornerRadius(badgeSettings.cornerRadius);
            drawable.setColor(badgeSettings.fillColor);
            drawable.setStroke(badgeSettings.strokeWidth , badgeSettings.strokeColor);

            Drawable badge ;
            if(badgeSettings.needShadow){
                // The bitmap is 4 px taller than the shape, leaving 4 empty rows below it that
                // match the shadow padding passed next.
                Bitmap b = Bitmap.createBitmap(w , h+4 ,Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                drawable.draw(c);
                FastBitmapDrawable shadow = new FastBitmapDrawable(b);
                int shadowPadding = 4;
                shadow.setShadow(4 , 0 , shadowPadding , 0xFFFF0000);
                badge = shadow;
            }else{
                badge = drawable;
            }

            return badge;
        }


        /**
         * Counts below 1000 are shown in full, so 42 gives "42"; 1000 and above collapse to
         * "999+".
         */
        public static String getBadgeStr(int counts){
            return counts<1000 ? "" + counts  : MORE;
        }
    }


    /**
     * Declares apply(Context, BadgeSettings) as an instance method; the style helpers below offer
     * the same signature as static methods.
     */
    public static abstract class BadgeCreateHelp{
        public abstract void apply(Context context , BadgeSettings badgeSettings );
    }


    public static class ClassicBadgeHelp{

        public static final int strokColor = 0xFF2196F3;
        public static final int fillColor = 0;

        /**
         * Like the other style helpers, writes only the fields listed here. enable, badgePos,
         * badgeTextSizeType and, for this style, shadowSize keep their previous values.
         */
        public static void apply(Context context , BadgeSettings badgeSettings ){
            Resources res = context.getResources();
            badgeSettings.badgeType = BADGETYPE_CLASSIC;
            badgeSettings.fillColor = res.getColor(android.R.color.holo_red_light);
            badgeSettings.strokeColor = res.getColor(android.R.color.white);
            badgeSettings.textColor = res.getColor(android.R.color.white);
            badgeSettings.cornerRadius = 2;
            badgeSettings.needShadow = false;
            badgeSettings.strokeWidth = res.getDimensionPixelSize(R.dimen.badge_stroke_width);

        }


    }

    public static class MaterialBadgeHelp {

        /**
         * The only one of the four styles that turns on needShadow; it uses no stroke and reads
         * shadowSize from a dimension resource.
         */
        public static void apply(Context context , BadgeSettings badgeSettings ){
            Resources res = context.getResources();
            badgeSettings.badgeType = BADGETYPE_MATERIAL;
            badgeSettings.fillColor = res.getColor(android.R.color.holo_red_light);
            badgeSettings.strokeColor = 0;
            badgeSettings.needShadow = true;
            badgeSettings.cornerRadius = 2;
            badgeSettings.textColor = 0xFF000000;
            badgeSettings.strokeWidth = 0;
            badgeSettings.shadowSize = res.getDimensionPixelSize(R.dimen.badge_shadow_size);
        }

    }




    public static class HoloBadgeHelp {


        public static void apply(Context context , BadgeSettings badgeSettings ){
            Resources res = context.getResources();

            badgeSettings.badgeType = BADGETYPE_HOLO;
            badgeSettings.fillColor = 0xFF000000;
            badgeSettings.strokeColor = res.getColor(android.R.color.holo_blue_dark);
            badgeSettings.cornerRadius = 2;
            badgeSettings.textColor = 0xFFFFFFFF;
            badgeSettings.needShadow = false;
            badgeSettings.strokeWidth = res.getDimensionPixelSize(R.dimen.badge_stroke_width);
        }


    }

    public static class CustomBadgeHelp {


        public static void apply(Context context , BadgeSettings badgeSettings ){
            Resources res = context.getResources();
            badgeSettings.badgeType = BADGETYPE_CUSTOM;

            badgeSettings.fillColor = res.getColor(android.R.color.white);
            badgeSettings.strokeColor = res.getColor(android.R.color.black);
            badgeSettings.textColor = res.getColor(android.R.color.black);
            badgeSettings.needShadow = false;
            badgeSettings.strokeWidth = res.getDimensionPixelSize(R.dimen.badge_stroke_width);
            // The largest corner radius of the four styles.
            badgeSettings.cornerRadius = 8;

        }
    }






    /**
     * Resolves dimension resources once at construction. badgeType and badgeTextSizeType are read
     * from the settings on every call, so a size or type change takes effect without a new helper.
     */
    public static class BadgeMearsureHelp{


        BadgeSettings mBadgeSettings;

        private int largeBadgeTextSize;
        private int mediumBadgeTextSize;
        private int smallBadgeTextSize;
        private int largerBadgeSpace;
        private int mediumBadgeSpace;
        private int smallBadgeSpace;

        private Rect tmpRect ;

        public BadgeMearsureHelp ( Context context  , BadgeSettings badgeSettings ){
            Resources res = context.getResources();

            mBadgeSettings = badgeSettings;
            largeBadgeTextSize = res.getDimensionPixelSize(R.dimen.badge_text_size_large);
            mediumBadgeTextSize = res.getDimensionPixelSize(R.dimen.badge_text_size_medium);
            smallBadgeTextSize = res.getDimensionPixelSize(R.dimen.badge_text_size_small);
            largerBadgeSpace = res.getDimensionPixelSize(R.dimen.badge_space_large);
            mediumBadgeSpace = res.getDimensionPixelOffset(R.dimen.badge_space_medium);
            smallBadgeSpace = res.getDimensionPixelSize(R.dimen.badge_space_small);
            tmpRect = new Rect();


        }

        public int getBadgeTextSize(){

            int result = 0;
            switch(mBadgeSettings.badgeTextSizeType){
                case BADGESIZE_LARGE :
                    result = largeBadgeTextSize;
                    break;
                case BADGESIZE_MEDIUM :
                    result = mediumBadgeTextSize;
                    break;
                case BADGESIZE_SMALL :
                    result = smallBadgeTextSize;
                    break;
                default:
                    result = smallBadgeTextSize;
            }
            return result;
        }

        public int getTextSpace (){
            int space = 0;
            // Classic badges get no horizontal padding; their background is squared to the larger
            // side in generateBadgeBackground.
            if(mBadgeSettings.badgeType==BadgeSettings.BADGETYPE_CLASSIC){
                return 0;
            }else{
                switch(mBadgeSettings.badgeTextSizeType){
                    case BADGESIZE_LARGE :
                        space = largerBadgeSpace;
                        break;
                    case BADGESIZE_MEDIUM :
                        space = mediumBadgeSpace;
                        break;
                    case BADGESIZE_SMALL :
                        space = smallBadgeSpace;
                        break;
                    default:
                        space = smallBadgeSpace;
                }
            }

            return space;
        }

        public float calculateBadgeWidth(Paint p , String text){
            float textWidth = mearsureTextWidth(p , text);
            float textHeight = mearsureTextHeight(p , text);
            int strokeWidth = mBadgeSettings.strokeWidth;
            int space = getTextSpace();
            float width = 0;

            // Text width plus padding and stroke on both sides. For example, 14 px text with 4 px
            // padding and a 2 px stroke gives 14 + 8 + 4 = 26.
            width = textWidth + space * 2 + strokeWidth * 2;

            return width;
        }

        public float calculateBadgeHeight(Paint p , String text ){
            float textWidth = mearsureTextWidth(p , text);
            float textHeight = mearsureTextHeight(p , text);
            int strokeWidth = mBadgeSettings.strokeWidth;
            int space = getTextSpace();

            // Font-metric height plus stroke on both sides, with no padding, so 20 px text with a
            // 2 px stroke gives 24.
            float height = textHeight + + strokeWidth * 2;

            return height;
        }

        public Rect calculateBadgeTextBounds(Paint p , String text ){
            Rect r = tmpRect;
            // Writes into and returns the shared tmpRect, so the result is valid only until the
            // next call and callers copy it.
            p.getTextBounds(text ,0 ,text.length() , r);
            return r;
        }


        public float mearsureTextWidth(Paint p , String text){

            // Returns the advance width of the whole string at the paint's current text size.
            float textWidth = p.measureText(text , 0 ,text.length() );

            return textWidth;
        }

        // measure the text height as the distance between the font metrics' bottom and top
        public int mearsureTextHeight(Paint p , String text){

            // The text argument is not read, so every string measures the same height at a given
            // text size.
            Paint.FontMetricsInt  fontMetricsInt =  p.getFontMetricsInt();
            int dis = fontMetricsInt.bottom - fontMetricsInt.top;
            return dis;
        }
    }




}
