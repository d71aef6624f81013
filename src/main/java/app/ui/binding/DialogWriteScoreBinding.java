/*
 * Binds a dialog layout's ConstraintLayout root and eighteen required child views to final fields.
 * Both inflate overloads inflate the layout without attaching it, optionally add it to the parent,
 * and then call bind. bind is the only caller of the private constructor. It looks up each ID in a
 * fixed order, taking IDs from two different R classes. It fails at the first view that is absent,
 * so an instance exists only when all eighteen were found. The fields are final and point at the
 * view objects found during bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;
import com.melnora.app.widget.DoubleCompareView1;

public final class DialogWriteScoreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final DoubleCompareView1 compareView;

    /**
     * Typed as plain View, so the layout may use any view class for this ID without breaking the
     * lookup.
     */
    @NonNull
    public final View containerView;

    /**
     * Plain View like containerView and analyseView; callers needing a subclass must cast it
     * themselves.
     */
    @NonNull
    public final View doubleWrapView;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final LinearLayout compareBackground;

    @NonNull
    public final RecyclerView firstRecycler;

    @NonNull
    public final RecyclerView secondRecycler;

    /**
     * The ID for this field is tv_debug, yet the lookup casts to WebView, so the layout element
     * with that ID must be a WebView.
     */
    @NonNull
    public final WebView debugWebView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView sixthText;

    @NonNull
    public final View analyseView;

    @NonNull
    public final LinearLayout resultLayout;

    /**
     * Private; only bind calls it, after every lookup has returned a non-null view, and arguments
     * map to fields in declaration order.
     */
    private DialogWriteScoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstImage,
            @NonNull ImageView secondImage, @NonNull DoubleCompareView1 compareView, @NonNull View containerView,
            @NonNull View doubleWrapView, @NonNull ImageView thirdImage, @NonNull LinearLayout compareBackground,
            @NonNull RecyclerView firstRecycler, @NonNull RecyclerView secondRecycler, @NonNull WebView debugWebView,
            @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
            @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText,
            @NonNull View analyseView, @NonNull LinearLayout resultLayout) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.compareView = compareView;
        this.containerView = containerView;
        this.doubleWrapView = doubleWrapView;
        this.thirdImage = thirdImage;
        this.compareBackground = compareBackground;
        this.firstRecycler = firstRecycler;
        this.secondRecycler = secondRecycler;
        this.debugWebView = debugWebView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.analyseView = analyseView;
        this.resultLayout = resultLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWriteScoreBinding inflate(
            @NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes get no parent to produce layout params
        // from, and the view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWriteScoreBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is qualified with the other R class, not the one imported at the top of this
        // file.
        View root = inflater.inflate(com.melnora.app.R.layout.layout_dialog_write_score_5, parent, false);
        // attachToParent true requires a non-null parent because addView is called on it directly;
        // the inflater itself never attaches, so root stays the layout's root for bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWriteScoreBinding bind(@NonNull View rootView) {
        // Most IDs come from the imported com.zenlenix.R. Only double_wrap, ll_compare_bg,
        // tv_debug, view_analyse and the layout itself use com.melnora.app.R, so changing the
        // import or a qualifier changes which view is resolved.
        int id;
        // On a null result each step breaks out of this block with id still holding the failed
        // lookup's ID, which the code after the block reports.
        missingId: {
            id = R.id.firstImage;
            // findViewById searches rootView and its descendants and casts to the declared local
            // type, so a view of the wrong class throws ClassCastException instead of breaking
            // out.
            ImageView firstImage = rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }
            id = R.id.second_image;
            ImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }
            id = R.id.compareView;
            DoubleCompareView1 compareView = rootView.findViewById(id);
            if (compareView == null) {
                break missingId;
            }
            id = R.id.container;
            View containerView = rootView.findViewById(id);
            if (containerView == null) {
                break missingId;
            }
            id = com.melnora.app.R.id.double_wrap;
            View doubleWrapView = rootView.findViewById(id);
            if (doubleWrapView == null) {
                break missingId;
            }
            id = R.id.third_image;
            ImageView thirdImage = rootView.findViewById(id);
            if (thirdImage == null) {
                break missingId;
            }
            id = com.melnora.app.R.id.ll_compare_bg;
            LinearLayout compareBackground = rootView.findViewById(id);
            if (compareBackground == null) {
                break missingId;
            }
            id = R.id.first_recycler;
            RecyclerView firstRecycler = rootView.findViewById(id);
            if (firstRecycler == null) {
                break missingId;
            }
            id = R.id.second_recycler;
            RecyclerView secondRecycler = rootView.findViewById(id);
            if (secondRecycler == null) {
                break missingId;
            }
            id = com.melnora.app.R.id.tv_debug;
            WebView debugWebView = rootView.findViewById(id);
            if (debugWebView == null) {
                break missingId;
            }
            // tv_1 to tv_6 fill firstText to sixthText in the same order, so renumbering the IDs
            // shifts which field each text view lands in.
            id = R.id.tv_1;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }
            id = R.id.tv_2;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }
            id = R.id.tv_3;
            TextView thirdText = rootView.findViewById(id);
            if (thirdText == null) {
                break missingId;
            }
            id = R.id.tv_4;
            TextView fourthText = rootView.findViewById(id);
            if (fourthText == null) {
                break missingId;
            }
            id = R.id.tv_5;
            TextView fifthText = rootView.findViewById(id);
            if (fifthText == null) {
                break missingId;
            }
            id = R.id.tv_6;
            TextView sixthText = rootView.findViewById(id);
            if (sixthText == null) {
                break missingId;
            }
            id = com.melnora.app.R.id.view_analyse;
            View analyseView = rootView.findViewById(id);
            if (analyseView == null) {
                break missingId;
            }
            id = R.id.result_layout;
            LinearLayout resultLayout = rootView.findViewById(id);
            if (resultLayout == null) {
                break missingId;
            }

            // Requires the layout's root element to be a ConstraintLayout; another root type fails
            // here with ClassCastException even when all IDs were found.
            return new DialogWriteScoreBinding((ConstraintLayout) rootView, firstImage, secondImage,
                    compareView, containerView, doubleWrapView, thirdImage, compareBackground,
                    firstRecycler, secondRecycler, debugWebView, firstText, secondText, thirdText,
                    fourthText, fifthText, sixthText, analyseView, resultLayout);
        }
        // getResourceName expands the remembered ID into its package:type/entry name, so the
        // message shows which R class and entry was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
