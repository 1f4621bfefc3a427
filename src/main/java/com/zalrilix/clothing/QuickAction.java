/*
 * Builds a popup from the quickaction layout and adds one action_item row per option to its
 * "tracks" container. A row click calls the listener with the option's position and id and then
 * closes the popup, even if the listener throws. Options are only ever appended, so positions
 * follow the order of addActionItem. A touch outside the popup also closes it.
 */
package com.zalrilix.clothing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu emergente con una fila de opciones (ActionItem) que se muestra debajo de la vista pulsada.
 * Al pulsar una opcion se avisa al listener con su posicion y su id y el menu se cierra; al pulsar
 * fuera tambien se cierra.
 */
public class QuickAction {

	Context mContext;
	LayoutInflater inflater;
	PopupWindow mWindow;
	View mRootView;
	ViewGroup mTrack;
	/**
	 * The index here is the position given to the listener and read by getActionItem.
	 */
	List<ActionItem> actionItems = new ArrayList<ActionItem>();
	OnActionItemClickListener mItemClickListener;

	/**
	 * Callers pass the application context, so nothing here needs an Activity: the layouts are
	 * inflated with LayoutInflater.from and the popup takes its window from the anchor in show.
	 * @param context contexto de la aplicacion
	 */
	public QuickAction(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);

		mRootView = inflater.inflate(R.layout.quickaction, null);
		mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);

		mWindow = new PopupWindow(context);
		mWindow.setContentView(mRootView);
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Without a background, older versions do not close the popup on a touch outside it. The
		// look comes from the quickaction layout itself.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setTouchable(true);
		// Focusable lets the popup take key events, so Back closes it as well.
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
	}

	/**
	 * Anade una opcion al final de la fila.
	 * @param action la opcion a anadir
	 */
	public void addActionItem(ActionItem action) {
		actionItems.add(action);

		// Inflated with mTrack as parent but not attached, so the row gets the track's layout
		// params and is added at the end of this method.
		View container = inflater.inflate(R.layout.action_item, mTrack, false);
		ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		TextView text = (TextView) container.findViewById(R.id.tv_title);

		// A missing icon or title hides its view, so an option can be text-only or icon-only.
		if (action.getIcon() != null) {
			img.setImageDrawable(action.getIcon());
		}
		else {
			img.setVisibility(View.GONE);
		}

		if (action.getTitle() != null) {
			text.setText(action.getTitle());
		}
		else {
			text.setVisibility(View.GONE);
		}

		// Captured now, so each row keeps its own position and id.
		final int pos = actionItems.size() - 1;
		final int actionId = action.getActionId();

		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(QuickAction.this, pos, actionId);
					}
				}
				finally {
					// Closing in finally runs even when the listener throws; the exception still
					// propagates.
					mWindow.dismiss();
				}
			}
		});

		container.setFocusable(true);
		container.setClickable(true);

		mTrack.addView(container);
	}

	/**
	 * @param pos posicion de la opcion, en el orden en que se anadieron
	 * @return la opcion de esa posicion
	 */
	public ActionItem getActionItem(int pos) {
		// An unknown position throws IndexOutOfBoundsException.
		return actionItems.get(pos);
	}

	/**
	 * @param listener recibe la opcion pulsada
	 */
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		// With no listener set, a click only closes the popup.
		mItemClickListener = listener;
	}

	/**
	 * @param listener se avisa cuando el menu se cierra, por una opcion o al pulsar fuera
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mWindow.setOnDismissListener(listener);
	}

	/**
	 * Muestra el menu debajo de la vista anchor (encima si no cabe debajo). Si ya se esta
	 * mostrando no hace nada.
	 * @param anchor vista pulsada
	 */
	public void show(View anchor) {
		if (!mWindow.isShowing()) {
			mWindow.showAsDropDown(anchor);
		}
	}

	/**
	 * Avisa de la opcion pulsada en un QuickAction.
	 */
	public interface OnActionItemClickListener {
		public abstract void onItemClick(QuickAction source, int pos, int actionId);
	}
}
