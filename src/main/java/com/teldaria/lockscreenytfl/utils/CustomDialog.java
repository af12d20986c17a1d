/*
 * Builds a themed message dialog from dialog_normal_layout. The Builder collects the message and
 * each button's text and listener, and create inflates the layout and wires both buttons in one
 * pass. The setters can be called in any order before create, and each create makes a new dialog
 * from the values held at that moment.
 */
package com.teldaria.lockscreenytfl.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;

/**
 * Message dialog with up to two buttons, built with CustomDialog.Builder. A button calls its
 * listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE; the listener dismisses.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String positiveButtonText, negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener,
				negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// R.style.Dialog is the theme of every dialog this builder makes.
			CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_normal_layout, null);
			dialog.setContentView(layout);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			button(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener,
					DialogInterface.BUTTON_POSITIVE);
			button(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * which is handed to the listener, so one listener can serve both buttons and tell them
		 * apart by BUTTON_POSITIVE or BUTTON_NEGATIVE.
		 */
		private void button(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A button given no text is taken out of the layout with GONE rather than shown empty,
			// so a dialog built with only setPositiveButton shows a single button.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			// With a null listener a click does nothing and the dialog stays open, because only
			// the listener can dismiss it.
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
