/*
 * Holds a fixed lookup table from theme resource keys to icon resource names, filled once by the
 * static initializer when the class loads and read by other code through the public map.
 */
package com.android.launcher3.theme;

import java.util.HashMap;

public class OldThemeHelp {

	    /**
	     * Keys end in _theme and values are resource names kept as plain strings, so a caller has
	     * to look each one up by name. The map is public and mutable, so any code can change it
	     * after loading.
	     */
	    public static final HashMap<String, String> OLD_THEME_RESOURCES = new HashMap<String, String>();
	    static {
	        OLD_THEME_RESOURCES.put("contacts_theme", "com_rui_icon_contacts");
	        OLD_THEME_RESOURCES.put("browser_theme", "com_rui_icon_net");
	        OLD_THEME_RESOURCES.put("caculator_theme", "com_rui_icon_calculator2");
	        OLD_THEME_RESOURCES.put("calendar_theme", "com_rui_icon_calendar");
	        OLD_THEME_RESOURCES.put("camera_theme", "com_rui_icon_camera");
	        OLD_THEME_RESOURCES.put("deskclock_theme", "com_rui_icon_deskclock");
	        OLD_THEME_RESOURCES.put("settings_theme", "com_rui_icon_settings");
	        OLD_THEME_RESOURCES.put("dial_theme", "com_rui_icon_dail");
	        OLD_THEME_RESOURCES.put("download_theme", "com_rui_icon_downloads_ui");
	        OLD_THEME_RESOURCES.put("mms_theme", "com_rui_icon_mms");
	        OLD_THEME_RESOURCES.put("email_theme", "com_rui_icon_email");
	        OLD_THEME_RESOURCES.put("gallery_theme", "com_rui_icon_gallery");
	        OLD_THEME_RESOURCES.put("gmail_theme", "com_rui_icon_gmail");
	        OLD_THEME_RESOURCES.put("googlemaps_theme", "com_rui_icon_map");
	        OLD_THEME_RESOURCES.put("music_theme", "com_rui_icon_music");
	        OLD_THEME_RESOURCES.put("video_theme", "com_rui_icon_videoplayertouch");
	        OLD_THEME_RESOURCES.put("googledestination_theme", "com_rui_icon_daohang");
	        OLD_THEME_RESOURCES.put("rui_theme_theme", "theme_workspace");
	        OLD_THEME_RESOURCES.put("rui_wallpaper_theme", "wallpaper_workspace");
	        // This key has the same value as settings_theme, so inverting the map would lose one
	        // of the two keys.
	        OLD_THEME_RESOURCES.put("rui_setting_theme", "com_rui_icon_settings");
	    }
}
