/*
 * Inflates or wraps the layout_item_idiom_share layout, whose root is a LinearLayoutCompat, and
 * keeps its icon image and text. The text is looked up by the id textView. inflate creates the
 * tree detached, attaches it when asked, and passes the root to bind. bind finds both children in
 * order and either builds the binding or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class LayoutItemIdiomShareBinding implements ViewBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    private final LinearLayoutCompat rootView;
    @NonNull
    public final TextView text;

    /**
     * Private; only bind constructs, after both children are known to be non-null.
     */
    private LayoutItemIdiomShareBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView icon, @NonNull TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutItemIdiomShareBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and not attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemIdiomShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the layout root as the result; attachToParent true needs a non-null parent
        // for addView.
        View root = inflater.inflate(R.layout.layout_item_idiom_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemIdiomShareBinding bind(@NonNull View rootView) {
        int id;
        ImageView icon = (ImageView) rootView.findViewById(R.id.icon);
        if (icon == null) {
            id = R.id.icon;
        } else {
            // The field is named text but the id searched is textView.
            TextView text = (TextView) rootView.findViewById(R.id.textView);
            if (text == null) {
                id = R.id.textView;
            } else {
                // The root must be a LinearLayoutCompat here, not a ConstraintLayout as in most
                // bindings in this package, or the cast throws.
                return new LayoutItemIdiomShareBinding((LinearLayoutCompat) rootView, icon, text);
            }
        }
        // For example, with icon present but textView absent, the message names textView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
