package com.dratetec.nougatlauncher.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.launcher3.Launcher;
import com.dratetec.nougatlauncher.R;

/**
 * Addint A shortcut to mainscreen Which opens all app page. Using the main
 * activity of Launcher which do the work and check the extra call from outside
 * 
 */
public class AllAppShortcutActivity extends Activity {
	private static final String TAG = "AllAppShortcutActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String iAtcion = getIntent().getAction();
		if(Intent.ACTION_CREATE_SHORTCUT.equals(iAtcion))
		{
		if(allAppShortcutExists(AllAppShortcutActivity.this))
		{
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.all_app_button_exist), Toast.LENGTH_SHORT).show();	
		this.setResult(0);
		}else{
		Intent shortcutIntent = new Intent();
		Intent.ShortcutIconResource iconRes =Intent.ShortcutIconResource.fromContext(this, R.drawable.all_apps_button_icon);
		
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setClass(this, Launcher.class);
		launchIntent.putExtra("toallapp", true);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.workspace_launcher_allapp));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);

		this.setResult(Activity.RESULT_OK, shortcutIntent);
		}
		}
		finish();
	
	}
	/**
     * find whether the shortcut has already been added on database which provides
     * LauncherSetting.
     * 
     * @param ctx
     *            Context
     * @return whether the shortcut has already been added in database.
     */
    public static boolean allAppShortcutExists(Context ctx) {
    	String mAuthority = "com.dratetec.nougatlauncher.settings";
    	String contentUri = "content://" + mAuthority + "/favorites?notify=false";
    	
        try {
            Uri myUri = Uri.parse(contentUri);
            String title = "com.dratetec.nougatlauncher:drawable/all_apps_button_icon";
            
            Cursor cur = ctx.getContentResolver().query(myUri, null,
            		" iconResource= ? ",
                    new String[] { title }, null);
            if (cur != null)
            {
                try {
                    return cur.moveToNext();
                } finally {
                    cur.close();
                }
            }
        }  catch (Exception e) {
        }
        return false;
    }

}
