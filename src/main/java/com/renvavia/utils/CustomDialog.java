/*
 * Builds the app's two-button prompt from one layout: the Builder collects the title, the message
 * and each button's text and listener, and create puts them into a new dialog and wires the
 * buttons, leaving showing it to the caller. The Builder keeps the last dialog it made, which
 * clicks pass to the listeners and which setVerticalLine needs, so create must run first.
 */
package com.renvavia.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.R;

/**
 * The app's two-button prompt: a title, a message, a confirm and a cancel button.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		// Every dialog uses the CustomDialog style resource, so its look and frame come from
		// there.
		super(context, R.style.CustomDialog);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Set by create and replaced on each call, so listeners and setVerticalLine always see the
		 * newest dialog.
		 */
		private CustomDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			dialog = new CustomDialog(context);
			dialog.setContentView(R.layout.customdialog);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			bind((Button) dialog.findViewById(R.id.confirm_btn), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bind((Button) dialog.findViewById(R.id.cancel_btn), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bind(Button button, String text, final DialogInterface.OnClickListener listener,
				final int which) {
			// A button with no text is hidden, so a builder given only a positive button shows a
			// single button.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener a click does nothing; this code never dismisses the dialog
					// itself.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}

		/**
		 * Shows the line between the two buttons of the dialog already shown.
		 */
		public void setVerticalLine() {
			if (dialog != null && positiveText != null && negativeText != null) {
				dialog.findViewById(R.id.layoutVerticalLine).setVisibility(View.VISIBLE);
			}
		}
	}
}
