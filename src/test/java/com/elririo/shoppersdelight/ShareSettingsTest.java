/*
 * Checks Twitter and Facebook sign-in on the share settings screen: the label switches to sign
 * out, the user name appears, both survive a new launch of the screen, and sign-out restores the
 * defaults. approveTwitter completes the authorisation page shown in a dialog; ShareTest reuses
 * it.
 */
package com.elririo.shoppersdelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elririo.shoppersdelight.twitter.TwitterApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

public class ShareSettingsTest extends AppTestCase {

	/** Completes Twitter's authorisation page as the dialog's WebView would. */
	static void approveTwitter() throws Exception {
		// The authorisation dialog can open later, so it is polled for.
		Dialog page = waitFor(ShadowDialog::getLatestDialog);
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// Fetches the page the WebView last loaded with redirects off. The redirect target can
		// then be read from the Location header and handed to the WebViewClient as the next URL.
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		c.setInstanceFollowRedirects(false);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
	}

	static String text(android.widget.TextView view) {
		return view.getText().toString();
	}

	@Test
	public void twitterSignInShowsTheNameAndLastsUntilSignOut() throws Exception {
		ShareSettings s = launch(ShareSettings.class);
		s.twitter.performClick();
		approveTwitter();
		waitFor(() -> text(s.twitter).equals("Sign out from Twitter"));
		assertEquals("shopper", text(s.twitter_username));

		ShareSettings again = launch(ShareSettings.class);
		assertEquals("shopper", text(again.twitter_username));
		again.twitter.performClick();
		assertEquals("Sign in to Twitter", text(again.twitter));
		assertEquals("Username", text(again.twitter_username));
		// A new TwitterApp finds no access token, so sign-out cleared the stored token, not only
		// the labels.
		assertFalse(new TwitterApp(s, "", "").hasAccessToken());
	}

	@Test
	public void facebookSignInLastsAcrossLaunchesUntilSignOut() {
		ShareSettings s = launch(ShareSettings.class);
		s.facebook.performClick();
		assertEquals("Sign out from Facebook", text(s.facebook));
		// Sign-in switches the label at once, but the name arrives later and is polled.
		waitFor(() -> text(s.facebook_username).equals("Shoppers Delight User"));

		ShareSettings again = launch(ShareSettings.class);
		assertEquals("Sign out from Facebook", text(again.facebook));
		waitFor(() -> text(again.facebook_username).equals("Shoppers Delight User"));
		again.facebook.performClick();
		assertEquals("Sign in to Facebook", text(again.facebook));
		assertEquals("Username", text(again.facebook_username));
		assertEquals("Sign in to Facebook", text(launch(ShareSettings.class).facebook));
	}
}
