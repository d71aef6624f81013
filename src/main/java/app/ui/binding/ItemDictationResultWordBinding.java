/*
 * Typed holder for the layout_item_dictation_result_word layout, giving direct access to two
 * images and three texts. inflate builds the item tree, attaching it to a parent only on request,
 * and bind resolves the five children by id in field order. The holder is built only if all five
 * are found; otherwise the first missing one is reported by its resource name.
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

import com.melnora.app.R;

public final class ItemDictationResultWordBinding implements ViewBinding {

    /**
     * Returned by getRoot. The top element of the item layout must be a ConstraintLayout for the
     * cast in bind to succeed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView textThird;

    private ItemDictationResultWordBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageFirst, @NonNull ImageView imageSecond,
            @NonNull TextView textFirst, @NonNull TextView textSecond,
            @NonNull TextView textThird) {
        this.rootView = rootView;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDictationResultWordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDictationResultWordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the root take layout params from the parent while
        // leaving the add to the branch below.
        View root = inflater.inflate(R.layout.layout_item_dictation_result_word, parent, false);
        // When true, parent must be non-null; addView on null throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDictationResultWordBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its resource name.
        int id;
        missingId: {
            // Every id in this holder comes from the imported R class, with no fixed integers and
            // no second R class.
            id = R.id.image_first;
            ImageView imageFirst = rootView.findViewById(id);
            if (imageFirst == null) {
                break missingId;
            }

            id = R.id.image_second;
            ImageView imageSecond = rootView.findViewById(id);
            if (imageSecond == null) {
                break missingId;
            }

            id = R.id.text_first;
            TextView textFirst = rootView.findViewById(id);
            if (textFirst == null) {
                break missingId;
            }

            id = R.id.text_second;
            TextView textSecond = rootView.findViewById(id);
            if (textSecond == null) {
                break missingId;
            }

            id = R.id.text_third;
            TextView textThird = rootView.findViewById(id);
            if (textThird == null) {
                break missingId;
            }

            // Reached only when all five views are non-null.
            return new ItemDictationResultWordBinding((ConstraintLayout) rootView, imageFirst,
                    imageSecond, textFirst, textSecond, textThird);
        }
        // id still holds the value of the failed lookup, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
