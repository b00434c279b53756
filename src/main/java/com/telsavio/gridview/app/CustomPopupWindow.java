package com.telsavio.gridview.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * The "2.0_consenda" plus menu's popup. dismiss(buttons, x) plays the adapter's showPopup fan-out
 * backwards (the buttons fly back to the centre and fade), then really dismisses the window.
 */
public class CustomPopupWindow extends PopupWindow {

	static boolean isCurrentlyAnimating = false;

	public CustomPopupWindow(Context context) {
		super(context);
	}

	public void dismiss(ArrayList<ImageView> buttons, ImageView x) {
		RotateAnimation rotateAnimation = new RotateAnimation(675, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(600);
		rotateAnimation.setFillAfter(true);
		x.startAnimation(rotateAnimation);

		AnimatorSet all = new AnimatorSet();
		ArrayList<Animator> backs = new ArrayList<Animator>();
		for (int i = 0; i < buttons.size(); i++) {
			ImageView button = buttons.get(i);
			AnimatorSet back = new AnimatorSet();
			back.playTogether(ObjectAnimator.ofFloat(button, "translationX", button.getTranslationX(), 0),
					ObjectAnimator.ofFloat(button, "translationY", button.getTranslationY(), 0),
					ObjectAnimator.ofFloat(button, "scaleX", 1f, 0f),
					ObjectAnimator.ofFloat(button, "scaleY", 1f, 0f),
					ObjectAnimator.ofFloat(button, "alpha", 1f, 0f));
			back.setDuration(600);
			back.setStartDelay((buttons.size() - 1 - i) * 100);
			backs.add(back);
		}
		all.playTogether(backs);
		all.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				CustomPopupWindow.super.dismiss();
				isCurrentlyAnimating = false;
			}
		});
		all.start();
	}
}
