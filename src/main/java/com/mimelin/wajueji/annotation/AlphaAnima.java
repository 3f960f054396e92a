/*
 * Builds two fade animations. One fades from opaque to transparent over one second after a
 * five-second delay and does not keep its end state. The other fades in over five seconds and
 * keeps full opacity.
 */
package com.mimelin.wajueji.annotation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AlphaAnima {

	private boolean Aniflag = false;

	public AlphaAnima() {
	}

	public AlphaAnimation AnimotionHideVideoControl() {
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
		aa.setDuration(1000);
		aa.setFillAfter(false);
		aa.setStartOffset(5000);
		return aa;
	}
	public AlphaAnimation AnimotionShowVideoControl() {
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(5000);
		aa.setFillAfter(true);
		aa.start();
		return aa;
	}

	/**
	 * Sets Aniflag when the animation ends, replacing any listener already on it; the result is
	 * false whatever the flag holds.
	 */
	public boolean isAnimotionEnd(Animation animation) {

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Aniflag = true;
			}
		});
		return false;
	}
}
