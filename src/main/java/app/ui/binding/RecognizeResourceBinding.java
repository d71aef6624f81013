/*
 * Binds activity_recognize_resource, exposing its ConstraintLayout root and one required TextView
 * read from tv_update. inflate creates the hierarchy and passes it to bind. bind returns a binding
 * when tv_update is present and otherwise throws a NullPointerException naming that id.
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

public final class RecognizeResourceBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView updateText;

    private RecognizeResourceBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView updateText) {
        this.rootView = rootView;
        this.updateText = updateText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecognizeResourceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecognizeResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the root is attached manually, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_recognize_resource, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecognizeResourceBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The labeled block is used even with a single lookup, so a missing tv_update reaches
            // the shared throw with id already set.
            id = R.id.tv_update;
            TextView updateText = rootView.findViewById(R.id.tv_update);
            if (updateText == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout, or ClassCastException is thrown
            // after the lookup succeeds.
            return new RecognizeResourceBinding((ConstraintLayout) rootView, updateText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
