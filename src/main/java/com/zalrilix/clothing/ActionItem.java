/*
 * Plain holder for one QuickAction option; QuickAction reads the three values through the getters
 * to build the option's row and passes actionId back to its listener on a click.
 */
package com.zalrilix.clothing;

import android.graphics.drawable.Drawable;

/**
 * Una opcion del menu QuickAction: su id, el texto y el icono que se muestran.
 */
public class ActionItem {

	int actionId = -1;
	String title;
	Drawable icon;

	/**
	 * @param actionId id que se devuelve al pulsar la opcion
	 * @param title texto de la opcion
	 * @param icon icono de la opcion
	 */
	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
