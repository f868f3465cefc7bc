/*
 * An overlay for changing a home shortcut's icon. bind fills in the icon and title, wires the
 * default and cancel buttons, and adds one button per activity that answers the icon-pack themes
 * action. A click on the default button or on a pack button asks the Launcher to pick an icon with
 * the matching activity. Every click then removes the overlay from its parent.
 */
package com.android.launcher3.iconedit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.ShortcutInfo;
import com.dratetec.iconpack.my.IconPackMyActivity;
import com.dratetec.nougatlauncher.R;

/**
 * The icon-edit overlay over a home shortcut: its icon and name, a button for the built-in and
 * app icons, one per installed icon pack, and cancel. The picked icon comes back to the Launcher.
 */
public class IconEditView extends LinearLayout implements View.OnClickListener {

    /**
     * Set by bind; onClick depends on this, so bind must come before any click.
     */
    private Launcher mLauncher;
    private ShortcutInfo mInfo;

    public IconEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Launcher launcher, ShortcutInfo info, Bitmap icon) {
        mLauncher = launcher;
        mInfo = info;
        ((ImageView) findViewById(R.id.icon_edit_icon)).setImageBitmap(icon);
        ((TextView) findViewById(R.id.icon_edit_title)).setText(info.title);
        findViewById(R.id.icon_edit_default).setOnClickListener(this);
        findViewById(R.id.icon_edit_cancel).setOnClickListener(this);
        LinearLayout packs = (LinearLayout) findViewById(R.id.icon_edit_packs);
        // Each pack button is tagged with its package name. onClick uses the String tag to tell
        // pack buttons apart from the default and cancel buttons.
        for (ResolveInfo ri : getContext().getPackageManager().queryIntentActivities(
                new Intent("org.adw.launcher.THEMES"), 0)) {
            Button pack = new Button(getContext());
            pack.setText(ri.loadLabel(getContext().getPackageManager()));
            pack.setTag(ri.activityInfo.packageName);
            pack.setOnClickListener(this);
            packs.addView(pack);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel has no branch of its own; it only reaches the removal below.
        if (v.getId() == R.id.icon_edit_default) {
            mLauncher.pickIcon(mInfo, new Intent(getContext(), ChooseDefaultIconsActivity.class));
        } else if (v.getTag() instanceof String) {
            // Passes the pack's package and its visible label to the pack's icon chooser.
            mLauncher.pickIcon(mInfo, new Intent(getContext(), IconPackMyActivity.class)
                    .putExtra("icon_pack_package_name", (String) v.getTag())
                    .putExtra("iconPackName", ((Button) v).getText().toString()));
        }
        ((ViewGroup) getParent()).removeView(this);
    }
}
