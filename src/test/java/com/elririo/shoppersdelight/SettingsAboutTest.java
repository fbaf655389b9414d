/*
 * Checks that preference changes made on the settings screen reach the screens launched after it,
 * and that the About screens show their rows, terms dialog and market link.
 */
package com.elririo.shoppersdelight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingsAboutTest extends AppTestCase {

	@SuppressWarnings("deprecation")
	@Test
	public void settingsHoldTheFourPreferencesAndScreensFollowThem() {
		PreferenceActivity settings = launch(SettingsActivity.class);
		// Below, the GPS preference is unchecked and search results set to "2" through the
		// preference objects, which persist them.
		assertNotNull(settings.findPreference("pref_key_item_display"));
		((CheckBoxPreference) settings.findPreference("pref_key_use_gps")).setChecked(false);
		((ListPreference) settings.findPreference("pref_key_search_results")).setValue("2");
		CheckBoxPreference voice = (CheckBoxPreference) settings.findPreference("pref_key_use_voice_search");
		assertFalse(voice.isChecked());
		LocationManager places = (LocationManager) settings.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// Although GPS is enabled and reports this fix, lat must read -1.2921 because use_gps was
		// unchecked.
		fix.setLatitude(-1.2647);
		shadowOf(places).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(places).simulateLocation(fix);
		HomeActivity home = launch(HomeActivity.class);
		assertEquals(-1.2921, ShoppersDelightApplication.lat, 1e-6);
		findText(home.getWindow().getDecorView(), "Search").performClick();
		// Voice search is off by default, so Search opens no dialog. Checking the preference on
		// the same home screen makes the next Search open the speak dialog.
		assertNull(ShadowDialog.getLatestDialog());
		voice.setChecked(true);
		findText(home.getWindow().getDecorView(), "Search").performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.speakButton));
		// The "2" results preference gives 20 results for "in".
		assertEquals(20, SearchTest.search("in").getCount());
	}

	@Test
	public void aboutRowsShowVersionTermsAndRateAndAbout2ShowsAboutUs() {
		About about = launch(About.class);
		ListView list = about.getListView();
		waitFor(() -> list.getCount() == 3);
		// populateItems builds the three rows so findText can search their four texts.
		shadowOf(list).populateItems();
		for (String row : new String[] { "Version", "Version 1.0", "Terms & Conditions", "Rate Shoppers' Delight App" })
			assertNotNull(row, findText(list, row));
		shadowOf(list).performItemClick(1);
		Dialog terms = ShadowDialog.getLatestDialog();
		assertTrue(terms.isShowing());
		assertNotNull(findText(terms.getWindow().getDecorView(), about.getString(R.string.terms)));
		shadowOf(list).performItemClick(2);
		Intent market = nextStarted(about);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.elririo.shoppersdelight", market.getDataString());
		// From here Robolectric throws when no activity can handle a started intent, so the
		// repeated tap on row 2 passes only if the screen copes with having no market app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(list).performItemClick(2);

		About2 about2 = launch(About2.class);
		assertNotNull(findText(about2.getWindow().getDecorView(), "About Us"));
		assertTrue(((android.widget.TextView) about2.findViewById(R.id.terms)).getText().toString().contains("please email us at"));
	}
}
