/*
 * Animates ViewPager pages: pages left of center slide normally at full size, while the page right
 * of center fades and shrinks while held in place.
 */
package app.ui.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
	
	private static final float MIN_SCALE = 0.75f;
	
	@Override
	public void transformPage(View page, float position) {
		int pageWidth = page.getWidth();
	
		if (position < -1) {
			page.setAlpha(0f);
		}
		else if (position <= 0) {
			page.setAlpha(1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		}
		else if (position <= 1) {
			// The translation cancels the pager's slide. For example, position 0.5 gives alpha
			// 0.5, scale 0.875 and a translation of minus half the width.
			page.setAlpha(1 - position);
			page.setTranslationX(pageWidth * -position);
			float scale = 0.25f * (1 - Math.abs(position)) + MIN_SCALE;
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
		else {
			page.setAlpha(0f);
		}
	}
	
}
