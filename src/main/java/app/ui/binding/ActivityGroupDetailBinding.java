/*
 * Inflates or wraps the activity_group_detail layout and keeps direct references to four of its
 * children: the frame container, the image, the recycler view and the title. Both inflate
 * overloads end in bind. bind looks up each required child once, then either builds the binding or
 * throws. getRoot hands back the root for use as a content or item view. Every field is set once
 * in the constructor, so a binding stays tied to the one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class ActivityGroupDetailBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView image;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView title;

    /**
     * Private, so instances come only from bind, after each child has been found non-null.
     */
    private ActivityGroupDetailBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameContainer, @NonNull ImageView image, @NonNull RecyclerView recyclerView, @NonNull TextView title) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.image = image;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root gets no parent layout params and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root. Passing
        // false makes inflate return the layout's own root rather than the parent, which is the
        // view bind expects. Attaching is done by hand below, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_group_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGroupDetailBinding bind(@NonNull View rootView) {
        // id is set only on a failure branch, because the success path returns from the innermost
        // else. Reaching the throw therefore means the first child missing in search order was
        // found.
        int id;
        FrameLayout frameContainer = (FrameLayout) rootView.findViewById(R.id.frameContainer);
        if (frameContainer == null) {
            id = R.id.frameContainer;
        } else {
            ImageView image = (ImageView) rootView.findViewById(R.id.image);
            if (image == null) {
                id = R.id.image;
            } else {
                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
                if (recyclerView == null) {
                    id = R.id.recyclerView;
                } else {
                    TextView title = (TextView) rootView.findViewById(R.id.title);
                    if (title == null) {
                        id = R.id.title;
                    } else {
                        // The root is cast to ConstraintLayout, so a root of any other type throws
                        // ClassCastException here even when all four children exist.
                        return new ActivityGroupDetailBinding((ConstraintLayout) rootView, frameContainer, image, recyclerView, title);
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form. For example, if
        // frameContainer and image are found but recyclerView is not, the message names
        // recyclerView, and title is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
