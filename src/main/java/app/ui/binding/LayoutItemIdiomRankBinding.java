/*
 * Wraps the layout_item_idiom_rank layout in one object with an avatar and four text fields.
 * inflate builds the layout and passes the root to bind. bind looks up five required children in
 * order and throws a NullPointerException naming the first one missing. On success it casts the
 * root to ConstraintLayout and builds the object.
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

import com.zenlenix.R;
import com.shehuan.niv.NiceImageView;

public final class LayoutItemIdiomRankBinding implements ViewBinding {
    /**
     * Exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final NiceImageView avatarImage;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView rankText;
    @NonNull
    public final TextView scoreText;

    /**
     * Parameters follow bind's lookup order. The call at the end of bind must change with them.
     */
    private LayoutItemIdiomRankBinding(@NonNull ConstraintLayout rootView,
            @NonNull NiceImageView avatarImage, @NonNull TextView levelText,
            @NonNull TextView nameText,
            @NonNull TextView rankText, @NonNull TextView scoreText) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.levelText = levelText;
        this.nameText = nameText;
        this.rankText = rankText;
        this.scoreText = scoreText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemIdiomRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemIdiomRankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is taken from the app's R class, while the ids in bind come from the imported
        // R class.
        View root = inflater.inflate(com.melnora.app.R.layout.layout_item_idiom_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemIdiomRankBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId:
        {
            // The avatar is bound as NiceImageView. If the layout declares another class at this
            // id, the assignment throws ClassCastException.
            id = R.id.iv_avatar;
            NiceImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131362573;
            TextView levelText = rootView.findViewById(id);
            if (levelText == null) {
                break missingId;
            }

            id = 2131362631;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            // The field names differ from the ids: rankText comes from textView10 and scoreText
            // from textView11. Match by id when changing the layout.
            id = R.id.textView10;
            TextView rankText = rootView.findViewById(id);
            if (rankText == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView scoreText = rootView.findViewById(id);
            if (scoreText == null) {
                break missingId;
            }

            // Reached only when all five children exist.
            return new LayoutItemIdiomRankBinding((ConstraintLayout) rootView, avatarImage,
                    levelText, nameText, rankText, scoreText);
        }
        // id holds the id that was being searched when the break happened. For example, if
        // textView10 is absent, the message names textView10.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
