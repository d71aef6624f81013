/*
 * Binds the layout_item_my_credit layout's ConstraintLayout root and four required TextViews to
 * final fields. inflate inflates detached, optionally adds the root to a parent, and passes it to
 * bind. bind is the only path to the private constructor and fails at the first missing ID in its
 * lookup order.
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

import com.melnora.app.R;

public final class ItemMyCreditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView changeText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView fromText;

    /**
     * Private, so every instance is built by bind after all four lookups returned non-null views.
     */
    private ItemMyCreditBinding(@NonNull ConstraintLayout rootView, @NonNull TextView changeText,
            @NonNull TextView secondText, @NonNull TextView detailText, @NonNull TextView fromText) {
        this.rootView = rootView;
        this.changeText = changeText;
        this.secondText = secondText;
        this.detailText = detailText;
        this.fromText = fromText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMyCreditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMyCreditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given with attachToParent false, the row keeps its layout_ attributes
        // through parent-generated layout params but stays detached, leaving the parent to add it.
        View root = inflater.inflate(R.layout.layout_item_my_credit, parent, false);
        // attachToParent true needs a non-null parent since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMyCreditBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out here with id still holding that lookup's ID, so the first
        // absent view in order is the one reported.
        missingId: {
            id = R.id.tv_change;
            TextView changeText = rootView.findViewById(id);
            if (changeText == null) {
                break missingId;
            }
            // tv_second is stored in secondText; a view of another class with this ID throws
            // ClassCastException at assignment.
            id = R.id.tv_second;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }
            id = R.id.tv_detail;
            TextView detailText = rootView.findViewById(id);
            if (detailText == null) {
                break missingId;
            }
            id = R.id.tv_from;
            TextView fromText = rootView.findViewById(id);
            if (fromText == null) {
                break missingId;
            }

            // Requires the layout's root element to be a ConstraintLayout, otherwise
            // ClassCastException.
            return new ItemMyCreditBinding((ConstraintLayout) rootView, changeText, secondText,
                    detailText, fromText);
        }
        // getResourceName yields the package:type/entry name of the missing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
