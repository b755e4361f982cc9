package com.valletia.common.utils;

import android.animation.LayoutTransition;
import android.view.View;

public class ViewUtils {
	/**
	 * Unchecked cast. Asking for the wrong View subtype fails with ClassCastException at the
	 * caller.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View view, int id) {
		return (T) view.findViewById(id);
	}

	/**
	 * A fresh LayoutTransition with the platform's default animations. A new instance each call,
	 * so no two parents share one.
	 */
	public static LayoutTransition createLayoutTransition() {
		return new LayoutTransition();
	}

	public static LayoutTransition getLayoutTransition() {
		return createLayoutTransition();
	}
}
