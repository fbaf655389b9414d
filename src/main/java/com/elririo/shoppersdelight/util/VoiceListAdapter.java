package com.elririo.shoppersdelight.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Lists the phrases a voice recognizer heard, one text row each.
 */
public class VoiceListAdapter extends ArrayAdapter<String> {

	public VoiceListAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
		super(context, textViewResourceId, items);
	}
}
