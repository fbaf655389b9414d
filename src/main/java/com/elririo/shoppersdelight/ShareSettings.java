/*
 * Settings screen where the user links or unlinks Facebook and Twitter accounts, each shown as a
 * toggle label plus a username label. onCreate restores any saved Twitter token through TwitterApp
 * and Facebook token and expiry from private preferences, then sets labels and the twitter_on and
 * facebook_on flags to match. onClick reads those flags or the Facebook session to choose between
 * starting a login and signing out. Login results come back through mTwLoginDialogListener and
 * LoginDialogListener. The Facebook display name is fetched on a background thread and written to
 * the label on the UI thread.
 */
package com.elririo.shoppersdelight;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elririo.shoppersdelight.twitter.TwitterApp;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSettings extends DashboardActivity implements View.OnClickListener {
  TextView facebook_username;
  TextView twitter_username;
  TextView twitter;
  /**
   * Mirrors whether the Twitter label offers sign-out; onClick branches on this flag rather than
   * asking TwitterApp for a token.
   */
  boolean twitter_on = false;
  TextView facebook;
  private TwitterApp mTwitter;
  
  /**
   * Receives the Twitter login outcome once onCreate registers it with setListener; labels change
   * only on completion with a token present.
   */
  private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
	      @Override
		  public void onError(final String value) {
	    	  
	      }
	      
	      // The toast shows whatever username TwitterApp reports, even when no access token
	      // follows and the labels stay as they were.
	      @Override
		  public void onComplete(final String value) {
	    	  Toast.makeText(ShareSettings.this,
						  "Connected to Twitter as " + mTwitter.getUsername(), Toast.LENGTH_LONG)
						  .show();
	    	  if (mTwitter.hasAccessToken()) {
					  
	    		  twitter_username.setText(mTwitter.getUsername());
	    		  twitter.setText("Sign out from Twitter");
	    		  twitter_on = true;
	    		  
	    	  }
	    	  
	      }
  };
  
  
  
  
  /**
   * Read by the Runnables posted from the name-fetch threads, so a sign-out made while the request
   * is in flight keeps the "Username" label.
   */
  boolean facebook_on = false;
  private Facebook facebookApp;
  /**
   * Permission set passed to authorize when the user signs in to Facebook.
   */
  private static final String[] PERMISSIONS = new String[] {
    "publish_stream"};

  /**
   * Keys of the token and its expiry inside the private preferences file named by KEY;
   * restoreCredentials reads the same three names.
   */
  private static final String TOKEN = "access_token";
  private static final String EXPIRES = "expires_in";
  private static final String KEY = "facebook-credentials";

  /**
   * Writes the session's current token and expiry and returns commit's success flag; after logout
   * in onClick it stores the post-logout values so the next onCreate restores those instead of the
   * old session.
   */
  public boolean saveCredentials(Facebook facebook) {
    SharedPreferences.Editor editor =
      getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
    editor.putString(TOKEN, facebook.getAccessToken());
    editor.putLong(EXPIRES, facebook.getAccessExpires());
    return editor.commit();
  }

  /**
   * Nothing stored yields a null token and an expiry of 0; the returned validity is ignored in
   * onCreate, which asks isSessionValid again.
   */
  public boolean restoreCredentials(Facebook facebook) {

    SharedPreferences sharedPreferences =
      getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
    facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
    facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
    return facebook.isSessionValid();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.share_settings);
    
    TextView title = (TextView) findViewById(R.id.title_text);
    title.setText("SHARE SETTINGS");

    facebook = (TextView) findViewById(R.id.facebook);
    facebook.setFocusable(true);
    facebook.setOnClickListener(this);
    facebook_username = (TextView) findViewById(R.id.facebook_username);
    
    twitter = (TextView) findViewById(R.id.twitter);
    twitter.setFocusable(true);
    twitter.setOnClickListener(this);
    twitter_username = (TextView) findViewById(R.id.twitter_username);
    
    
    // Twitter consumer key and secret come from string resources; the listener is attached before
    // any authorize call can start a login.
    Resources r = getResources();
    mTwitter = new TwitterApp(this, r.getString(R.string.twitter_consumer_key),
    		r.getString(R.string.twitter_secret_key));
    
    mTwitter.setListener(mTwLoginDialogListener);
    
    // A token kept from an earlier sign-in shows the account at once without a new login.
    if (mTwitter.hasAccessToken()) {
    	twitter_username.setText(mTwitter.getUsername());
		twitter.setText("Sign out from Twitter");
		twitter_on = true;
    }
    
    facebookApp = new Facebook(r.getString(R.string.facebook_id));
    restoreCredentials(facebookApp);
    if (facebookApp.isSessionValid()) {
    	facebook_on = true;
    	facebook.setText("Sign out from Facebook");
		
		// The request blocks on the network, so it runs on its own thread.
		new Thread() {
			@Override
			public void run() {
				try {
					try {
						// The Graph "me" request answers JSON whose "name" field is the display
						// name; a failed request or parse is only printed and leaves the label
						// unchanged.
						final String username = new JSONObject(facebookApp.request("me")).getString("name");
						// Views may only be touched on the UI thread, so the result is posted
						// there.
						runOnUiThread(new Runnable() {
							public void run() {
								// Signed out meanwhile: the label keeps "Username".
								if (facebook_on)
									facebook_username.setText(username);
							}
						});
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (MalformedURLException e) {
					
					e.printStackTrace();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
		}.start();
      
    }
  }

  @Override
public void onClick(View v) {
    // Views are told apart by identity against the two stored labels.
    if(v==facebook)
    {
    	
    	// Without a valid session a login dialog starts and its result arrives in
    	// LoginDialogListener; otherwise the user is signed out.
    	if(!facebookApp.isSessionValid()) {
      
          
            facebookApp.authorize(this, PERMISSIONS, new LoginDialogListener());
        }
    	else
    	{
    		 try {
    			  facebookApp.logout(this);
    			  saveCredentials(facebookApp);
    		       
    		       
    		      } catch (Exception e) {
    		       e.printStackTrace();
    		       
    		      }
    		 // The labels and flag reset even when logout or saving threw, since the exception is
    		 // only printed.
    		 facebook_username.setText("Username");
    		 
    		 facebook.setText("Sign in to Facebook");
    		 facebook_on = false;
    	}
      
    }
    else if(v == twitter) {
    	if(twitter_on) {
    		 // Drops the stored Twitter token so the next onCreate shows the signed-out state.
    		 mTwitter.resetAccessToken();
    		 twitter_username.setText("Username");
    		 twitter.setText("Sign in to Twitter");
    		 twitter_on = false;
    	}else {
    		mTwitter.authorize();
    	}
    }
  }

  /**
   * Uses the application context with the short duration, so the toast outlives the finish() calls
   * that follow it.
   */
  private void showToast(String message) {
    Toast.makeText(getApplicationContext(), message,
      Toast.LENGTH_SHORT).show();
  }

  /**
   * Facebook login callbacks; success saves the session and fetches the name, while error,
   * Facebook error and cancel show a toast and close the screen.
   */
  class LoginDialogListener implements Facebook.DialogListener {
    @Override
    public void onComplete(Bundle values) {
      saveCredentials(facebookApp);
	  
	 // Placeholder shown until the background request posts the real name.
	 facebook_username.setText("Unknown");
	
	 
      facebook.setText("Sign out from Facebook");
      // The request blocks on the network, so it runs on its own thread.
      new Thread() {
        @Override
        public void run() {
          try {
            try {
              final String name = new JSONObject(facebookApp.request("me")).getString("name");
              runOnUiThread(new Runnable() {
                public void run() {
                  // Signed out meanwhile: the label keeps "Username".
                  if (facebook_on)
                    facebook_username.setText(name);
                }
              });
            } catch (JSONException e) {
              
              e.printStackTrace();
            }
          } catch (MalformedURLException e1) {
            
            e1.printStackTrace();
          } catch (IOException e1) {
            
          }
        }
      }.start();
      
      // The posted Runnable writes the name only while this flag is true.
      facebook_on = true;
    }

    @Override
    public void onFacebookError(FacebookError error) {
      showToast("Authentication with Facebook failed!");
      finish();
    }
    @Override
    public void onError(DialogError error) {
      showToast("Authentication with Facebook failed!");
      finish();
    }
    @Override
    public void onCancel() {
      showToast("Authentication with Facebook cancelled!");
      finish();
    }
  }
}
