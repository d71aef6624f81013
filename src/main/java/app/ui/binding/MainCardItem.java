/*
 * Binds a main-screen card item, holding an index text, a title, a subtitle and a divider. Each
 * inflate overload hands the inflated root to bind. bind fetches the four children in order and
 * throws, naming the first absent one, before any holder exists. A returned holder therefore
 * always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;

/**
 * Binds layout_item_main_card from com.melnora.app.R, while tv_title's id comes from
 * com.zenlenix.R. Both ids must be found inside this inflated tree.
 */
public final class MainCardItem implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView tvIndex;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final View divider;

    private MainCardItem(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView tvIndex,
            @NonNull TextView tvTitle,
            @NonNull TextView tvSubtitle,
            @NonNull View divider
    ) {
        root = rootView;
        this.tvIndex = tvIndex;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MainCardItem inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainCardItem inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is named through com.melnora.app.R in full because the imported R here is
        // com.zenlenix.R.
        View rootView = inflater.inflate(com.melnora.app.R.layout.layout_item_main_card, parent, false);
        if (attachToParent) {
            // With attachToParent set to true, parent must not be null.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static MainCardItem bind(@NonNull View rootView) {
        // Falls out of the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362689;
            // The index lookup comes first. If it fails, id still holds this literal when the
            // block is left.
            TextView tvIndex = rootView.findViewById(id);
            if (tvIndex != null) {
                id = R.id.tv_title;
                TextView tvTitle = rootView.findViewById(id);
                if (tvTitle != null) {
                    id = 2131362717;
                    TextView tvSubtitle = rootView.findViewById(id);
                    if (tvSubtitle != null) {
                        id = 2131362742;
                        // divider is typed as plain View, so any view class under this id is
                        // accepted.
                        View divider = rootView.findViewById(id);
                        if (divider != null) {
                            // The root must be a ConstraintLayout for this cast to succeed.
                            return new MainCardItem((ConstraintLayout) rootView, tvIndex, tvTitle, tvSubtitle, divider);
                        }
                    }
                }
            }
        }
        // If tvIndex is found but tv_title is not, id equals com.zenlenix.R.id.tv_title, and the
        // message shows that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
