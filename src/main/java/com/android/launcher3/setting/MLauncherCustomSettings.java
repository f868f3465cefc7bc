/*
 * Holds the launcher's workspace, hotseat, folder, all-apps and badge settings objects, and fills
 * them from storage only after a first save has been recorded. loadSettings returns false until
 * saveFirstSettings has stored the initial set and set FIRST_SETTINGS_SAVED in the default shared
 * preferences. Once either method succeeds, isLoaded makes later loads return true at once.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MLauncherCustomSettings {
	
	public static final String CUSTOM_SETTINGS = "launcher_custom_settings";
	public static final String FIRST_SETTINGS_SAVED = "first_settings_saved";
	
	private static final String TAG = "MLauncherCustomSettings";
	
	public boolean isLoaded;
	public MWorkspaceSettings workspaceSettings;
	public HotseatSettings hotseatSettings;
	public FolderSettings folderSettings;
	public AllAppSettings allappSettings;
	public BadgeSettings badgeSettings;

	/**
	 * Returns true without reloading when already loaded. When the first-save flag is absent it
	 * returns false and leaves every settings field as it was, so callers must handle null
	 * sections in that case.
	 */
	public boolean loadSettings(Context context) {
		if (isLoaded)
			return true;
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		boolean isFirstSettingsSaved = sp.getBoolean(FIRST_SETTINGS_SAVED, false);
		if (!isFirstSettingsSaved) {
			return false;
		}
		
		workspaceSettings = (MWorkspaceSettings) MWorkspaceSettings.loadSettings(
				context, MLauncherSettingHelp.WORKSPACE_SETTING);
		hotseatSettings = (HotseatSettings) HotseatSettings.loadSettings(
				context, MLauncherSettingHelp.HOTSEAT_SETTING);
		// Folder settings come from their own loader, not from a key in MLauncherSettingHelp like
		// the other four sections.
		folderSettings = FolderSettings.loadFromLocal(context);
		allappSettings = (AllAppSettings) AllAppSettings.loadSettings(
				context, MLauncherSettingHelp.ALLAPP_SETTING);
		badgeSettings = (BadgeSettings) BadgeSettings.loadSettings(
				context, MLauncherSettingHelp.BADGE_SETTING);
		isLoaded = true;
		return true;
	}

	/**
	 * 如果是第一次保存
	 */
	public void saveFirstSettings(Context context,
			MWorkspaceSettings ws,
			HotseatSettings hs,
			FolderSettings fs,
			AllAppSettings as) {
		workspaceSettings = ws;
		hotseatSettings = hs;
		folderSettings = fs;
		allappSettings = as;
		hs.numPageCounts = 1; //默认一页
		badgeSettings = new BadgeSettings();
		// 先初始为 经典角标
		BadgeSettings.ClassicBadgeHelp.apply(context, badgeSettings);
		// All five sections are saved before the flag is committed, so loadSettings only runs its
		// section loads after each section's save call has returned.
		ws.saveSettings(context);
		hs.saveSettings(context);
		fs.saveFolderSettings(context);
		as.saveSettings(context);
		badgeSettings.saveSettings(context);
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putBoolean(FIRST_SETTINGS_SAVED, true).commit();
		isLoaded = true;
		
	}
}
