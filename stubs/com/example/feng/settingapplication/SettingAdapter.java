/*
 * Small replacement for the settings-list library (not served): draws each SettingItem as an
 * icon, title, subtitle and, for the check type, a switch; a tap toggles the switch and calls
 * the item's listener. Rows that are not enabled are drawn dimmed and still report taps.
 */
package com.example.feng.settingapplication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.Holder> {

    private final Context mContext;
    private final ArrayList<SettingItem> mItems;

    public SettingAdapter(Context context, ArrayList<SettingItem> items) {
        mContext = context;
        mItems = items;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subTitle;
        final SwitchCompat check;

        Holder(LinearLayout row, ImageView icon, TextView title, TextView subTitle, SwitchCompat check) {
            super(row);
            this.icon = icon;
            this.title = title;
            this.subTitle = subTitle;
            this.check = check;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).viewType;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(mContext);
        row.addView(icon, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        TextView title = new TextView(mContext);
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        TextView subTitle = new TextView(mContext);
        texts.addView(title);
        texts.addView(subTitle);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        SwitchCompat check = null;
        if (viewType == SettingItem.TYPE_CHECK) {
            check = new SwitchCompat(mContext);
            check.setClickable(false);
            row.addView(check);
        }
        return new Holder(row, icon, title, subTitle, check);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final SettingItem item = mItems.get(position);
        holder.icon.setImageResource(item.iconId);
        holder.title.setText(item.text);
        holder.subTitle.setText(item.subText);
        holder.subTitle.setVisibility(item.subText == null ? View.GONE : View.VISIBLE);
        holder.itemView.setAlpha(item.enable ? 1f : 0.4f);
        if (holder.check != null) {
            holder.check.setChecked(item.checked);
            holder.check.setEnabled(item.enable);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (holder.check != null && item.enable) {
                    item.checked = !item.checked;
                    holder.check.setChecked(item.checked);
                }
                if (item.clickListener != null) {
                    item.clickListener.onItemClick(pos, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** Draws a line under each row whose item asks for one (needSpilt). */
    public RecyclerView.ItemDecoration getItemDecoration() {
        final Paint paint = new Paint();
        paint.setColor(0xFFE0E0E0);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    int pos = parent.getChildAdapterPosition(child);
                    if (pos >= 0 && pos < mItems.size() && mItems.get(pos).needSpilt) {
                        c.drawRect(child.getLeft(), child.getBottom() - 1, child.getRight(), child.getBottom(), paint);
                    }
                }
            }
        };
    }
}
