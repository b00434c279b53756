// Stand-in for the material-menu library's com.balysv.materialmenu.MaterialMenuView (not served by
// any registry): a View that draws a burger icon, a back arrow, and the shapes between them.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.balysv.materialmenu.MaterialMenuDrawable.AnimationState;
import com.balysv.materialmenu.MaterialMenuDrawable.IconState;

public class MaterialMenuView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 0 = burger, 1 = arrow, 2 = burger again after a full turn
	private float offset;

	public MaterialMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(MaterialMenuDrawable.Stroke.THIN.strokeWidth * getResources().getDisplayMetrics().density);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setState(IconState state) {
		offset = state == IconState.ARROW ? 1 : 0;
		invalidate();
	}

	/**
	 * The animation state is ignored here; the library uses it to pick which two icons to morph
	 * between.
	 */
	public void setTransformationOffset(AnimationState animationState, float value) {
		offset = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float l = Math.min(getWidth(), getHeight()) / 4f; // half the icon's width
		float d = l * 0.7f; // burger line spacing, also the arrow head's half height
		float p = offset <= 1 ? offset : 2 - offset; // 0 burger .. 1 arrow
		canvas.save();
		canvas.translate(getWidth() / 2f, getHeight() / 2f);
		// turns half a circle on the way to the arrow, so the arrow drawn right points left
		canvas.rotate(offset * 180);
		canvas.drawLine(-l, 0, l, 0, paint);
		// the outer lines fold into the arrow's head at (l, 0)
		float sx = -l + 1.3f * l * p;
		canvas.drawLine(sx, -d, l, -d * (1 - p), paint);
		canvas.drawLine(sx, d, l, d * (1 - p), paint);
		canvas.restore();
	}
}
