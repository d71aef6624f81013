/*
 * Wraps the views of the activity_free_write_start_up layout in one object, so callers reach each
 * child through a typed final field instead of looking it up again. Either inflate overload builds
 * the layout and hands its root to bind. bind looks up eleven required children by id in a fixed
 * order and creates the object only when every one is found. Any missing child ends the lookup and
 * raises a NullPointerException. On success the root is cast to ConstraintLayout, so the layout's
 * top element must be one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

public final class ActivityFreeWriteStartUpBinding implements ViewBinding {
    /**
     * Private, and reached only through getRoot, which returns it as the concrete ConstraintLayout
     * type rather than plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final NiceImageView courseImage;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final TextView historyText;
    @NonNull
    public final LinearLayout leftView;
    @NonNull
    public final RelativeLayout modelLayout;
    @NonNull
    public final TextView modelText;
    @NonNull
    public final LinearLayout rightView;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TextView nextText;
    @NonNull
    public final FrameLayout selectContainer;

    /**
     * The parameter order differs from the field order, and bind passes arguments in this
     * parameter order. A new view must be inserted at the matching position here and in the call
     * at the end of bind.
     */
    private ActivityFreeWriteStartUpBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frameContainer, @NonNull ImageView coverImage,
            @NonNull NiceImageView courseImage, @NonNull LinearLayout leftView,
            @NonNull RelativeLayout modelLayout, @NonNull LinearLayout rightView,
            @NonNull FrameLayout selectContainer, @NonNull TextView historyText,
            @NonNull TextView modelText, @NonNull TextView infoText,
            @NonNull TextView nextText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.courseImage = courseImage;
        this.frameContainer = frameContainer;
        this.historyText = historyText;
        this.leftView = leftView;
        this.modelLayout = modelLayout;
        this.modelText = modelText;
        this.rightView = rightView;
        this.infoText = infoText;
        this.nextText = nextText;
        this.selectContainer = selectContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFreeWriteStartUpBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root gets no layout params from a parent and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFreeWriteStartUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is given false so that it only uses parent to create layout params.
        // Attaching is done once, explicitly, by addView below.
        View root = inflater.inflate(R.layout.activity_free_write_start_up, parent, false);
        // A true flag needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the root was attached. If a child is missing, the exception is
        // thrown after any addView has already happened.
        return bind(root);
    }

    @NonNull
    public static ActivityFreeWriteStartUpBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        // Before each lookup, id is overwritten with the id about to be searched. When a break
        // leaves the block, id still holds the one that failed, and the code after the block uses
        // it for the message.
        missingId:
        {
            id = R.id.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(id);
            if (frameContainer == null) {
                break missingId;
            }

            id = 2131362135;
            ImageView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.iv_course;
            NiceImageView courseImage = rootView.findViewById(id);
            if (courseImage == null) {
                break missingId;
            }

            id = R.id.left_view;
            LinearLayout leftView = rootView.findViewById(id);
            if (leftView == null) {
                break missingId;
            }

            id = R.id.ll_model;
            RelativeLayout modelLayout = rootView.findViewById(id);
            if (modelLayout == null) {
                break missingId;
            }

            id = R.id.right_view;
            LinearLayout rightView = rootView.findViewById(id);
            if (rightView == null) {
                break missingId;
            }

            id = R.id.selectContainer;
            FrameLayout selectContainer = rootView.findViewById(id);
            if (selectContainer == null) {
                break missingId;
            }

            id = R.id.tv_history;
            TextView historyText = rootView.findViewById(id);
            if (historyText == null) {
                break missingId;
            }

            id = R.id.tv_model;
            TextView modelText = rootView.findViewById(id);
            if (modelText == null) {
                break missingId;
            }

            id = 2131362631;
            TextView infoText = rootView.findViewById(id);
            if (infoText == null) {
                break missingId;
            }

            // This id comes from a different R class than the one imported for the other lookups
            // and the layout, so renaming it must happen in that class's resources.
            id = com.zenlenix.R.id.tv_next;
            TextView nextText = rootView.findViewById(id);
            if (nextText == null) {
                break missingId;
            }

            // This line is reached only when all eleven lookups returned a view. The cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ActivityFreeWriteStartUpBinding((ConstraintLayout) rootView, frameContainer,
                    coverImage, courseImage, leftView, modelLayout, rightView, selectContainer,
                    historyText, modelText, infoText, nextText);
        }
        // getResourceName turns the failing id into its full resource name. For example, a layout
        // without iv_course yields a message whose name ends in id/iv_course.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
