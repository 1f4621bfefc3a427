/*
 * Robolectric shadow of android.widget.Filter: each filter call passes the text on as a String, so
 * app filters that cast the constraint to String work as on Android; null passes unchanged.
 */
package com.zalrilix.clothing;

import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFilter;

/**
 * Test helper: Robolectric's Filter hands performFiltering the view's Editable; Android hands it a
 * String copy of the text, which is what the app's filters cast it to.
 */
@Implements(Filter.class)
public class ShadowFiltroConTexto extends ShadowFilter {

	@Implementation
	@Override
	protected void filter(CharSequence constraint, Filter.FilterListener listener) {
		super.filter(constraint == null ? null : constraint.toString(), listener);
	}
}
