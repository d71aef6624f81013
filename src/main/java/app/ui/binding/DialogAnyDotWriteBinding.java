/*
 * Binds the any-dot-write dialog layout to four TextViews and a LinearLayout under a
 * ConstraintLayout root. inflate creates the view unattached and hands it to bind, which resolves
 * each id in sequence. The binding is constructed only when all five views are found; otherwise
 * bind throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class DialogAnyDotWriteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvBookInfo;

    @NonNull
    public final TextView tvSecond;

    @NonNull
    public final TextView tvThird;

    @NonNull
    public final TextView tvDebug;

    @NonNull
    public final LinearLayout llView;

    /**
     * Parameter names differ from the fields: tvHintLetter fills tvBookInfo, tvContinuity fills
     * tvSecond, tvHint fills tvThird and view fills llView, so the mapping goes by position, not
     * by name.
     */
    private DialogAnyDotWriteBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvHintLetter, @NonNull TextView tvContinuity,
            @NonNull TextView tvHint, @NonNull TextView tvDebug,
            @NonNull LinearLayout view) {
        this.rootView = rootView;
        this.tvBookInfo = tvHintLetter;
        this.tvSecond = tvContinuity;
        this.tvThird = tvHint;
        this.tvDebug = tvDebug;
        this.llView = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAnyDotWriteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAnyDotWriteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater receives false, so attachment happens only through the addView below, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_dialog_any_dot_write, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAnyDotWriteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_book_info;
            TextView tvHintLetter = rootView.findViewById(id);
            if (tvHintLetter != null) {
                id = R.id.tv_second;
                TextView tvContinuity = rootView.findViewById(id);
                if (tvContinuity != null) {
                    id = R.id.tv_third;
                    TextView tvHint = rootView.findViewById(id);
                    if (tvHint != null) {
                        id = R.id.tv_debug;
                        TextView tvDebug = rootView.findViewById(id);
                        if (tvDebug != null) {
                            // The id is the generic R.id.view, but the result must be a
                            // LinearLayout; because findViewById's return type is generic, a view
                            // of the wrong type fails with ClassCastException at this assignment
                            // instead of returning null.
                            id = R.id.view;
                            LinearLayout view = rootView.findViewById(id);
                            if (view != null) {
                                return new DialogAnyDotWriteBinding((ConstraintLayout) rootView,
                                        tvHintLetter, tvContinuity, tvHint, tvDebug, view);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Runs only after a lookup failed, with id still holding that view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
