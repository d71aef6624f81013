/*
 * Binds one word tile of a test result list: a background image, a word image, the word text and
 * its pinyin text under a ConstraintLayout root. inflate builds the tree from the layout resource
 * and passes it to bind. bind looks up the four children in a fixed order and stops at the first
 * one missing, throwing with that id's resource name. When all four are found it returns a binding
 * holding each of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class ItemSystemTestResultWordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under iv_bg, a separate view from ivWordImage, so the background and the word picture
     * can be set on their own.
     */
    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final ImageView ivWordImage;

    @NonNull
    public final TextView tvWord;

    @NonNull
    public final TextView tvWordPinyin;

    private ItemSystemTestResultWordBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivBg, @NonNull ImageView ivWordImage,
            @NonNull TextView tvWord, @NonNull TextView tvWordPinyin) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.ivWordImage = ivWordImage;
        this.tvWord = tvWord;
        this.tvWordPinyin = tvWordPinyin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach, so the caller places the returned root.
     */
    @NonNull
    public static ItemSystemTestResultWordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaches only through addView when attachToParent is true, so parent must be non-null in
     * that case; otherwise parent only shapes the root's layout params.
     */
    @NonNull
    public static ItemSystemTestResultWordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_system_test_reslut_word, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSystemTestResultWordBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Lookups run in order iv_bg, iv_word_image, tv_word, tv_word_pinyin. For example, if
        // tv_word is absent, the break leaves id at tv_word and tv_word_pinyin is never searched.
        missingId: {
            id = R.id.iv_bg;
            ImageView ivBg = rootView.findViewById(R.id.iv_bg);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_word_image;
            ImageView ivWordImage = rootView.findViewById(R.id.iv_word_image);
            if (ivWordImage == null) {
                break missingId;
            }

            id = R.id.tv_word;
            TextView tvWord = rootView.findViewById(R.id.tv_word);
            if (tvWord == null) {
                break missingId;
            }

            id = R.id.tv_word_pinyin;
            TextView tvWordPinyin = rootView.findViewById(R.id.tv_word_pinyin);
            if (tvWordPinyin == null) {
                break missingId;
            }

            // Reached only with all four views non-null; the root must be a ConstraintLayout for
            // the cast to succeed.
            return new ItemSystemTestResultWordBinding((ConstraintLayout) rootView, ivBg,
                    ivWordImage, tvWord, tvWordPinyin);
        }
        // Builds the error from the name of the id stored just before the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
