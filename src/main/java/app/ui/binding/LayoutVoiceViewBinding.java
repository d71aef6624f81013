/*
 * Inflates or wraps the layout_voice_view layout, a LinearLayout root holding one required
 * ImageView with id iv_voice. inflate creates the tree detached, attaches it when asked, and
 * passes the root to bind. bind checks for the icon and wraps the root and the icon in a new
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class LayoutVoiceViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView voiceIcon;

    private LayoutVoiceViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView voiceIcon) {
        this.rootView = rootView;
        this.voiceIcon = voiceIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutVoiceViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate; no parent, no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVoiceViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout root rather than the parent; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_voice_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVoiceViewBinding bind(@NonNull View rootView) {
        // With a single child, a missing iv_voice is reported directly, without the id variable
        // used by multi-view bindings.
        ImageView voiceIcon = (ImageView) rootView.findViewById(R.id.iv_voice);
        if (voiceIcon == null) {
            String missingId = rootView.getResources().getResourceName(R.id.iv_voice);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new LayoutVoiceViewBinding((LinearLayout) rootView, voiceIcon);
    }
}
