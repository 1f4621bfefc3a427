/*
 * Holds a row of views side by side and moves between them only from code. initViews builds the
 * single LinearLayout child and registers a one-shot layout listener. After the first layout, that
 * listener asks SizeCallback for each view's size, shows the views and stores the target x in
 * xPendiente; the next onLayout then scrolls there. Touches are neither handled nor intercepted,
 * so the children get every touch.
 */
package com.zalrilix.clothing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Scroll horizontal que muestra el menu lateral y la aplicacion uno al lado del otro. El usuario
 * no puede arrastrarlo: solo se mueve desde codigo (el boton BtnSlide hace smoothScrollTo).
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Posicion x a la que hay que ir en cuanto se haga el layout con los tamanos nuevos, -1 si no
	 * hay ninguna pendiente.
	 */
	int xPendiente = -1;

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	/**
	 * Every constructor runs this, so fading edges and scrollbars are off however the view is
	 * created.
	 */
	void init() {
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * Pone las vistas una al lado de otra en un LinearLayout horizontal. Sus tamanos se piden a
	 * sizeCallback despues del primer layout, cuando ya se conoce el tamano de este scroll, y
	 * entonces se va a la vista scrollToViewIdx.
	 * @param children vistas a mostrar, de izquierda a derecha
	 * @param scrollToViewIdx indice de la vista que se ve al empezar
	 * @param sizeCallback da el ancho y alto de cada vista
	 */
	public void initViews(View[] children, int scrollToViewIdx, SizeCallback sizeCallback) {
		// A HorizontalScrollView holds a single child: a row with the given views.
		removeAllViews();
		// A HorizontalScrollView accepts only one direct child, so a second initViews call
		// replaces the old row instead of adding to it.
		LinearLayout contenedor = new LinearLayout(getContext());
		// WRAP_CONTENT makes the row as wide as the sum of the children's widths, which sets the
		// scroll range.
		addView(contenedor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		contenedor.setOrientation(LinearLayout.HORIZONTAL);

		// The children are measured once invisible (not gone), so the callback can read the sizes
		// of their own views, such as the slide button, before they are shown.
		for (int i = 0; i < children.length; i++) {
			children[i].setVisibility(View.INVISIBLE);
			contenedor.addView(children[i]);
		}

		// Until this listener runs, the children stay invisible.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new MyOnGlobalLayoutListener(contenedor, children, scrollToViewIdx, sizeCallback));
	}

	/**
	 * Se ejecuta una sola vez, tras el primer layout: aplica los tamanos, muestra las vistas y deja
	 * pendiente el scroll a la vista elegida.
	 */
	class MyOnGlobalLayoutListener implements OnGlobalLayoutListener {
		ViewGroup contenedor;
		View[] children;
		int scrollToViewIdx;
		SizeCallback sizeCallback;

		public MyOnGlobalLayoutListener(ViewGroup contenedor, View[] children, int scrollToViewIdx,
				SizeCallback sizeCallback) {
			this.contenedor = contenedor;
			this.children = children;
			this.scrollToViewIdx = scrollToViewIdx;
			this.sizeCallback = sizeCallback;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			// The observer is asked for again here: the one there was when initViews ran may have
			// been merged into the window's one when the view was attached. The old name of the
			// remove method exists on every API level.
			getViewTreeObserver().removeGlobalOnLayoutListener(this);

			sizeCallback.onGlobalLayout();

			final int w = getMeasuredWidth();
			final int h = getMeasuredHeight();

			// dims is reused for every child, so getViewSize must write both entries each time or
			// the previous child's size is applied.
			int[] dims = new int[2];
			int x = 0;
			for (int i = 0; i < children.length; i++) {
				sizeCallback.getViewSize(i, w, h, dims);
				// These are the params addView gave each child in initViews, so they are not null
				// here.
				ViewGroup.LayoutParams params = children[i].getLayoutParams();
				params.width = dims[0];
				params.height = dims[1];
				children[i].setLayoutParams(params);
				children[i].setVisibility(View.VISIBLE);
				// The x of a child is the sum of the widths of the ones on its left.
				if (i < scrollToViewIdx) {
					// With widths 300 and 480 and scrollToViewIdx 1, x is 300, so the second view
					// starts at the left edge; index 0 gives x 0.
					x += dims[0];
				}
			}

			// The new sizes are only laid out in the next pass; scrolling now would be clamped to
			// the old width, so onLayout does it.
			xPendiente = x;
			// This layout request leads to the onLayout call that consumes xPendiente.
			contenedor.requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Clearing the value before scrolling means later layouts, such as those after a
		// smoothScrollTo, do not jump back to this x.
		if (xPendiente >= 0) {
			int x = xPendiente;
			xPendiente = -1;
			scrollTo(x, 0);
		}
	}

	/**
	 * El usuario no puede arrastrar el scroll.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With onInterceptTouchEvent also returning false, only scrollTo and smoothScrollTo move
		// the view.
		return false;
	}

	/**
	 * Los toques van siempre a las vistas hijas.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Da los tamanos de las vistas una vez conocido el tamano del scroll.
	 */
	public interface SizeCallback {
		/**
		 * Se llama tras el primer layout, antes de pedir ningun tamano.
		 */
		public void onGlobalLayout();

		/**
		 * Pone en dims[0] y dims[1] el ancho y alto de la vista idx.
		 * @param idx indice de la vista
		 * @param w ancho del scroll
		 * @param h alto del scroll
		 * @param dims ancho y alto a devolver
		 */
		public void getViewSize(int idx, int w, int h, int[] dims);
	}
}
