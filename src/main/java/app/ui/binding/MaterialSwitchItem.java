/*
 * Binds a list item with a rounded avatar, an image and a text view. inflate produces the tree and
 * bind resolves the three children, in order, before building the holder. Any child that is not
 * found makes bind throw. The avatar type comes from the com.shehuan.niv library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

public final class MaterialSwitchItem implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final NiceImageView avatar;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    private MaterialSwitchItem(
            @NonNull ConstraintLayout rootView,
            @NonNull NiceImageView avatar,
            @NonNull ImageView imageView,
            @NonNull TextView textView
    ) {
        root = rootView;
        this.avatar = avatar;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MaterialSwitchItem inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaterialSwitchItem inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params. The optional attach happens separately
        // below.
        View rootView = inflater.inflate(R.layout.layout_item_material_switch, parent, false);
        if (attachToParent) {
            // This throws if parent is null while attachToParent is true.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static MaterialSwitchItem bind(@NonNull View rootView) {
        // Falls out of the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362162;
            // The found view must be a NiceImageView or a subclass of it, or the assignment throws
            // ClassCastException.
            NiceImageView avatar = rootView.findViewById(id);
            if (avatar != null) {
                id = 2131362184;
                ImageView imageView = rootView.findViewById(id);
                if (imageView != null) {
                    id = 2131362631;
                    TextView textView = rootView.findViewById(id);
                    if (textView != null) {
                        // All three children were found. The cast requires the root to be a
                        // ConstraintLayout.
                        return new MaterialSwitchItem((ConstraintLayout) rootView, avatar, imageView, textView);
                    }
                }
            }
        }
        // For example, if the avatar and image are found but the text view is not, id holds the
        // text view's literal, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
