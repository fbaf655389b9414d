/*
 * Posts a message, with an optional picture, to the user's Facebook wall through the SDK's
 * stream.publish dialog. onCreate first restores a saved token from private preferences. With a
 * valid session it opens the post dialog at once; otherwise it asks for publish_stream, and
 * LoginDialogListener saves the new token before posting. WallPostDialogListener reports the
 * outcome in a toast, and every failure, cancel or finished post ends by closing the activity.
 */
package com.elririo.shoppersdelight;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * This activity posts messages to facebook wall
 */
public class ShareOnFacebook extends Activity {

	/**
	 * Name of the private preferences file that keeps the token and its expiry between launches.
	 */
	private static final String KEY = "facebook-credentials";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String[] PERMISSIONS = { "publish_stream" };

	private Facebook facebook;
	private String messageToPost;
	private String image_url;

	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	public boolean saveCredentials(Facebook facebook) {
		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY,
				Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		return editor.commit();
	}

	/**
	 * A missing token reads as null and a missing expiry as 0, so with nothing saved the session
	 * counts as invalid.
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resources r = getResources();

		// Initialize a Facebook object with the right Facebook application id.
		facebook = new Facebook(r.getString(R.string.facebook_id));
		restoreCredentials(facebook);

		// Remove the window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		String facebookMessage = getIntent()
				.getStringExtra("facebookMessage");
		// If the intent has no facebookMessage extra, the post falls back to a fixed placeholder
		// text.
		facebookMessage = (facebookMessage == null ? "Test wall post"
				: facebookMessage);

		image_url = getIntent().getStringExtra("imageURL");
		messageToPost = facebookMessage;

		// messageToPost is set before this branch, so the login path can post it once sign-in
		// completes.
		if (!facebook.isSessionValid())
			loginAndPostToWall();
		else
			postToWall(messageToPost);

	}

	public void doNotShare(View button) {
		this.finish();
	}

	public void share(View button) {

	}

	public void loginAndPostToWall() {
		facebook.authorize(this, PERMISSIONS, new LoginDialogListener());
	}

	public void postToWall(String message) {
		System.out.println("****************************************************************postToWall:::"+message);
		Bundle parameters = new Bundle();
		String pieces[];
		
		pieces = message.split("]");
		int i = 0;
		
		for (i = 0; i < pieces.length; i++){
			System.out.println("Index"+i+"     "+pieces[i]);
		}
		
		// imageURL may be absent from the intent, in which case null goes in as the picture.
		parameters.putString("picture",image_url);
		parameters.putString("caption", "Shoppers' Delight - Shop smartly");
		parameters.putString("name", "Shoppers' Delight");
		parameters.putString("description", message);
			
		
		// The outcome of this dialog goes to WallPostDialogListener, which closes the activity in
		// every case.
		facebook.dialog(this, "stream.publish", parameters,
				new WallPostDialogListener());
		
	}

	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			// The token is stored before posting, so later launches can skip the login step while
			// it stays valid.
			saveCredentials(facebook);
			try {
				System.out.println("uuuuuuuuuuuuuuuuuuuuuuuuuuuu"
						+ facebook.request("me"));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (messageToPost != null)
				postToWall(messageToPost);
		}

		public void onFacebookError(FacebookError error) {
			showToast("Authentication with Facebook failed!");
			finish();
		}

		public void onError(DialogError error) {
			showToast("Authentication with Facebook failed!");
			finish();
		}

		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
			finish();
		}
	}

	class WallPostDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			// A completed dialog that has no post_id is reported as a cancelled post, the same way
			// onCancel reports it.
			final String postId = values.getString("post_id");
			if (postId != null) {
				showToast("Message posted to your facebook wall!");
				
			} else {
				showToast("Wall post cancelled!");

			}
			
			finish();
		}

		public void onFacebookError(FacebookError e) {
			showToast("Failed to post to wall!");
			e.printStackTrace();
			finish();
		}

		public void onError(DialogError e) {
			showToast("Failed to post to wall!");
			e.printStackTrace();
			finish();
		}

	
		public void onCancel() {
			showToast("Wall post cancelled!");
			finish();
		}
	}
}
