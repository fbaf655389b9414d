package com.elririo.shoppersdelight;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup of action items shown by an anchor view: above it, or below it when there is no room
 * above. A tap on an item runs that item's listener; callers dismiss the popup themselves.
 */
public class QuickAction {
	/**
	 * The style every screen passes: the animation follows the side the popup opens on.
	 */
	public static final int ANIM_AUTO = 4;

	private final View anchor;
	private final PopupWindow window;
	private final View root;
	private final ViewGroup tracks;
	private final LayoutInflater inflater;
	private int animStyle;

	public QuickAction(View anchor) {
		this.anchor = anchor;
		Context context = anchor.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.quickaction, null);
		tracks = (ViewGroup) root.findViewById(R.id.tracks);
		window = new PopupWindow(context);
		window.setContentView(root);
		window.setWidth(LayoutParams.WRAP_CONTENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		View item = inflater.inflate(R.layout.action_item, tracks, false);
		((ImageView) item.findViewById(R.id.icon)).setImageDrawable(action.getIcon());
		((TextView) item.findViewById(R.id.title)).setText(action.getTitle());
		item.setOnClickListener(action.getListener());
		tracks.addView(item);
	}

	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

	public void show() {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());

		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		root.measure(unspecified, unspecified);
		int rootHeight = root.getMeasuredHeight();
		boolean onTop = anchorRect.top > rootHeight;
		int y = onTop ? anchorRect.top - rootHeight : anchorRect.bottom;

		// The arrow on the anchor's side points at it.
		root.findViewById(R.id.arrow_down).setVisibility(onTop ? View.VISIBLE : View.INVISIBLE);
		root.findViewById(R.id.arrow_up).setVisibility(onTop ? View.INVISIBLE : View.VISIBLE);
		if (animStyle == ANIM_AUTO) {
			window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
					: R.style.Animations_PopDownMenu_Center);
		}
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, y);
	}

	public void dismiss() {
		window.dismiss();
	}
}
