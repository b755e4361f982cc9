package com.valletia.common.utils;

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

}
