/*
 * A GridView that, while expanded is true, measures itself tall enough for all its rows and fixes
 * that height in its layout params, so a scrolling parent shows every row; otherwise it measures
 * as a plain GridView.
 */
package com.zalrilix.clothing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * GridView que, cuando esta expandido, se mide con la altura de todas sus filas, para poder
 * ponerlo dentro de un ScrollView sin que tenga su propio scroll.
 */
public class ExpandableHeightGridView extends GridView {

	boolean expanded = false;

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param expanded true para que el grid muestre todas sus filas
	 */
	public void setExpanded(boolean expanded) {
		// Only stored: the new value is used at the next measure pass, which this method does not
		// request.
		this.expanded = expanded;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// AT_MOST with a very large size makes the grid measure every row. The two top bits are
			// left out because MeasureSpec keeps the mode there.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);

			ViewGroup.LayoutParams params = getLayoutParams();
			if (params != null) {
				// The parent then lays the grid out at exactly this height in later passes.
				params.height = getMeasuredHeight();
			}
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
