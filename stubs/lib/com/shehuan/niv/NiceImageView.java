// Stand-in for NiceImageView (com.shehuan.niv:nice-imageview, not served): an ImageView that clips itself to a
// circle or to rounded corners when the layout gives the app-namespace attributes is_circle / corner_radius.
package com.shehuan.niv;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class NiceImageView extends ImageView {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean circle = false;
        float radius = 0f;
        // Only is_circle and corner_radius are read, as raw attribute text. The library reads its
        // attributes as styled attributes, so a radius given as a resource reference takes effect
        // there but gives no rounding here.
        if (attrs != null) {
            circle = attrs.getAttributeBooleanValue(APP_NS, "is_circle", false);
            radius = dimension(attrs.getAttributeValue(APP_NS, "corner_radius"));
        }
        if (circle || radius > 0f) {
            final boolean isCircle = circle;
            final float cornerRadius = radius;
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int w = view.getWidth();
                    int h = view.getHeight();
                    if (isCircle) {
                        int d = Math.min(w, h);
                        outline.setOval((w - d) / 2, (h - d) / 2, (w + d) / 2, (h + d) / 2);
                    } else {
                        outline.setRoundRect(0, 0, w, h, cornerRadius);
                    }
                }
            });
            setClipToOutline(true);
        }
    }

    /** Reads a literal dimension such as "8dp" or "8.0dip"; resource references and other forms give 0. */
    private float dimension(String value) {
        if (value == null) {
            return 0f;
        }
        String v = value.trim();
        int unit;
        String number;
        if (v.endsWith("dip")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            number = v.substring(0, v.length() - 3);
        } else if (v.endsWith("dp")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            number = v.substring(0, v.length() - 2);
        } else if (v.endsWith("px")) {
            unit = TypedValue.COMPLEX_UNIT_PX;
            number = v.substring(0, v.length() - 2);
        } else {
            return 0f;
        }
        try {
            return TypedValue.applyDimension(unit, Float.parseFloat(number),
                    getResources().getDisplayMetrics());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
