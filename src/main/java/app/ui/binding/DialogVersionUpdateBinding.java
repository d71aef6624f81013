/*
 * Binds the version update dialog layout to its scroll area, close and confirm texts, title,
 * description text and a divider view. inflate creates the view unattached and delegates to bind,
 * which looks up each id in order. The binding is built only when all views are found; otherwise
 * bind throws a NullPointerException naming the first missing id. The root ConstraintLayout is
 * held twice, privately as rootView and publicly as contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class DialogVersionUpdateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from the id ll_center; the element with that id has to be a ScrollView.
     */
    @NonNull
    public final ScrollView svCenter;

    /**
     * Not looked up by id: it is the root view itself, the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUpdateDesc;

    @NonNull
    public final View dividerView;

    private DialogVersionUpdateBinding(@NonNull ConstraintLayout rootView,
            @NonNull ScrollView svCenter,
            @NonNull ConstraintLayout contentLayout, @NonNull TextView tvClose,
            @NonNull TextView tvConfirm, @NonNull TextView tvTitle,
            @NonNull TextView tvUpdateDesc, @NonNull View view) {
        this.rootView = rootView;
        this.svCenter = svCenter;
        this.contentLayout = contentLayout;
        this.tvClose = tvClose;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
        this.tvUpdateDesc = tvUpdateDesc;
        this.dividerView = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching through addView requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_dialog_version_update1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVersionUpdateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ll_center;
            ScrollView svCenter = rootView.findViewById(id);
            if (svCenter != null) {
                // The root is cast here, before the remaining lookups, so a root of another type
                // throws ClassCastException even when all ids exist.
                ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                id = R.id.tvClose;
                TextView tvClose = rootView.findViewById(id);
                if (tvClose != null) {
                    id = R.id.tvConfirm;
                    TextView tvConfirm = rootView.findViewById(id);
                    if (tvConfirm != null) {
                        // This id comes from com.zenlenix.R, not the app's R, so the layout must
                        // use the library's tv_title.
                        id = com.zenlenix.R.id.tv_title;
                        TextView tvTitle = rootView.findViewById(id);
                        if (tvTitle != null) {
                            id = R.id.tv_update_desc;
                            TextView tvUpdateDesc = rootView.findViewById(id);
                            if (tvUpdateDesc != null) {
                                // The divider comes from the generic id view and is kept as a
                                // plain View.
                                id = R.id.view;
                                View view = rootView.findViewById(id);
                                if (view != null) {
                                    // contentLayout is passed twice, once as the root and once for
                                    // the contentLayout field.
                                    return new DialogVersionUpdateBinding(contentLayout,
                                            svCenter, contentLayout, tvClose,
                                            tvConfirm, tvTitle, tvUpdateDesc, view);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Turns the id of the first missing view into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
