/*
 * Holds workspace flags for recycle move, screen lock, wallpaper lock and search bar hiding, two
 * style numbers and effect settings, on top of the shared grid and icon settings from
 * MBasePageViewSettings.
 */
package com.android.launcher3.setting;

/**
 * Workspace setting params
 */
public class MWorkspaceSettings extends MBasePageViewSettings{

    private static final String TAG = "WorkspaceSettings";
    
    /**
     * All flags start false; the full constructor sets recyleMove and lockScreen, the setters and
     * toggles below change them, and the fields are public.
     */
    public boolean recyleMove = false;
    public boolean lockScreen = false;
    public boolean lockWallpaper = false;
    public boolean unShowSearchBar = false;
    /**
     * Neither constructor sets this, so it stays null until assigned.
     */
    public MEffectSettings effectSettings;
    
    public int indicatorStyle = 3;
	public int searchbarStyle = 2;
    
	public MWorkspaceSettings() {

    }

    public MWorkspaceSettings(int xCount,
			int yCount, int cellWidthPx, int cellHeightPx,
			int iconSizePx, int iconTextSizePx,
			int iconDrawablePaddingPx, int textColor,
			int textType, boolean needShadow, boolean recyleMove, boolean lockScreen,
			boolean isTextVisiable) {
    	// Grid, icon and text values go to the base in its own argument order, along with the key
    	// workspace_settings.
    	super(xCount, yCount, iconSizePx, iconDrawablePaddingPx,
    			iconTextSizePx, cellWidthPx, cellHeightPx,
    			textColor, textType, needShadow, isTextVisiable, "workspace_settings");
    	this.recyleMove = recyleMove;
    	this.lockScreen = lockScreen;
    }
    
    public void setRecyleMove(boolean canRecyle) {
        recyleMove = canRecyle;
    }

    public void toggleRecyleMove(){   
        recyleMove = !recyleMove;
    }
    
    public void setLockScreen(boolean lock) {
        lockScreen = lock;
    }

    public void toggleLockScreen(){   
        lockScreen = !lockScreen;
    }
    
    public void toggleWallpaperLock(){   
    	lockWallpaper = !lockWallpaper;
    }
    
    public void lockWallpaper(boolean lock){   
    	lockWallpaper = lock;
    }
}
