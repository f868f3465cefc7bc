/*
 * Grid adapter for a colour picker popup. Each cell but the last shows a colour swatch, with a
 * check mark on the colour that equals currentColor. The last cell shows a fixed icon and ignores
 * clicks. Tapping a swatch dismisses the popup, notifies the optional listener and makes that
 * colour the current one.
 */
package com.android.launcher3.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.colorpickerlibrary.ColorPickerDialog;
import com.dratetec.nougatlauncher.R;

import java.util.List;

public class MColorGridAdapter extends BaseAdapter {

    private List<MColorItem> mList;
    private Context mContext;
    private ColorPickerDialog.OnColorChangedListener mColorListener;
    private PopupWindow mPw;
    /**
     * The colour that gets the check mark; it is set by the constructor and updated on each swatch
     * click.
     */
    private int currentColor;

    public MColorGridAdapter(Context context, PopupWindow pw, List<MColorItem> list, int curColor){
        super();
        mContext = context;
        mList = list;
        mPw = pw;
        currentColor = curColor;
    }

    @Override
    public int getCount(){
        return mList.size();
    }

    @Override
    public Object getItem(int position){
        return mList.get(position);
    }


    @Override
    public long getItemId(int position){
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final MColorItem item = mList.get(position);
        final int color = item.getColor();
        // Recycled views are reused as they are; only the swatch, the check mark and the click
        // handler are reset below.
        if(convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.m_setting_color_grid_item, null);
        ImageView colorItem = (ImageView) convertView.findViewById(R.id.color_item_image);
        final ImageView colorSelect = (ImageView) convertView.findViewById(R.id.color_select_image);
        // The check mark shows on every item whose colour equals currentColor, so duplicate
        // colours in the list are all marked.
        if(item.color == currentColor){
            colorSelect.setVisibility(View.VISIBLE);
        }else{
            colorSelect.setVisibility(View.GONE);
        }
        // The last position is always the fixed icon cell, whatever its colour, and its click
        // listener is cleared so a recycled swatch view does not keep an old handler.
        if(position==(mList.size()-1)){
            colorItem.setImageResource(R.drawable.ic_allapps);
            colorItem.setOnClickListener(null);
            colorItem.setClickable(false);
        }else {
            MSettingIconsLayoutActivity.setImageViewDrawable(new GradientDrawable(), colorItem, color);
            colorItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the check at once, closes the popup, reports the colour if a listener
                    // is set, and then stores it as the current colour.
                    colorSelect.setVisibility(View.VISIBLE);
                    mPw.dismiss();
                    final int selectColor = mList.get(position).color;
                    notifyDataSetChanged();
                    if(mColorListener != null){
                        mColorListener.onColorChanged(selectColor);
                    }
                    currentColor = selectColor;
                }
            });
        }
        return convertView;
    }

    /**
     * Optional; with no listener set, clicks still close the popup and change currentColor.
     */
    public void setColorPickerListener(ColorPickerDialog.OnColorChangedListener listener){
        this.mColorListener = listener;
    }
}
