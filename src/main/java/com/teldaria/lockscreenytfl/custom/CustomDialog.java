/*
 * Sets the content before the constructor returns, so findViewById works on a new dialog even
 * before show().
 */
package com.teldaria.lockscreenytfl.custom;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog with the given theme whose content is the given layout. The content is set in the
 * constructor, so callers can look up its views right away.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme, int layout) {
		super(context, theme);
		setContentView(layout);
	}
}
