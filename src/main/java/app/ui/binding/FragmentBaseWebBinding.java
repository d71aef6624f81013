/*
 * Wraps the fragment_base_web layout's views in one object holding a loading view, a not-found
 * label and a WebView. inflate builds the layout and passes its root to bind. bind checks three
 * required children in order and takes the content layout from the root itself rather than from a
 * lookup. A missing child raises a NullPointerException with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.widgets.LoadingView;
import com.melnora.app.R;

public final class FragmentBaseWebBinding implements ViewBinding {
    /**
     * The same object that is exposed as contentLayout, kept privately for getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final TextView notFoundText;
    @NonNull
    public final WebView webView;

    private FragmentBaseWebBinding(@NonNull ConstraintLayout rootView,
            @NonNull LoadingView loadingView, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView notFoundText, @NonNull WebView webView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.contentLayout = contentLayout;
        this.notFoundText = notFoundText;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBaseWebBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBaseWebBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false, so a parent only provides layout params. The addView below
        // attaches at most once.
        View root = inflater.inflate(R.layout.fragment_base_web, parent, false);
        // A true flag needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBaseWebBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId:
        {
            id = R.id.loading_view;
            LoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            // No lookup is needed for contentLayout: it is the root itself, so rootView and
            // contentLayout refer to one object. The cast throws ClassCastException if the root is
            // not a ConstraintLayout, even before the remaining lookups run.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.tv_page_not_found;
            TextView notFoundText = rootView.findViewById(id);
            if (notFoundText == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as contentLayout, so changes
            // made through either field affect the same view.
            return new FragmentBaseWebBinding((ConstraintLayout) rootView, loadingView, contentLayout,
                    notFoundText, webView);
        }
        // id still holds the last id assigned before the break. For example, when the WebView is
        // absent, the message names webView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
