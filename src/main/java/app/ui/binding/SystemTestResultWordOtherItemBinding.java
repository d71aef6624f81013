/*
 * Holds typed references to an ImageView and two TextViews of the
 * layout_item_system_test_reslut_word_other layout under a ConstraintLayout root. inflate builds
 * the tree and passes it to bind. bind looks up iv_bg, tv_word and tv_word_pinyin in that order
 * and builds the binding, or throws a NullPointerException naming the first absent id.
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

public final class SystemTestResultWordOtherItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backgroundImage;

    /**
     * Filled from the tv_word id, while the field keeps the name textView.
     */
    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView pinyinText;

    private SystemTestResultWordOtherItemBinding(@NonNull ConstraintLayout rootView,
                                                 @NonNull ImageView backgroundImage,
                                                 @NonNull TextView textView,
                                                 @NonNull TextView pinyinText) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.textView = textView;
        this.pinyinText = pinyinText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SystemTestResultWordOtherItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns the root unattached and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SystemTestResultWordOtherItemBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent gives matching layout params without attaching. addView
        // below attaches when asked and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_item_system_test_reslut_word_other, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SystemTestResultWordOtherItemBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId: {
            id = R.id.iv_bg;
            ImageView backgroundImage = rootView.findViewById(id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.tv_word;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.tv_word_pinyin;
            TextView pinyinText = rootView.findViewById(id);
            if (pinyinText == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the layout's root is a ConstraintLayout.
            return new SystemTestResultWordOtherItemBinding((ConstraintLayout) rootView,
                    backgroundImage, textView, pinyinText);
        }
        // id holds the failed lookup. With only tv_word_pinyin absent, the message names that id,
        // since the first two lookups passed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
