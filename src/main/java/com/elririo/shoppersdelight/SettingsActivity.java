/*
 * Shows the settings screen built from the preferences XML resource. It also holds the keys under
 * which those settings are stored, so other classes can read them by the same names.
 */
package com.elririo.shoppersdelight;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

	static final int REQUEST_CODE_LOAD_IMAGE = 1;
    static final int MENU_RESTORE_DEFAULTS = 0;

	public static final String SHOW_TIMER = "pref_key_show_timer";
	public static final String SHOW_NUMBERS = "pref_key_show_numbers";
	public static final String SHOW_BORDERS = "pref_key_show_borders";
	public static final String SHOW_IMAGE = "pref_key_show_image";
	
	public static final String NUMBER_COLOR = "pref_key_number_color";
	public static final String BORDER_COLOR = "pref_key_border_color";
	public static final String TIMER_COLOR = "pref_key_timer_color";
	public static final String BACKGROUND_COLOR = "pref_key_bg_color";

	public static final String IMAGE_SOURCE = "pref_key_image_source";

	public static final String RANDOM_PUZZLE_IMAGE = "pref_key_random_image";
	public static final String USE_CUSTOM_IMAGE = "pref_key_custom_image";
	public static final String CUSTOM_PUZZLE_IMAGE = "pref_key_image";
	public static final String ITEM_DISPLAY = "pref_key_item_display";

	public static final String PUZZLE_SIZE = "pref_key_size";
	public static final String NUMBER_SIZE = "pref_key_number_size";
	/**
	 * SearchActivity.getItems parses this value as an int and turns 0, 1 and 2 into caps of 5, 10
	 * and 20 results. Any other number is used as the cap itself.
	 */
	public static final String SEARCH_RESULT_COUNT = "pref_key_search_results";

	public static final String VOICE_SEARCH = "pref_key_use_voice_search";
	public static final String USE_GPS_LOCATION_SERVICE = "pref_key_use_gps";
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Each preference in the resource is saved under its own key, which has to match one of
		// the strings above for the readers to find it.
		addPreferencesFromResource(R.xml.preferences);
	}

}
