/*
 * Gives typed, final access to the 21 required child views of the activity_index layout and to its
 * ConstraintLayout root. Both inflate overloads build the view tree without attaching it, can then
 * add it to the given parent, and pass the root to bind. bind is the only caller of the private
 * constructor. It looks each view up by ID in a fixed order and stops at the first one that is
 * absent, so an instance is returned only when every lookup found its view. All fields are final
 * and assigned once, so each field keeps pointing at the view object found during bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;
import com.melnora.app.view.BatteryView3;

public final class ActivityIndexBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which hands it back typed as ConstraintLayout
     * instead of plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BatteryView3 batteryView;

    @NonNull
    public final LinearLayoutCompat cardWrap;

    @NonNull
    public final ConstraintLayout contactUsLayout;

    @NonNull
    public final LinearLayout emptyListView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final NiceImageView adImage;

    @NonNull
    public final NiceImageView avatarImage;

    @NonNull
    public final LinearLayoutCompat freeWriteLayout;

    @NonNull
    public final ImageView idiomImage;

    @NonNull
    public final LinearLayoutCompat adLayout;

    @NonNull
    public final LinearLayoutCompat fixedCardLayout;

    @NonNull
    public final LinearLayoutCompat myWorksLayout;

    @NonNull
    public final LinearLayoutCompat startLayout;

    @NonNull
    public final LinearLayout userLayout;

    @NonNull
    public final RecyclerView cardRecycler;

    @NonNull
    public final FrameLayout topFrameContainer;

    @NonNull
    public final TextView contactTitleText;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView reloadText;

    @NonNull
    public final TextView tit5Text;

    @NonNull
    public final TextView writeStateText;

    /**
     * Private so that an instance can only come out of bind, after every view has passed its null
     * check; the arguments map one to one onto the fields in declaration order.
     */
    private ActivityIndexBinding(@NonNull ConstraintLayout rootView, @NonNull BatteryView3 batteryView,
            @NonNull LinearLayoutCompat cardWrap, @NonNull ConstraintLayout contactUsLayout,
            @NonNull LinearLayout emptyListView, @NonNull FrameLayout frameContainer, @NonNull NiceImageView adImage,
            @NonNull NiceImageView avatarImage, @NonNull LinearLayoutCompat freeWriteLayout,
            @NonNull ImageView idiomImage, @NonNull LinearLayoutCompat adLayout,
            @NonNull LinearLayoutCompat fixedCardLayout, @NonNull LinearLayoutCompat myWorksLayout,
            @NonNull LinearLayoutCompat startLayout, @NonNull LinearLayout userLayout,
            @NonNull RecyclerView cardRecycler, @NonNull FrameLayout topFrameContainer,
            @NonNull TextView contactTitleText, @NonNull TextView fifthText, @NonNull TextView reloadText,
            @NonNull TextView tit5Text, @NonNull TextView writeStateText) {
        this.rootView = rootView;
        this.batteryView = batteryView;
        this.cardWrap = cardWrap;
        this.contactUsLayout = contactUsLayout;
        this.emptyListView = emptyListView;
        this.frameContainer = frameContainer;
        this.adImage = adImage;
        this.avatarImage = avatarImage;
        this.freeWriteLayout = freeWriteLayout;
        this.idiomImage = idiomImage;
        this.adLayout = adLayout;
        this.fixedCardLayout = fixedCardLayout;
        this.myWorksLayout = myWorksLayout;
        this.startLayout = startLayout;
        this.userLayout = userLayout;
        this.cardRecycler = cardRecycler;
        this.topFrameContainer = topFrameContainer;
        this.contactTitleText = contactTitleText;
        this.fifthText = fifthText;
        this.reloadText = reloadText;
        this.tit5Text = tit5Text;
        this.writeStateText = writeStateText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // own layout_ attributes are not applied and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's root and not parent;
        // a non-null parent still lets the inflater build matching layout params from the root's
        // layout_ attributes.
        View root = inflater.inflate(R.layout.activity_index, parent, false);
        // When attachToParent is true, parent must not be null because addView is called on it
        // directly; attaching here instead of through the inflater keeps root as the value handed
        // to bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIndexBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup being tried, so after a break it names exactly the
        // view that was not found.
        int id;
        // Each null lookup breaks out of this labelled block, so only a pass that finds all 21
        // views reaches the return, and the first missing ID in this order is the one reported.
        missingId: {
            id = R.id.batteryView;
            // findViewById searches rootView and its descendants; its generic result is cast to
            // the declared local type, so a view with this ID but another class throws
            // ClassCastException here instead of breaking out.
            BatteryView3 batteryView = rootView.findViewById(id);
            if (batteryView == null) {
                break missingId;
            }
            id = R.id.card_wrap;
            LinearLayoutCompat cardWrap = rootView.findViewById(id);
            if (cardWrap == null) {
                break missingId;
            }
            id = R.id.cl_contact_us;
            ConstraintLayout contactUsLayout = rootView.findViewById(id);
            if (contactUsLayout == null) {
                break missingId;
            }
            id = R.id.emptyListView;
            LinearLayout emptyListView = rootView.findViewById(id);
            if (emptyListView == null) {
                break missingId;
            }
            id = R.id.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(id);
            if (frameContainer == null) {
                break missingId;
            }
            id = R.id.iv_ad;
            NiceImageView adImage = rootView.findViewById(id);
            if (adImage == null) {
                break missingId;
            }
            // This is the only ID in this class taken from com.zenlenix.R; all others use the
            // imported com.melnora.app.R. The lookup uses whatever ID com.zenlenix.R defines under
            // this name.
            id = com.zenlenix.R.id.iv_avatar;
            NiceImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }
            // iv_free_write resolves to a LinearLayoutCompat, not an ImageView, so changing this
            // view's class in the layout means changing this local and the field type together.
            id = R.id.iv_free_write;
            LinearLayoutCompat freeWriteLayout = rootView.findViewById(id);
            if (freeWriteLayout == null) {
                break missingId;
            }
            id = R.id.iv_idiom;
            ImageView idiomImage = rootView.findViewById(id);
            if (idiomImage == null) {
                break missingId;
            }
            id = R.id.ll_ad;
            LinearLayoutCompat adLayout = rootView.findViewById(id);
            if (adLayout == null) {
                break missingId;
            }
            id = R.id.ll_fixed_card;
            LinearLayoutCompat fixedCardLayout = rootView.findViewById(id);
            if (fixedCardLayout == null) {
                break missingId;
            }
            id = R.id.ll_my_works;
            LinearLayoutCompat myWorksLayout = rootView.findViewById(id);
            if (myWorksLayout == null) {
                break missingId;
            }
            id = R.id.ll_start;
            LinearLayoutCompat startLayout = rootView.findViewById(id);
            if (startLayout == null) {
                break missingId;
            }
            id = R.id.ll_user;
            LinearLayout userLayout = rootView.findViewById(id);
            if (userLayout == null) {
                break missingId;
            }
            id = R.id.recyclerViewCard;
            RecyclerView cardRecycler = rootView.findViewById(id);
            if (cardRecycler == null) {
                break missingId;
            }
            id = R.id.topFrameContainer;
            FrameLayout topFrameContainer = rootView.findViewById(id);
            if (topFrameContainer == null) {
                break missingId;
            }
            id = R.id.tv_contact_title;
            TextView contactTitleText = rootView.findViewById(id);
            if (contactTitleText == null) {
                break missingId;
            }
            // tv_five is stored in fifthText and tv_tit5 in tit5Text; field names do not track the
            // IDs one to one, so trace layout changes by ID.
            id = R.id.tv_five;
            TextView fifthText = rootView.findViewById(id);
            if (fifthText == null) {
                break missingId;
            }
            id = R.id.tv_reload;
            TextView reloadText = rootView.findViewById(id);
            if (reloadText == null) {
                break missingId;
            }
            id = R.id.tv_tit5;
            TextView tit5Text = rootView.findViewById(id);
            if (tit5Text == null) {
                break missingId;
            }
            id = R.id.tv_write_state;
            TextView writeStateText = rootView.findViewById(id);
            if (writeStateText == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout; a different
            // root holding all these IDs fails with ClassCastException instead of the missing-view
            // error.
            return new ActivityIndexBinding((ConstraintLayout) rootView, batteryView, cardWrap,
                    contactUsLayout, emptyListView, frameContainer, adImage, avatarImage,
                    freeWriteLayout, idiomImage, adLayout, fixedCardLayout, myWorksLayout,
                    startLayout, userLayout, cardRecycler, topFrameContainer, contactTitleText,
                    fifthText, reloadText, tit5Text, writeStateText);
        }
        // Reached only through a break; getResourceName yields the full package:type/entry name of
        // the ID left in id, which makes the failing view readable in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull contract on bind, so callers never
        // need to null-check the result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
