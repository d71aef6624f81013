/*
 * Binds a statistic list item layout whose root is a LinearLayoutCompat holding an icon ImageView
 * and a TextView. inflate creates the view unattached and delegates to bind. bind returns a
 * binding only when both ids are found and otherwise throws a NullPointerException naming the
 * missing id.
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

public final class ItemIdiomStatisticBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvText;

    private ItemIdiomStatisticBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ImageView ivIcon, @NonNull TextView tvText) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemIdiomStatisticBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIdiomStatisticBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the parent must be non-null, because the view is added with
        // addView after inflation.
        View root = inflater.inflate(R.layout.layout_item_idiom_statistic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIdiomStatisticBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = rootView.findViewById(id);
            if (ivIcon != null) {
                id = R.id.tv_text;
                TextView tvText = rootView.findViewById(id);
                if (tvText != null) {
                    // The root is cast to LinearLayoutCompat, unlike the ConstraintLayout roots
                    // elsewhere, so the layout's top element must be one.
                    return new ItemIdiomStatisticBinding((LinearLayoutCompat) rootView, ivIcon,
                            tvText);
                }
            }
            break missingId;
        }
        // id still holds whichever lookup failed, iv_icon or tv_text, and is turned into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
