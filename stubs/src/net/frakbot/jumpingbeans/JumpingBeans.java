/*
 * Stand-in for net.frakbot.jumpingbeans.JumpingBeans (frakbot's JumpingBeans, not served here).
 * Only the members LocationFragment calls. It appends "..." to the TextView's text and cycles one
 * to three dots while the text stays as it set it and the view stays visible; stopJumping stops
 * and takes the dots off again, unless the text has been replaced meanwhile.
 */
package net.frakbot.jumpingbeans;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public final class JumpingBeans {
	private static final long DOT_PERIOD_MS = 300;

	private final TextView textView;
	private final CharSequence baseText;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String shownText;
	private int dots = 3;

	private final Runnable jump = new Runnable() {
		@Override
		public void run() {
			if (!isOwnText() || textView.getVisibility() != View.VISIBLE) {
				return;
			}
			// Cycles the dot count 1, 2, 3, 1; the real library keeps three dots and makes them
			// bounce in turn.
			dots = dots % 3 + 1;
			showDots();
			handler.postDelayed(this, DOT_PERIOD_MS);
		}
	};

	private JumpingBeans(TextView textView) {
		this.textView = textView;
		this.baseText = textView.getText();
	}

	public static Builder with(TextView textView) {
		return new Builder(textView);
	}

	public void stopJumping() {
		handler.removeCallbacks(jump);
		if (isOwnText()) {
			textView.setText(baseText);
		}
	}

	private void showDots() {
		StringBuilder sb = new StringBuilder(baseText);
		for (int i = 0; i < dots; i++) {
			sb.append('.');
		}
		shownText = sb.toString();
		textView.setText(shownText);
	}

	private boolean isOwnText() {
		return shownText != null && shownText.equals(textView.getText().toString());
	}

	public static final class Builder {
		private final TextView textView;
		private boolean appendDots;

		Builder(TextView textView) {
			this.textView = textView;
		}

		public Builder appendJumpingDots() {
			appendDots = true;
			return this;
		}

		public JumpingBeans build() {
			JumpingBeans beans = new JumpingBeans(textView);
			if (appendDots) {
				beans.showDots();
				beans.handler.postDelayed(beans.jump, DOT_PERIOD_MS);
			}
			return beans;
		}
	}
}
