package com.elririo.shoppersdelight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.elririo.shoppersdelight.twitter.TwitterApp;

/**
 * This activity posts messages to twitter
 */
public class ShareOnTwitter extends Activity {

	private TwitterApp mTwitter;

	private ProgressDialog dialog;
	private String tweet;
	public String username = "";
	public boolean postToTwitter = false;
	private CheckBox mTwitterBtn;
	
	/**
	 * what is 0 after a successful post and 1 after any exception; postToTwitter sets it.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();

			String text = msg.what == 0 ? "Posted to Twitter"
					: "Post to Twitter failed";

			// remember the last posted tweet
			if (msg.what == 0) {
				// previousMessage changes only on success, so a failed tweet can be retried with
				// the same text. The screen stays open after a failure.
				ShoppersDelightApplication.previousMessage = tweet;
				finish();
			}

			Toast.makeText(ShareOnTwitter.this, text, Toast.LENGTH_SHORT)
					.show();

		}
	};

	///Login listener
	private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {

		@Override
		public void onComplete(String value) {
			// Sign-in never runs during a post, so before the first post there is no dialog.
			if (dialog != null)
				dialog.dismiss();
			username = mTwitter.getUsername();
			// An empty name is shown as "No Name".
			username = (username.equals("")) ? "No Name" : username;
			
			mTwitterBtn.setText("  Twitter  (" + (username == null ? ""
					: username + ")"));

			postToTwitter = true;
			Toast.makeText(ShareOnTwitter.this,
					"Connected to Twitter as " + username, Toast.LENGTH_LONG)
					.show();

		}

		@Override
		public void onError(String value) {

			mTwitterBtn.setChecked(false);
			Toast.makeText(ShareOnTwitter.this, "Twitter connection failed",
					Toast.LENGTH_LONG).show();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post);

		Resources r = getResources();

		Button postBtn = (Button) findViewById(R.id.button1);

		TextView username_txt = (TextView) findViewById(R.id.username);
		mTwitterBtn = (CheckBox) findViewById(R.id.username);
		final TextView reviewEdit = (TextView) findViewById(R.id.revieew);

		String twitterMessage = getIntent().getStringExtra("twitterMessage");
		
		//set the default text for twitter message
		reviewEdit.setText(twitterMessage);
		
		postBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a token the tap only signs in; the text is posted by the next tap.
				if (!mTwitter.hasAccessToken()) {
					mTwitter.authorize();
					return;
				}

				String review = reviewEdit.getText().toString();
				// tweet is stored so that, after a successful post, the handler can record the text
				// as previousMessage.
				tweet = review;
				if (!review.equals("")) {
					// A text identical to the last successful tweet is refused. previousMessage
					// must not be null here.
					if (ShoppersDelightApplication.previousMessage
							.equals(review)) {
						// same as the previous tweet
						Toast.makeText(
								ShareOnTwitter.this,
								"Successive tweets with the same content can't be posted",
								Toast.LENGTH_SHORT).show();

					} else
						// Post to twitter
						postToTwitter(review);
				}
			}
		});

		// Create Twitter Object for posting
		mTwitter = new TwitterApp(ShareOnTwitter.this, r.getString(R.string.twitter_consumer_key), r.getString(R.string.twitter_secret_key));
		// The listener must be set before authorize() below so that login results reach
		// mTwLoginDialogListener.
		mTwitter.setListener(mTwLoginDialogListener);

		
		if (mTwitter.hasAccessToken()) {
			username = mTwitter.getUsername();
			username = (username.equals("")) ? "No Name" : username;
			username_txt.setText("Twitter" + "  (" + username + ")");
		} else {
			mTwitter.authorize();

			username = mTwitter.getUsername();
			username = (username.equals("")) ? "No Name" : username;
			username_txt.setText("Twitter" + "  (" + username + ")");
		}
	}

	private void postToTwitter(final String review) {
		dialog = ProgressDialog.show(ShareOnTwitter.this, "Loading",
				"Your tweet is being posted to twitter", true);
		new Thread() {
			@Override
			public void run() {
				int what = 0;

				// Any exception from updateStatus counts as failure.
				try {
					mTwitter.updateStatus(review);
				} catch (Exception e) {
					what = 1;
				}
				// Sent to mHandler so the Toast and finish() run on the main thread.
				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}

}
