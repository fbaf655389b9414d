/*
 * Checks posting to Twitter and Facebook. A Twitter session is made through ShareSettings, and a
 * tweet posts once: a repeat is refused first by the app, then by the service. The tweet screen
 * signs in by itself when no session exists, a deal's share list builds the tweet text, and the
 * Facebook screen posts its message on launch. Posted text is read back from
 * TwitterService.statuses() and Facebook.posts().
 */
package com.elririo.shoppersdelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.facebook.android.Facebook;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopservice.TwitterService;

public class ShareTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();

	private void signInToTwitter() throws Exception {
		ShareSettings s = launch(ShareSettings.class);
		s.twitter.performClick();
		ShareSettingsTest.approveTwitter();
		// twitter_on becomes true once sign-in completes, which the posts below need.
		waitFor(() -> s.twitter_on);
	}

	@Test
	public void postsTheTweetOnceAndRefusesTheSameTextAgain() throws Exception {
		signInToTwitter();
		Intent intent = new Intent(context, ShareOnTwitter.class).putExtra("twitterMessage", "Cola for 171.00");
		ShareOnTwitter first = launch(ShareOnTwitter.class, intent);
		first.findViewById(R.id.button1).performClick();
		// Posting is awaited; the screen finishes when the post succeeds.
		waitFor(first::isFinishing);
		assertEquals("Posted to Twitter", ShadowToast.getTextOfLatestToast());
		List<String> posted = TwitterService.statuses();
		assertEquals("Cola for 171.00", posted.get(posted.size() - 1));

		// Same text again: the app refuses it itself, keeps the screen open and leaves the posted
		// list unchanged.
		ShareOnTwitter second = launch(ShareOnTwitter.class, intent);
		second.findViewById(R.id.button1).performClick();
		assertEquals("Successive tweets with the same content can't be posted", ShadowToast.getTextOfLatestToast());
		assertFalse(second.isFinishing());
		assertEquals(posted, TwitterService.statuses());

		// Started again, the app has forgotten the last tweet, and Twitter refuses the duplicate.
		ShoppersDelightApplication.previousMessage = "";
		ShareOnTwitter third = launch(ShareOnTwitter.class, intent);
		third.findViewById(R.id.button1).performClick();
		// The failure toast comes after the service replies, so it is polled for. The screen stays
		// open and its dialog is dismissed.
		waitFor(() -> "Post to Twitter failed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(third.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opened without a Twitter session, the screen signs in first and shows the name. */
	@Test
	public void tweetScreenSignsInWhenNoSessionIsSaved() throws Exception {
		// Opened with no extras and no saved session, the screen shows the authorisation page
		// itself.
		ShareOnTwitter tweet = launch(ShareOnTwitter.class, new Intent(context, ShareOnTwitter.class));
		ShareSettingsTest.approveTwitter();
		waitFor(() -> "Connected to Twitter as shopper".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("  Twitter  (shopper)", ShareSettingsTest.text(tweet.findViewById(R.id.username)));
	}

	@Test
	public void dealSharesItsPriceAndDescriptionOnTwitter() throws Exception {
		signInToTwitter();
		Departments departments = launch(Departments.class);
		ListView list = departments.getListView();
		waitFor(() -> list.getCount() == 7);
		shadowOf(list).populateItems();
		// Row 6 is the last of the seven departments; its deal sells at 171.00.
		shadowOf(list).performItemClick(6);
		Deal deal = launch(Deal.class, nextStarted(departments));
		waitFor(() -> deal.findViewById(R.id.price).getVisibility() == View.VISIBLE);

		deal.shareProduct(null);
		ListView share = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_on_list);
		// populateItems builds the rows so getChildAt(3), the Twitter entry, exists.
		shadowOf(share).populateItems();
		assertNotNull(findText(share.getChildAt(3), "Twitter"));
		shadowOf(share).performItemClick(3);
		Intent tweet = nextStarted(deal);
		assertEquals(ShareOnTwitter.class.getName(), tweet.getComponent().getClassName());
		// The tweet reads "For only <price> get <description>".
		assertEquals("For only 171.00 get Sparkling cola soft drink", tweet.getStringExtra("twitterMessage"));
	}

	@Test
	public void shareOnFacebookSignsInAndPostsTheMessage() {
		// The message is posted during launch with no button press, and the screen finishes.
		ShareOnFacebook f = launch(ShareOnFacebook.class,
				new Intent(context, ShareOnFacebook.class).putExtra("facebookMessage", "Cola for 171.00"));
		assertEquals("Message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isFinishing());
		List<String> posts = Facebook.posts();
		assertEquals("Cola for 171.00", posts.get(posts.size() - 1));
		// Posting signed in to Facebook, which a fresh ShareSettings then shows.
		assertEquals("Sign out from Facebook", ShareSettingsTest.text(launch(ShareSettings.class).facebook));
	}
}
