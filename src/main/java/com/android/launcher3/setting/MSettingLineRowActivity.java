/*
 * Lets the user pick a grid's column and row counts with two seek bars over a preview on the
 * current wallpaper, and applies the choice when the activity is destroyed. onCreate reads the
 * starting counts from the device profile for the current orientation, taking workspace or
 * all-apps values by the intent's setting type. setupContent then builds one preview tile per cell
 * in a GridView. Each seek bar change recomputes numCols, numRows and count and rebuilds the tile
 * list in place. onDestroy hands the final counts to the running Launcher and the DeviceProfile.
 */
package com.android.launcher3.setting;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.dratetec.nougatlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class MSettingLineRowActivity extends ActionBarActivity implements SeekBar.OnSeekBarChangeListener{
	
	/**
	 * Intent extra key holding WORKSPACE_TYPE or ALLAPP_TYPE; a missing extra reads as 0, which is
	 * the workspace type.
	 */
	public static final String SETTING_TYPE = "setting_type";
	
	public static final int WORKSPACE_TYPE = 0;
	public static final int ALLAPP_TYPE = 1;
	private static final String TAG = "RuiSettingLineRowActivity";
	private List<ImageView> mPreviewList;
	private GridView previewGridView;
	private ImageView currentWallpaper;
	private MSettingLineRowPreviewAdapter mLineRowAdapter;
	private SeekBar mColSeekbar,mRowSeekbar;
	/**
	 * Number of preview tiles, recomputed as numCols*numRows before each use; the initial 16 is
	 * overwritten in onCreate.
	 */
	private int count = 16;
	private DeviceProfile mDeviceProfile;
	private TextView mColNum,mRowNum;
	private int numCols;
	private int numRows;
	private int settingType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_setting_desktop_line_row_layout);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.status_bar_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.title_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        currentWallpaper = (ImageView)findViewById(R.id.current_wallpaper);
		LauncherAppState app = LauncherAppState.getInstance();
        // The profile is picked by the current orientation, so the counts read here and written
        // back in changeRowAndCols belong to that orientation only.
        mDeviceProfile = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                app.getInvariantDeviceProfile().landscapeProfile : app.getInvariantDeviceProfile().portraitProfile;
        Intent intent = getIntent();
        if(intent != null){
        	settingType = intent.getIntExtra(SETTING_TYPE, 0);
        }
        
        // With an unknown type neither case runs, so numRows and numCols stay 0, count becomes 0
        // and the preview is empty.
        switch (settingType) {
		case WORKSPACE_TYPE:
			numRows = mDeviceProfile.launcherCustomSettings.workspaceSettings.yCount;
			numCols = mDeviceProfile.launcherCustomSettings.workspaceSettings.xCount;
			break;
		case ALLAPP_TYPE:
			numRows = mDeviceProfile.launcherCustomSettings.allappSettings.yCount;
			numCols = mDeviceProfile.launcherCustomSettings.allappSettings.xCount;
			break;
		default:
			break;
		}
        count = numCols*numRows;
        
        // The counts must be resolved first, because setupContent reads numCols, numRows and
        // count.
        getCurrentWallpaper();
		setupContent();
	}
	
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	private void getCurrentWallpaper(){
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		Drawable wallpaperDrawable = wallpaperManager.getDrawable();
		currentWallpaper.setImageDrawable(wallpaperDrawable);
	}
	
	private void setupContent() {
		previewGridView = (GridView)findViewById(R.id.preview_gridview);
		mColSeekbar = (SeekBar)findViewById(R.id.line_seekbar);
		mRowSeekbar = (SeekBar)findViewById(R.id.row_seekbar);
		mColNum = (TextView)findViewById(R.id.col_num);
		mRowNum = (TextView)findViewById(R.id.row_num);
		mColNum.setText(""+numCols) ;
		mRowNum.setText(""+numRows) ;
		
		mPreviewList = new ArrayList<ImageView>();
		// The list is filled before the adapter is created; the adapter gets this same list object
		// and later sees it changed in place by getNewGridView.
		getPreviewList(count);
		mLineRowAdapter = new MSettingLineRowPreviewAdapter(getApplicationContext(), mPreviewList);
		previewGridView.setNumColumns(numCols);
		previewGridView.setAdapter(mLineRowAdapter);
		previewGridView.measure(0, 0);
		
		// Seek bar progress is the count minus 3, so progress 0 means 3; for example 4 columns and
		// 5 rows give progress 1 and 2.
		mColSeekbar.setProgress(numCols-3);
		mRowSeekbar.setProgress(numRows-3);
		
		// Listeners are attached after setProgress, so setting the starting positions does not
		// call onProgressChanged and rebuild the grid.
		mColSeekbar.setOnSeekBarChangeListener(this);
		mRowSeekbar.setOnSeekBarChangeListener(this);
	}
	
	/**
	 * Appends count new tiles to mPreviewList without clearing it, so a rebuild must clear the
	 * list first; a count of 0 appends nothing.
	 */
	private List<ImageView> getPreviewList(int count){
		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(getApplicationContext());
			image.setBackgroundColor(Color.parseColor("#67C4E6"));
			mPreviewList.add(image);
		}
		return mPreviewList;
	}
	
	
	/**
	 * Turns progress back into a count by adding 3 and re-reads the other bar, so both counts are
	 * current whichever bar moved. Only the column bar changes the grid's column setting; the row
	 * bar only changes how many tiles are built. Example: column progress 2 with row progress 1
	 * gives 5 columns, 4 rows and 20 tiles.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.line_seekbar:
			numCols = progress+3;
			mColNum.setText(""+(progress+3)) ;
			numRows = mRowSeekbar.getProgress()+3;
			previewGridView.setNumColumns(numCols);
			break;
		case R.id.row_seekbar:
			numRows = progress+3;
			mRowNum.setText(""+(progress+3)) ;
			numCols = mColSeekbar.getProgress()+3;
			break;
		default:
			break;
		}
		
		count = numCols*numRows;
		
		getNewGridView(count);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, so the last chosen counts are applied however the activity
		// is left, by back key or by the toolbar arrow.
		changeRowAndCols();
	}

	private void changeRowAndCols() {
		// The Launcher may be null when none is running; the DeviceProfile is updated either way.
		Launcher launcher = LauncherAppState.getInstance().getLauncher();
		switch (settingType) {
		case WORKSPACE_TYPE:
			if (launcher != null) {
				launcher.changeWorkspaceCellXY(numCols, numRows);
            }
			mDeviceProfile.changeWorkspaceCellXY(this, numCols, numRows);
			break;
		case ALLAPP_TYPE:
			if (launcher != null) {
				launcher.changeAllAppCellXY(numCols, numRows);
			}
			mDeviceProfile.changeAllAppCellXY(this, numCols, numRows);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	/**
	 * Clears and refills the same list the adapter holds, then notifies and resets the adapter so
	 * the GridView lays out the new tile count.
	 */
	private void getNewGridView(int count){
		mPreviewList.clear();
		getPreviewList(count);
		mLineRowAdapter.notifyDataSetChanged();
		previewGridView.setAdapter(mLineRowAdapter);
	}
}
