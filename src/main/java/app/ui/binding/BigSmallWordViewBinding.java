/*
 * Wraps the hierarchy of layout_big_small_word_view so callers get its LinearLayoutCompat root and
 * six TextView children as typed fields. Both inflate overloads build the layout and pass its root
 * to bind. bind looks up each child by id and calls the private constructor only when all six are
 * found. The first child that is missing ends the search and becomes a NullPointerException
 * carrying that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class BigSmallWordViewBinding implements ViewBinding {

    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TextView textA;

    @NonNull
    public final TextView text11;

    @NonNull
    public final TextView textB;

    @NonNull
    public final TextView text22;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView text33;

    private BigSmallWordViewBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull TextView textA, @NonNull TextView text11,
            @NonNull TextView textB, @NonNull TextView text22,
            @NonNull TextView text3, @NonNull TextView text33) {
        this.rootView = rootView;
        this.textA = textA;
        this.text11 = text11;
        this.textB = textB;
        this.text22 = text22;
        this.text3 = text3;
        this.text33 = text33;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static BigSmallWordViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BigSmallWordViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so it can still supply layout params while
        // inflate returns this layout's own root instead of the parent. The root is then attached
        // by hand, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_big_small_word_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BigSmallWordViewBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it holds the id of the view that was not
        // found.
        int id;
        missingId:
        {
            id = R.id.textA;
            TextView textA = rootView.findViewById(R.id.textA);
            if (textA == null) {
                break missingId;
            }

            // The field text11 is read from id tv11, as are text22 from tv22, text3 from tv3 and
            // text33 from tv33; only textA and textB share their ids' names.
            id = R.id.tv11;
            TextView text11 = rootView.findViewById(R.id.tv11);
            if (text11 == null) {
                break missingId;
            }

            id = R.id.textB;
            TextView textB = rootView.findViewById(R.id.textB);
            if (textB == null) {
                break missingId;
            }

            id = R.id.tv22;
            TextView text22 = rootView.findViewById(R.id.tv22);
            if (text22 == null) {
                break missingId;
            }

            id = R.id.tv3;
            TextView text3 = rootView.findViewById(R.id.tv3);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.tv33;
            TextView text33 = rootView.findViewById(R.id.tv33);
            if (text33 == null) {
                break missingId;
            }

            // This line runs only after every lookup succeeds; the cast requires the root to be a
            // LinearLayoutCompat and throws ClassCastException otherwise.
            return new BigSmallWordViewBinding((LinearLayoutCompat) rootView, textA, text11, textB,
                    text22, text3, text33);
        }
        // Example: if textA is found but tv11 is not, id still equals R.id.tv11 here, and the
        // message ends with that id's full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
