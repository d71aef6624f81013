/*
 * Draws a rounded rectangle or circle with a drop shadow as a view background. ShadowBuilder
 * gathers shape, fill colors, corner radius and shadow settings and passes them to the private
 * constructor, which puts the shadow on fillPaint. The static apply helpers build one and install
 * it on a view. setBounds must run before draw, because draw reads the inset rectangle it
 * computes. draw then paints the shadow-carrying shape, followed by the same shape in the fill
 * color or a horizontal gradient.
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

public class ShadowDrawable extends Drawable {
	
	public static class ShadowBuilder {
		
		private int[] colors;
		private int shape;
		private int cornerRadius;
		private int shadowColor;
		private int shadowRadius;
		private int offsetX;
		private int offsetY;
		
		public ShadowBuilder() {
			// The defaults give a round rectangle with one fully transparent fill color, so only
			// the shadow shows unless a color is set.
			shape = ShadowDrawable.SHAPE_ROUND_RECT;
			cornerRadius = 12;
			shadowColor = Color.parseColor("#4d000000");
			shadowRadius = 18;
			offsetX = 0;
			offsetY = 0;
			colors = new int[1];
			colors[0] = 0x00000000;
		}
		
		public ShadowDrawable build() {
			return new ShadowDrawable(shape, colors, cornerRadius, shadowColor, shadowRadius, offsetX, offsetY);
		}
		
		public ShadowBuilder setColor(int color) {
			// Writes into index 0 of the current array. After setColors, this modifies the
			// caller's array and leaves its other entries, so a gradient stays a gradient.
			colors[0] = color;
			return this;
		}
		
		public ShadowBuilder setColors(int[] colors) {
			// The array is kept by reference, not copied, and draw reads it on every call.
			this.colors = colors;
			return this;
		}
		
		public ShadowBuilder setOffsetX(int offsetX) {
			this.offsetX = offsetX;
			return this;
		}
		
		public ShadowBuilder setOffsetY(int offsetY) {
			this.offsetY = offsetY;
			return this;
		}
		
		public ShadowBuilder setShadowColor(int shadowColor) {
			this.shadowColor = shadowColor;
			return this;
		}
		
		public ShadowBuilder setShadowRadius(int shadowRadius) {
			this.shadowRadius = shadowRadius;
			return this;
		}
		
		public ShadowBuilder setShape(int shape) {
			this.shape = shape;
			return this;
		}
		
		public ShadowBuilder setCornerRadius(int cornerRadius) {
			this.cornerRadius = cornerRadius;
			return this;
		}
		
	}
	
	
	public static final int SHAPE_ROUND_RECT = 1;
	public static final int SHAPE_CIRCLE = 2;
	
	
	private RectF bounds;
	
	private Paint fillPaint;
	private Paint overlayPaint;

	
	private int[] colors;
	private int shape;
	private int cornerRadius;
	private int shadowRadius;
	private int offsetX;
	private int offsetY;
	

	public static void applyShadow(View v, int cornerRadius, int shadowColor, int shadowRadius,
		int offsetX, int offsetY) {
		Drawable shadow = new ShadowBuilder()
			.setCornerRadius(cornerRadius)
			.setShadowColor(shadowColor)
			.setShadowRadius(shadowRadius)
			.setOffsetX(offsetX)
			.setOffsetY(offsetY)
			.build();
		// Software layer so the Paint shadow layer is rendered, since shadow layers on non-text
		// shapes need software rendering on many platform versions.
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}
	
	public static void applyShadowWithAll(View v, int shape, int color, int cornerRadius, int shadowColor,
		int shadowRadius, int offsetX, int offsetY) {
		Drawable shadow = new ShadowBuilder()
			.setColor(color)
			.setCornerRadius(cornerRadius)
			.setShadowColor(shadowColor)
			.setShadowRadius(shadowRadius)
			.setOffsetX(offsetX)
			.setOffsetY(offsetY)
			.setShape(shape)
			.build();
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}
	
	public static void applyDrawable(View v, Drawable dr) {
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, dr);
	}
	
	public static void applyShadowWithColor(View v, int color, int cornerRadius,
		int shadowColor, int shadowRadius, int offsetX, int offsetY) {
		Drawable shadow = new ShadowBuilder()
		.setColor(color)
		.setCornerRadius(cornerRadius)
		.setShadowColor(shadowColor)
		.setShadowRadius(shadowRadius)
		.setOffsetX(offsetX)
		.setOffsetY(offsetY)
		.build();
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}
	
	public static void applyShadowWithColors(View v, int[] colors, int cornerRadius,
		int shadowColor, int shadowRadius, int offsetX, int offsetY) {
		Drawable shadow = new ShadowBuilder()
			.setColors(colors)
			.setCornerRadius(cornerRadius)
			.setShadowColor(shadowColor)
			.setShadowRadius(shadowRadius)
			.setOffsetX(offsetX)
			.setOffsetY(offsetY)
			.build();
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(v, shadow);
	}

	private ShadowDrawable(
		final int shape,
		final int[] colors,
		final int cornerRadius,
		final int shadowColor,
		final int shadowRadius,
		final int offsetX, final int offsetY) {
		this.shape = shape;
		this.cornerRadius = cornerRadius;
		this.shadowRadius = shadowRadius;
		this.colors = colors;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		fillPaint = new Paint();
		// The fill itself is transparent. This paint carries the shadow layer and the DST_ATOP
		// transfer mode, while overlayPaint supplies the visible fill drawn over it.
		fillPaint.setColor(0x00000000);
		fillPaint.setAntiAlias(true);
		fillPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
		fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
		overlayPaint = new Paint();
		overlayPaint.setAntiAlias(true);
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		if (colors != null) {
			
			if (colors.length == 1) {
				overlayPaint.setColor(colors[0]);
				
			} else {
				// The gradient runs from the left edge to the right. Both ends share one y, so
				// only x varies. Null positions spread the colors evenly, and the end colors are
				// clamped beyond the edges. A new shader is built on each draw.
				Shader shader = new LinearGradient(bounds.left, bounds.height() / 2,
					bounds.right, bounds.height() / 2, this.colors, null, Shader.TileMode.CLAMP);
				overlayPaint.setShader(shader);
			}
		}
		// Any shape other than SHAPE_ROUND_RECT falls to the circle branch. The circle is centered
		// in bounds with radius half the shorter side, for example 32 for 164 by 64.
		if (shape == SHAPE_ROUND_RECT) {
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, overlayPaint);
		} else {
			canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
			canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, overlayPaint);
		}
		
	}

	@Override
	public int getOpacity() {
		// Translucent because the shadow and any transparent fill leave pixels only partly
		// covered.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Only fillPaint gets the alpha, and the same holds for the color filter below. The
		// overlay fill keeps its own color.
		fillPaint.setAlpha(alpha);
		
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		// Insets by shadowRadius on each side to leave room for the blur, and shifts against the
		// offset. For example, 0,0,200,100 with radius 18 and offsetY 6 gives 18,12,182,76, so the
		// shadow drawn 6 lower still ends at 100.
		bounds = new RectF(left + shadowRadius - offsetX,
			top + shadowRadius - offsetY,
			right - shadowRadius - offsetX,
			bottom - shadowRadius - offsetY);
	}

	@Override
	public void setColorFilter(@Nullable ColorFilter colorFilter) {
		fillPaint.setColorFilter(colorFilter);
		
	}

}
