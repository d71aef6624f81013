/*
 * Draws a shape with a shadow limited to one side, or on all sides, as a view background. The
 * private SideShadowBuilder is used only by the static apply helpers, which parse string colors
 * and install the drawable on a software-rendered view. setBounds insets the shape only along the
 * axis of the chosen side. draw paints the shape with a centered shadow, erases the half opposite
 * the chosen side together with its shadow, then repaints the shape body so only the chosen side's
 * shadow remains.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class SideShadowDrawable extends Drawable {
	
	public static class SideShadowBuilder {
		
		private Side side;
		private int[] colors;
		private int shape;
		private int cornerRadius;
		private int shadowColor;
		private int shadowRadius;
		
		private SideShadowBuilder() {
			shape = SideShadowDrawable.getDefaultShape();
			side = Side.All;
			cornerRadius = 17;
			shadowColor = Color.parseColor("#FF0000");
			shadowRadius = 4;
			colors = new int[1];
			colors[0] = 0xff00ff00;
		}
		
		private SideShadowDrawable build() {
			return new SideShadowDrawable(shape, side, colors, cornerRadius, shadowColor, shadowRadius);
		}
		
		/**
		 * Color.parseColor throws IllegalArgumentException for an unrecognised string, so a bad
		 * color makes the apply call fail.
		 */
		private SideShadowBuilder setColor(String color) {
			colors[0] = Color.parseColor(color);
			return this;
		}
		
		private SideShadowBuilder setColors(String[] mColors) {
			// A null or empty array leaves the previous colors in place.
			if (mColors != null && mColors.length > 0) {
				int[] tmp = new int[mColors.length];
				for (int i = 0; i < mColors.length; i++) {
					tmp[i] = Color.parseColor(mColors[i]);
				}
				colors = tmp;
			}
			return this;
		}
		
		private SideShadowBuilder setShadowColor(String color) {
			shadowColor = Color.parseColor(color);
			return this;
		}
		
		private SideShadowBuilder setShadowRadius(int shadowRadius) {
			this.shadowRadius = shadowRadius;
			return this;
		}
		
		private SideShadowBuilder setShape(int shape) {
			this.shape = shape;
			return this;
		}
		
		private SideShadowBuilder setCornerRadius(int cornerRadius) {
			this.cornerRadius = cornerRadius;
			return this;
		}
		
		private SideShadowBuilder setSide(Side side) {
			this.side = side;
			return this;
		}
		
	}
	
	/**
	 * All：包含所有
	 * LEFT：左边阴影
	 * TOP：上部阴影
	 * RIGHT：右边阴影
	 * BOTTOM：底部阴影
	 */
	public enum Side {
		All,
		LEFT,
		TOP,
		RIGHT,
		BOTTOM
	}
	
	/**
	 * Shape codes. In draw, 1 selects the round rectangle and 3 the side shape, while 2 and any
	 * other value draw a circle.
	 */
	private static int SHAPE_ROUND_RECT = 1;
	private static int SHAPE_CIRCLE = 2;
	private static int SHAPE_SIDE = 3;
	
	public static int getDefaultShape() {
		return SHAPE_ROUND_RECT;
	}
	
	private RectF bounds;
	
	private Paint fillPaint;
	private Paint clipPaint;
	private Paint strokePaint;
	private Paint sidePaint;

	private Side side;
	private int[] colors;
	private int shape;
	private int cornerRadius;
	private int shadowRadius;

	public static void applySideShadow(View v, Side side) {
		Drawable shadow = new SideShadowBuilder()
			.setSide(side)
			.build();
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}
	
	public static void applyAllShadow(View v) {
		Drawable shadow = new SideShadowBuilder()
			.setSide(Side.All)
			.setShape(SHAPE_CIRCLE)
			.build();
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}
	
	public static void applyLeftShadow(View v, String shadowColor) {
		Drawable shadow = new SideShadowBuilder()
			.setShape(SHAPE_SIDE)
			.setSide(Side.LEFT)
			.setShadowColor(shadowColor)
			.build();
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}
	
	public static void applyTopShadow(View v, String shadowColor) {
		Drawable shadow = new SideShadowBuilder()
			.setShape(SHAPE_SIDE)
			.setSide(Side.TOP)
			.setShadowColor(shadowColor)
			.build();
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}
	
	public static void applyBottomShadow(View v) {
		Drawable shadow = new SideShadowBuilder()
			.setSide(Side.BOTTOM)
			.build();
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}
	
	public static void applyFullShadow(View v, int shape, Side side, String color, int cornerRadius,
		String shadowColor, int shadowRadius) {
		Drawable shadow = new SideShadowBuilder()
			.setShape(shape)
			.setSide(side)
			.setColor(color)
			.setCornerRadius(cornerRadius)
			.setShadowColor(shadowColor)
			.setShadowRadius(shadowRadius)
			.build();
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}
	
	public static void applyBottomColorShadow(View v, String color) {
		Drawable shadow = new SideShadowBuilder()
			.setSide(Side.BOTTOM)
			.setColor(color)
			.build();
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}
	
	public static void applyColorShadow(View v, String color, int cornerRadius,
		String shadowColor, int shadowRadius) {
		Drawable shadow = new SideShadowBuilder()
			.setColor(color)
			.setCornerRadius(cornerRadius)
			.setShadowColor(shadowColor)
			.setShadowRadius(shadowRadius)
			.build();
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}

	public static void applyGradientShadow(View v, int shape, Side side, String[] colors,
		int cornerRadius, String shadowColor, int shadowRadius) {
		Drawable shadow = new SideShadowBuilder()
			.setShape(shape)
			.setSide(side)
			.setColors(colors)
			.setCornerRadius(cornerRadius)
			.setShadowColor(shadowColor)
			.setShadowRadius(shadowRadius)
			.build();
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}

	private SideShadowDrawable(
		final int shape,
		final Side side,
		final int[] colors,
		final int cornerRadius,
		final int shadowColor,
		final int shadowRadius) {
		this.shape = shape;
		this.side = side;
		this.cornerRadius = cornerRadius;
		this.shadowRadius = shadowRadius;
		this.colors = colors;

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		// The shadow has no offset, so it spreads evenly around the shape before draw erases the
		// unwanted part.
		fillPaint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);

		clipPaint = new Paint();
		clipPaint.setAntiAlias(true);
		// With DST_OUT, this paint's opaque default color clears the destination wherever it
		// draws, which is how the unwanted half is erased.
		clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);

		sidePaint = new Paint();
		// In the side shape, sidePaint fills a plain rectangle over one half, squaring off the
		// corners there.
		sidePaint.setAntiAlias(true);

	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		if (colors != null) {

			if (colors.length == 1) {
				// With one color, all three paints share it. A gradient is applied to
				// strokePaint and sidePaint.
				strokePaint.setColor(colors[0]);
				fillPaint.setColor(colors[0]);
				sidePaint.setColor(colors[0]);
			} else {
				// Both paints share one horizontal gradient. fillPaint is not changed here, and
				// its body is painted over later by the stroke pass.
				Shader shader = new LinearGradient(bounds.left, bounds.height() / 2,
					bounds.right, bounds.height() / 2, this.colors, null, Shader.TileMode.CLAMP);
				strokePaint.setShader(shader);
				sidePaint.setShader(shader);
			}
		}
		RectF clipRect = new RectF();
		RectF sideRect = new RectF();
		switch (side) {
			// A zero-size clip erases nothing, so the shadow stays on every side, and sideRect
			// stays empty.
			case All:
				clipRect.left = 0;
				clipRect.right = 0;
				clipRect.top = 0;
				clipRect.bottom = 0;
				break;
			// Erases from the middle down, past the bottom by shadowRadius, keeping only the top
			// shadow. For example, a 200 by 100 box with radius 4 gives bounds 0,4,200,96 and a
			// clip from y 46 to 100, since a height of 92 halves to 46.
			case TOP:
				clipRect.left = bounds.left;
				clipRect.right = bounds.right;
				clipRect.top = bounds.height() / 2;
				clipRect.bottom = bounds.bottom + shadowRadius;

				sideRect.left = bounds.left;
				sideRect.right = bounds.right;
				sideRect.top = bounds.height() / 2;
				sideRect.bottom = bounds.bottom;
				break;
			// Mirror of TOP: erases from above the top edge down to half the height, keeping the
			// bottom shadow.
			case BOTTOM:
				clipRect.left = bounds.left;
				clipRect.right = bounds.right;
				clipRect.top = bounds.top - shadowRadius;
				clipRect.bottom = bounds.height() / 2;

				sideRect.left = bounds.left;
				sideRect.right = bounds.right;
				sideRect.top = bounds.top;
				sideRect.bottom = bounds.height() / 2;
				break;
			// Erases from half the width to past the right edge, keeping the left shadow.
			case LEFT:
				clipRect.left = bounds.width() / 2;
				clipRect.right = bounds.right + shadowRadius;
				clipRect.top = bounds.top;
				clipRect.bottom = bounds.bottom;

				sideRect.left = bounds.width() / 2;
				sideRect.right = bounds.right;
				sideRect.top = bounds.top;
				sideRect.bottom = bounds.bottom;
				break;
			// Erases from left of the left edge to half the width, keeping the right shadow.
			case RIGHT:
				clipRect.left = bounds.left - shadowRadius;
				clipRect.right = bounds.width() / 2;
				clipRect.top = bounds.top;
				clipRect.bottom = bounds.bottom;

				sideRect.left = bounds.left;
				sideRect.right = bounds.width() / 2;
				sideRect.top = bounds.top;
				sideRect.bottom = bounds.bottom;
				break;
		}
		// The order matters. First the shape with its shadow, then the erase, then the body
		// repainted so the erased half of the shape returns without its shadow.
		if (shape == SHAPE_ROUND_RECT) {
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
			canvas.drawRect(clipRect, clipPaint);
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
		} else if (shape == SHAPE_SIDE) {
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
			canvas.drawRect(clipRect, clipPaint);
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
			// Drawn last so the square rectangle covers the rounded corners on the erased half.
			canvas.drawRect(sideRect, sidePaint);
		} else {
			// Every other shape value, including SHAPE_CIRCLE, draws a circle whose radius is half
			// the shorter side.
			canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
			canvas.drawRect(clipRect, clipPaint);
			canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, strokePaint);
		}
		
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and the color filter reach only fillPaint, the pass that carries the shadow.
		fillPaint.setAlpha(alpha);
		
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		// Only the axis that carries the shadow is inset: TOP and BOTTOM shrink vertically, LEFT
		// and RIGHT horizontally, and All on both axes. For example, LEFT on 0,0,200,100 with
		// radius 4 gives 4,0,196,100.
		switch (side) {
			case All:
				bounds = new RectF(left + shadowRadius, top + shadowRadius,
					right - shadowRadius,
					bottom - shadowRadius);
				break;
			case TOP:
			case BOTTOM:
				bounds = new RectF(left, top + shadowRadius,
					right,
					bottom - shadowRadius);
				break;
			case LEFT:
			case RIGHT:
				bounds = new RectF(left + shadowRadius, top,
					right - shadowRadius,
					bottom);
				break;
		}
	}

	@Override
	public void setColorFilter(@Nullable ColorFilter colorFilter) {
		fillPaint.setColorFilter(colorFilter);
		
	}
}
