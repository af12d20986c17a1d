/*
 * A TextSwitcher whose two single-line, vertically centred TextViews come from makeView. The
 * constructor sets no animations, so text set before the first next() swaps without motion. After
 * next(), each setText slides the new line up into place while the old line leaves upward.
 */
package com.teldaria.lockscreenytfl.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * One-line text banner: next() makes the following setText roll in from below.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private Animation inUp, outUp;

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		// Offsets are in multiples of the view's own height: in moves from one height below into
		// place, out moves from place to one height above, each over 500 ms.
		inUp = rolling(1f, 0f);
		outUp = rolling(0f, -1f);
	}

	private Animation rolling(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}

	@Override
	public View makeView() {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setSingleLine(true);
		return view;
	}

	/**
	 * 向上滚动到下一条
	 */
	public void next() {
		// The animations are set only when they differ, so calling next() before every setText
		// costs nothing extra.
		if (getInAnimation() != inUp) {
			setInAnimation(inUp);
		}
		if (getOutAnimation() != outUp) {
			setOutAnimation(outUp);
		}
	}
}
