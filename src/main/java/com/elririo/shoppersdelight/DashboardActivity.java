package com.elririo.shoppersdelight;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.shoppersdelight.util.VoiceListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the dashboard screens, as BaseList is for the list screens: the title bar text, the
 * preferences button, and search as voice input or as the system search, depending on a
 * preference.
 */
public abstract class DashboardActivity extends Activity {
	private static final int REQUEST_CODE = 12345;
	ListView wordsList;

	public void onClickSearch(View v) {
		// Voice search is off unless the preference is set.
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

	/**
	 * Shows the activity's label in the title bar's TextView; a layout without it is left
	 * untitled.
	 */
	public void setTitleFromActivityLabel(int textViewId) {
		TextView tv = (TextView) findViewById(textViewId);
		if (tv != null) {
			tv.setText(getTitle());
		}
	}

	public void voiceSearch() {
		final Dialog voiceDialog = new Dialog(this);
		voiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		voiceDialog.setContentView(R.layout.voice_search);

		Button speakButton = (Button) voiceDialog.findViewById(R.id.speakButton);
		speakButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startVoiceRecognitionActivity();
			}
		});
		// onActivityResult fills this dialog's list with the recognised phrases.
		wordsList = (ListView) voiceDialog.findViewById(R.id.list);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		// With no recognizer the button is disabled but the dialog is still shown.
		if (activities.size() == 0) {
			speakButton.setEnabled(false);
			speakButton.setText("Recognizer not present");
		}
		voiceDialog.show();
	}

	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak the product...");
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled recognition, or any other request, leaves the list as it was.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			final ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// A screen recreated while the recognizer was open has lost its dialog: build it again.
			if (wordsList == null) {
				voiceSearch();
			}
			wordsList.setAdapter(new VoiceListAdapter(this,
					android.R.layout.simple_list_item_1, matches));
			wordsList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tapped phrase becomes a SearchActivity query, and this screen is closed.
					Intent search = new Intent(DashboardActivity.this, SearchActivity.class);
					search.setAction(Intent.ACTION_SEARCH);
					search.putExtra(SearchManager.QUERY, matches.get(position));
					startActivity(search);
					finish();
				}
			});
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
