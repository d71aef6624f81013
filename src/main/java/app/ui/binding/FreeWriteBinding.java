/*
 * Holds the ConstraintLayout root of activity_free_write with typed references to its
 * BatteryView3, CustomWriteView, ScrollView, FrameLayout, image, two layouts, two text views and a
 * plain View. inflate builds the hierarchy and hands its root to bind. bind resolves the children
 * in a fixed order and builds the binding only after every lookup returns a view. The first lookup
 * that returns null stops the chain and is turned into a NullPointerException naming that id, so
 * callers never hold a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

/**
 * Binds activity_free_write. Most ids come from the app's R, but scrollView, tv_title and wrap
 * come from com.zenlenix.R. All ten children are required, and the root must be a ConstraintLayout.
 */
public final class FreeWriteBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final com.melnora.app.view.BatteryView3 batteryView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayoutCompat submitLayout;

    @NonNull
    public final LinearLayoutCompat bookInfoLayout;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView bookInfoText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View wrapView;

    @NonNull
    public final com.melnora.app.preprimary.CustomWriteView writeView;

    private FreeWriteBinding(@NonNull ConstraintLayout rootView,
            @NonNull com.melnora.app.view.BatteryView3 batteryView, @NonNull FrameLayout frameContainer,
            @NonNull ImageView imageView, @NonNull LinearLayoutCompat submitLayout,
            @NonNull LinearLayoutCompat bookInfoLayout, @NonNull ScrollView scrollView,
            @NonNull TextView bookInfoText, @NonNull TextView titleText,
            @NonNull View wrapView, @NonNull com.melnora.app.preprimary.CustomWriteView writeView) {
        this.rootView = rootView;
        this.batteryView = batteryView;
        this.frameContainer = frameContainer;
        this.imageView = imageView;
        this.submitLayout = submitLayout;
        this.bookInfoLayout = bookInfoLayout;
        this.scrollView = scrollView;
        this.bookInfoText = bookInfoText;
        this.titleText = titleText;
        this.wrapView = wrapView;
        this.writeView = writeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FreeWriteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FreeWriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false, inflate returns the layout's own root while the parent still
        // provides layout params; attaching manually afterwards keeps root pointing at this
        // layout. A true attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_free_write, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FreeWriteBinding bind(@NonNull View rootView) {
        // Each step assigns id before its lookup, so when a break leaves the block, id names the
        // view that was not found.
        int id;
        missingId:
        {
            id = R.id.batteryView;
            com.melnora.app.view.BatteryView3 batteryView = rootView.findViewById(R.id.batteryView);
            if (batteryView == null) {
                break missingId;
            }

            id = R.id.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(R.id.frameContainer);
            if (frameContainer == null) {
                break missingId;
            }

            // This id is written as an integer literal rather than an R field, so it must equal
            // the id the build assigns to the intended view; if the view is absent,
            // getResourceName still reports it by name.
            id = 2131362135;
            ImageView imageView = rootView.findViewById(2131362135);
            if (imageView == null) {
                break missingId;
            }

            // submitLayout is read from iv_submit and typed LinearLayoutCompat, so whatever view
            // carries that id must be a LinearLayoutCompat or subclass, or the assignment throws
            // ClassCastException.
            id = R.id.iv_submit;
            LinearLayoutCompat submitLayout = rootView.findViewById(R.id.iv_submit);
            if (submitLayout == null) {
                break missingId;
            }

            // bookInfoLayout comes from ll_book_info and bookInfoText from tv_book_info; their
            // lookups sit on either side of the scroll view check, and that order decides which
            // missing id gets reported.
            id = R.id.ll_book_info;
            LinearLayoutCompat bookInfoLayout = rootView.findViewById(R.id.ll_book_info);
            if (bookInfoLayout == null) {
                break missingId;
            }

            // Ids from two R classes appear in the same chain, so the inflated hierarchy must
            // carry views under both classes' ids for bind to succeed.
            id = com.zenlenix.R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(com.zenlenix.R.id.scrollView);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_book_info;
            TextView bookInfoText = rootView.findViewById(R.id.tv_book_info);
            if (bookInfoText == null) {
                break missingId;
            }

            id = com.zenlenix.R.id.tv_title;
            TextView titleText = rootView.findViewById(com.zenlenix.R.id.tv_title);
            if (titleText == null) {
                break missingId;
            }

            // The field is named wrapView, but the id is wrap from com.zenlenix.R.
            id = com.zenlenix.R.id.wrap;
            View wrapView = rootView.findViewById(com.zenlenix.R.id.wrap);
            if (wrapView == null) {
                break missingId;
            }

            id = R.id.writeView;
            com.melnora.app.preprimary.CustomWriteView writeView = rootView.findViewById(R.id.writeView);
            if (writeView == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned views; the cast requires the root to be a
            // ConstraintLayout.
            return new FreeWriteBinding((ConstraintLayout) rootView, batteryView, frameContainer,
                    imageView, submitLayout, bookInfoLayout, scrollView, bookInfoText, titleText,
                    wrapView, writeView);
        }
        // Example: if every view up to ll_book_info is found but the scroll view is not, id holds
        // the qualified scrollView id, and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
