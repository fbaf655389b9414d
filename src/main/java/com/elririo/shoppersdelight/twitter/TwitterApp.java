package com.elririo.shoppersdelight.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Signs in to Twitter with OAuth and posts tweets. The session (access token, its secret and the
 * user name) is kept in the app's private preferences, so every TwitterApp sees the same sign-in,
 * also after a restart. Network calls run on their own threads; the dialog and the listener calls
 * run on the main thread.
 */
public class TwitterApp {

	/** Where Twitter sends the browser after the user has approved the app. */
	private static final String CALLBACK_URL = "shoppersdelight://twitter-callback";

	private static final String SESSION = "twitter-session";
	private static final String TOKEN = "access_token";
	private static final String SECRET = "access_token_secret";
	private static final String USERNAME = "username";

	private final Context mContext;
	private final String mConsumerKey;
	private final String mSecretKey;
	private final SharedPreferences mSession;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private TwDialogListener mListener;

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	public TwitterApp(Context context, String consumerKey, String secretKey) {
		mContext = context;
		mConsumerKey = consumerKey;
		mSecretKey = secretKey;
		mSession = context.getSharedPreferences(SESSION, Context.MODE_PRIVATE);
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		return mSession.getString(TOKEN, null) != null;
	}

	/** The signed-in user's screen name, or "" when nobody is signed in. */
	public String getUsername() {
		return mSession.getString(USERNAME, "");
	}

	public void resetAccessToken() {
		mSession.edit().clear().commit();
	}

	/** Posts a tweet as the signed-in user. Blocks, so it must not run on the main thread. */
	public void updateStatus(String status) throws TwitterException {
		newTwitter(mSession.getString(TOKEN, null), mSession.getString(SECRET, null))
				.updateStatus(status);
	}

	/**
	 * Fetches a request token, then shows Twitter's authorisation page in a dialog. When the page
	 * redirects to CALLBACK_URL the verifier is traded for an access token, the session is stored
	 * and the listener gets onComplete with the user name. Any failure goes to onError.
	 */
	public void authorize() {
		new Thread() {
			@Override
			public void run() {
				try {
					final Twitter twitter = newTwitter(null, null);
					final RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showDialog(twitter, requestToken);
						}
					});
				} catch (Exception e) {
					fail(null, e.toString());
				}
			}
		}.start();
	}

	private void showDialog(final Twitter twitter, final RequestToken requestToken) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WebView webView = new WebView(mContext);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// The redirect can be reported more than once; only the first report counts.
			private boolean mDone = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(CALLBACK_URL)) {
					callback(url);
					return true;
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.startsWith(CALLBACK_URL)) {
					view.stopLoading();
					callback(url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				if (!mDone) {
					mDone = true;
					fail(dialog, description);
				}
			}

			private void callback(String url) {
				if (mDone) {
					return;
				}
				mDone = true;
				final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier == null) {
					// Twitter sends "denied" instead when the user refuses.
					fail(dialog, "Twitter authorisation was refused");
					return;
				}
				new Thread() {
					@Override
					public void run() {
						try {
							AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
							final String username = accessToken.getScreenName();
							mSession.edit()
									.putString(TOKEN, accessToken.getToken())
									.putString(SECRET, accessToken.getTokenSecret())
									.putString(USERNAME, username)
									.commit();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
									mListener.onComplete(username);
								}
							});
						} catch (Exception e) {
							fail(dialog, e.toString());
						}
					}
				}.start();
			}
		});

		dialog.setContentView(webView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		webView.loadUrl(requestToken.getAuthorizationURL());
		dialog.show();
	}

	/** Closes the dialog, if any, and tells the listener on the main thread. */
	private void fail(final Dialog dialog, final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
				mListener.onError(message);
			}
		});
	}

	private Twitter newTwitter(String token, String secret) {
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setOAuthConsumerKey(mConsumerKey)
				.setOAuthConsumerSecret(mSecretKey)
				.setOAuthAccessToken(token)
				.setOAuthAccessTokenSecret(secret);
		return new TwitterFactory(cb.build()).getInstance();
	}
}
