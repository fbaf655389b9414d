package com.elririo.shoppersdelight;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

/**
 * The supermarket chains as F1Activity lists them, nearest first. A tap opens the chain's
 * branches on the map.
 */
public class SupermarketList extends F1Activity {

	@Override
	protected void onListItemClick(ListView li, View v, int position, long id) {
		// The rows follow ShoppersDelightApplication.supermarketChains, so the position is the
		// chain's index there.
		Intent map = new Intent(this, SupermarketMap.class);
		map.putExtra("supermarket", position);
		startActivity(map);
	}
}
