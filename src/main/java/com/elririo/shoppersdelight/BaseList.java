/*
 * Shared base for the app's list screens, adding search either by voice or through the system
 * search box, chosen by a preference. voiceSearch shows a dialog whose button starts the speech
 * recognizer with REQUEST_CODE. onActivityResult then fills that dialog's wordsList with the
 * recognized phrases. Picking a phrase opens SearchActivity with it as the query and finishes this
 * screen. Subclasses reuse onClickSearch and onClickPreference for their own buttons and menus.
 */
package com.elririo.shoppersdelight;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.elririo.shoppersdelight.util.VoiceListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseList extends ListActivity {
	/**
	 * Tags the recognizer request so that onActivityResult can tell its result apart from others.
	 */
	private static final int REQUEST_CODE = 12345;
	Resources r;
	ListView wordsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		r = getResources();
	}

	public void onClickSearch(View v) {

		// Voice search stays off unless the preference has been set.
		boolean speak = ShoppersDelightApplication.prefs.getBoolean(
				"pref_key_use_voice_search", false);

		if (speak) {
			voiceSearch();
		} else {
			onSearchRequested();
		}
	}
	
	public void onClickPreference(View v) {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	public void voiceSearch() {
		final Dialog voiceDialog = new Dialog(this);
		voiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		voiceDialog.setContentView(R.layout.voice_search);
		

		Button speakButton = (Button) voiceDialog
				.findViewById(R.id.speakButton);

		speakButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// speak button is pressed - start
				// the recognition activity
				startVoiceRecognitionActivity();
			}
		});
		// the recognition results
		wordsList = (ListView) voiceDialog.findViewById(R.id.list);
		// check to see if a recognition activity is present
		PackageManager pm = getPackageManager();
		// If no activity answers the recognize-speech action, the button is disabled with a
		// message instead. The dialog still opens.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			speakButton.setEnabled(false);
			speakButton.setText("Recognizer not present");
		}
		
		voiceDialog.show();
	}

	/**
	 * Performs the same action as the dialog button, for a view wired to this handler directly.
	 */
	public void speakButtonClicked(View v) {
		startVoiceRecognitionActivity();
	}

	private void startVoiceRecognitionActivity() {
		// make Intent to start recognition activity
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak the product...");
		startActivityForResult(intent, REQUEST_CODE);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			// A cancelled or failed recognition leaves the list untouched.
			if (resultCode == RESULT_OK) {
				final ArrayList<String> matches = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				// Results go to the list in the last dialog built by voiceSearch. wordsList is
				// null when this screen was recreated while the recognizer was open, so the dialog
				// is built again.
				if (wordsList == null) {
					voiceSearch();
				}
				wordsList.setAdapter(new VoiceListAdapter(this,
						android.R.layout.simple_list_item_1, matches));

				wordsList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent search = new Intent(BaseList.this, SearchActivity.class);
						search.setAction(Intent.ACTION_SEARCH);
						search.putExtra(SearchManager.QUERY, matches
								.get(position));
						startActivity(search);
						// Finishing removes this screen from the back stack, so pressing Back from
						// the search results skips it.
						finish();

					}
				});
			}
		}
		// Called for every request code, so the framework's own handling still runs for all
		// results.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
