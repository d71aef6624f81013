/*
 * Binds layout_item_idiom_game, keeping its LinearLayoutCompat root, an IdiomView and an
 * ImageView. inflate produces the hierarchy and hands it to bind. bind resolves both children by
 * id and builds the binding only when both exist; otherwise it throws a NullPointerException
 * naming the id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.idom.IdiomView;

public final class IdiomGameItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final IdiomView idiomView;

    @NonNull
    public final ImageView imageView;

    private IdiomGameItemBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull IdiomView idiomView, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.idiomView = idiomView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static IdiomGameItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IdiomGameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while inflate returns this layout's root; attaching by
        // hand afterwards means a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_item_idiom_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IdiomGameItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.idiomView;
            IdiomView idiomView = rootView.findViewById(R.id.idiomView);
            if (idiomView == null) {
                break missingId;
            }

            // idiomView is checked first, so when both children are missing the error names
            // idiomView and the imageView lookup never runs.
            id = R.id.imageView;
            ImageView imageView = rootView.findViewById(R.id.imageView);
            if (imageView == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayoutCompat and throws ClassCastException
            // for any other root type.
            return new IdiomGameItemBinding((LinearLayoutCompat) rootView, idiomView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
