/*
 * Checks the home screen's logo popup and options menu. tapLogo opens the popup, checks it holds
 * three entries, taps the named one and checks that the popup has closed. closeInfo and sendsMail
 * check what the Info and Contact Us entries produce. The popup is checked again after a landscape
 * configuration change.
 */
package com.elririo.shoppersdelight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestCase {

	/**
	 * The label found by its text sits inside the clickable entry, so its parent is clicked. The
	 * tapped entry must dismiss the popup.
	 */
	static PopupWindow tapLogo(HomeActivity home, String item) {
		home.findViewById(R.id.app_logo).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(3, ((ViewGroup) popup.getContentView().findViewById(R.id.tracks)).getChildCount());
		((View) findText(popup.getContentView(), item).getParent()).performClick();
		assertFalse(popup.isShowing());
		return popup;
	}

	static void closeInfo() {
		Dialog info = ShadowDialog.getLatestDialog();
		// Only the opening sentence of the terms text is compared; the close button must then
		// dismiss the dialog.
		String text = ((TextView) info.findViewById(R.id.terms)).getText().toString();
		assertTrue(text.startsWith("This application is developed by Jane Doe of Acme Mobile Limited."));
		info.findViewById(R.id.close).performClick();
		assertFalse(info.isShowing());
	}

	static void sendsMail(HomeActivity home) {
		tapLogo(home, "Contact Us");
		Intent mail = nextStarted(home);
		// A send intent whose first EXTRA_EMAIL entry is the feedback address.
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@acme-mobile.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void logoPopupAndOptionsMenuOpenAboutInfoContactSearchAndPreferences() {
		// With voice search on, the Search item opens the dialog with the speak button, as checked
		// below.
		setPreference("pref_key_use_voice_search", true);
		HomeActivity home = launch(HomeActivity.class);
		tapLogo(home, "About");
		assertEquals(About.class.getName(), nextStarted(home).getComponent().getClassName());
		tapLogo(home, "Info");
		closeInfo();
		sendsMail(home);

		home.openOptionsMenu();
		Menu menu = shadowOf(home).getOptionsMenu();
		String titles = "";
		for (int i = 0; i < menu.size(); i++)
			titles += menu.getItem(i).getTitle() + ",";
		// Titles are joined with a trailing comma, so this string fixes the order that the item
		// indexes below rely on.
		assertEquals("About,Info,Search,Preferences,", titles);
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		assertEquals(About.class.getName(), nextStarted(home).getComponent().getClassName());
		menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
		closeInfo();
		menu.performIdentifierAction(menu.getItem(2).getItemId(), 0);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.speakButton));
		menu.performIdentifierAction(menu.getItem(3).getItemId(), 0);
		assertEquals(SettingsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	/** A rotation rebuilds the screen; the logo's popup still works. */
	@Test
	public void logoPopupWorksAfterRotation() {
		HomeActivity home = launch(HomeActivity.class);
		Configuration turned = new Configuration(home.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// onConfigurationChanged is called directly, so the same activity instance is kept. The
		// check is that the rebuilt views still show the heading and still wire up the popup.
		home.onConfigurationChanged(turned);
		assertNotNull(findText(home.getWindow().getDecorView(), "SHOPPERS' DELIGHT"));
		sendsMail(home);
	}
}
