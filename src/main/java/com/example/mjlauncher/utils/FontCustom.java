package com.example.mjlauncher.utils;

import android.content.Context;
import android.graphics.Typeface;

/** The launcher's text font, loaded once from assets. */
public class FontCustom {
	private static Typeface typeface;

	/**
	 * Only the first call reads the asset. Later calls return the cached Typeface whatever context
	 * they pass.
	 */
	public static Typeface setFont(Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
		}
		return typeface;
	}
}
