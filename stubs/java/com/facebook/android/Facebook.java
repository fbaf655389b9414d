// Stand-in for the sign-in library's Facebook class (the real service can't be had here): a
// plain local session with no network. authorize signs in at once, "me" answers a fixed local
// user, and "stream.publish" keeps the description and answers a new post id.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Facebook {

	/** How long a new sign-in lasts. */
	private static final long SESSION_LENGTH = 60 * 60 * 1000L;
	private static final String USER_ID = "1";
	private static final String USER_NAME = "Shoppers Delight User";

	private static int lastPostId = 0;
	private static final List<String> posts = new ArrayList<String>();

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/** Signs in at once with a new token that expires an hour from now. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = appId + "|" + UUID.randomUUID();
		accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		listener.onComplete(new Bundle());
	}

	/** Valid while a token is held and its expiry is 0 (never) or still ahead. */
	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/** Answers "me" as JSON for a valid session; anything else fails. */
	public String request(String graphPath) throws MalformedURLException, IOException {
		if (!isSessionValid())
			throw new IOException("Not signed in");
		if (!"me".equals(graphPath))
			throw new IOException("Unknown graph path: " + graphPath);
		return "{\"id\":\"" + USER_ID + "\",\"name\":\"" + USER_NAME + "\"}";
	}

	/** Clears the session and answers "true". */
	public String logout(Context context) {
		accessToken = null;
		accessExpires = 0;
		return "true";
	}

	/** Completes "stream.publish" at once with a new "post_id" when signed in. */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		if (!isSessionValid()) {
			listener.onFacebookError(new FacebookError("Not signed in"));
			return;
		}
		if (!"stream.publish".equals(action)) {
			listener.onError(new DialogError("Unknown dialog: " + action));
			return;
		}
		synchronized (posts) {
			posts.add(parameters.getString("description"));
		}
		Bundle values = new Bundle();
		values.putString("post_id", USER_ID + "_" + nextPostId());
		listener.onComplete(values);
	}

	/** The descriptions posted with "stream.publish" so far, oldest first. */
	public static List<String> posts() {
		synchronized (posts) {
			return new ArrayList<String>(posts);
		}
	}

	private static synchronized int nextPostId() {
		return ++lastPostId;
	}
}
