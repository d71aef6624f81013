/*
 * Gives typed access to the course word detail screen: a battery view; images for the card,
 * course, pinyin and picture; left and right linear layouts; and text views for bihua, structure,
 * history, info, prompt, title and next. inflate builds the tree from
 * activity_system_course_word_detail and passes it to bind. bind checks seventeen child views in
 * sequence and constructs the holder only when all of them are present. The IDs come from both the
 * app's R and com.zenlenix.R, and two of them are written as plain integers.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;
import com.melnora.app.view.BatteryView3;

public final class SystemCourseWordDetailBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWord;

@NonNull
public final BatteryView3 batteryView;

@NonNull
public final TextView bihuaLabel;

@NonNull
public final TextView bihuaText;

@NonNull
public final ImageView card;

@NonNull
public final FrameLayout frameContainer;

@NonNull
public final ImageView image;

@NonNull
public final NiceImageView ivCourse;

@NonNull
public final ImageView ivPinyin;

@NonNull
public final LinearLayout leftView;

@NonNull
public final LinearLayout rightView;

@NonNull
public final TextView tvHistory;

@NonNull
public final TextView tvInfo;

@NonNull
public final TextView tvNext;

@NonNull
public final TextView tvPrompt;

@NonNull
public final TextView tvStructure;

@NonNull
public final TextView tvStructureLabel;

@NonNull
public final TextView tvTitle;

/**
 * The constructor is private and its parameter order differs from bind's lookup order. For
 * example, bihuaLabel comes before bihuaText here but after it in bind, so callers must match
 * arguments by name.
 */
private SystemCourseWordDetailBinding(@NonNull ConstraintLayout rootView,
@NonNull BatteryView3 batteryView, @NonNull TextView bihuaLabel, @NonNull TextView bihuaText,
@NonNull ImageView card, @NonNull FrameLayout frameContainer,
@NonNull ImageView image, @NonNull NiceImageView ivCourse, @NonNull ImageView ivPinyin,
@NonNull LinearLayout leftView, @NonNull LinearLayout rightView,
@NonNull TextView tvHistory, @NonNull TextView tvInfo, @NonNull TextView tvNext,
@NonNull TextView tvPrompt, @NonNull TextView tvStructure,
@NonNull TextView tvStructureLabel, @NonNull TextView tvTitle) {
this.rootView = rootView;
    this.ivWord = rootView.findViewById(R.id.iv_word);
this.batteryView = batteryView;
this.bihuaLabel = bihuaLabel;
this.bihuaText = bihuaText;
this.card = card;
this.frameContainer = frameContainer;
this.image = image;
this.ivCourse = ivCourse;
this.ivPinyin = ivPinyin;
this.leftView = leftView;
this.rightView = rightView;
this.tvHistory = tvHistory;
this.tvInfo = tvInfo;
this.tvNext = tvNext;
this.tvPrompt = tvPrompt;
this.tvStructure = tvStructure;
this.tvStructureLabel = tvStructureLabel;
this.tvTitle = tvTitle;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static SystemCourseWordDetailBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static SystemCourseWordDetailBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// Inflating with the parent but without attaching sets the root's layout params. The addView call
// below requires a non-null parent whenever attachToParent is true.
View root = inflater.inflate(R.layout.activity_system_course_word_detail, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static SystemCourseWordDetailBinding bind(@NonNull View rootView) {
// Leaves the block at the first required view that is missing.
int id;
missingId: {
// batteryView is checked first. If it and tv_title were both absent, the exception would name
// batteryView, because the block exits at the first null.
id = R.id.batteryView;
BatteryView3 batteryView = rootView.findViewById(id);
if (batteryView == null) {
break missingId;
}

id = R.id.frameContainer;
FrameLayout frameContainer = rootView.findViewById(id);
if (frameContainer == null) {
break missingId;
}

id = R.id.card;
ImageView card = rootView.findViewById(id);
if (card == null) {
break missingId;
}

id = R.id.iv_course;
NiceImageView ivCourse = rootView.findViewById(id);
if (ivCourse == null) {
break missingId;
}

id = R.id.iv_pinyin;
ImageView ivPinyin = rootView.findViewById(id);
if (ivPinyin == null) {
break missingId;
}

id = R.id.image;
ImageView image = rootView.findViewById(id);
if (image == null) {
break missingId;
}

id = R.id.left_view;
LinearLayout leftView = rootView.findViewById(id);
if (leftView == null) {
break missingId;
}

id = R.id.right_view;
LinearLayout rightView = rootView.findViewById(id);
if (rightView == null) {
break missingId;
}

// tv_bihua fills bihuaText and tv_bihua_label fills bihuaLabel. Both are TextViews, so swapping
// them in the constructor call would still compile but bind the wrong views.
id = R.id.tv_bihua;
TextView bihuaText = rootView.findViewById(id);
if (bihuaText == null) {
break missingId;
}

id = R.id.tv_bihua_label;
TextView bihuaLabel = rootView.findViewById(id);
if (bihuaLabel == null) {
break missingId;
}

id = R.id.tv_history;
TextView tvHistory = rootView.findViewById(id);
if (tvHistory == null) {
break missingId;
}

// This ID is a plain integer rather than an R constant, so the lookup succeeds only when the
// generated resource table holds a view with that same value. For an ID unknown to the resources,
// getResourceName throws a Resources.NotFoundException rather than the NullPointerException below.
id = 2131362631;
TextView tvInfo = rootView.findViewById(id);
if (tvInfo == null) {
break missingId;
}

// tv_next and tv_title come from com.zenlenix.R, not the app's R. The layout must use those library
// IDs for these two lookups to succeed.
id = com.zenlenix.R.id.tv_next;
TextView tvNext = rootView.findViewById(id);
if (tvNext == null) {
break missingId;
}

// Another literal ID, with the same dependence on the generated resource values as the one above.
id = 2131362642;
TextView tvPrompt = rootView.findViewById(id);
if (tvPrompt == null) {
break missingId;
}

id = R.id.tv_structure;
TextView tvStructure = rootView.findViewById(id);
if (tvStructure == null) {
break missingId;
}

id = R.id.tv_structure_label;
TextView tvStructureLabel = rootView.findViewById(id);
if (tvStructureLabel == null) {
break missingId;
}

id = com.zenlenix.R.id.tv_title;
TextView tvTitle = rootView.findViewById(id);
if (tvTitle == null) {
break missingId;
}

// Reached only after all seventeen lookups succeed. The cast then requires the root to be a
// ConstraintLayout, or it throws a ClassCastException.
return new SystemCourseWordDetailBinding((ConstraintLayout) rootView, batteryView, bihuaLabel,
bihuaText, card, frameContainer, image, ivCourse, ivPinyin, leftView, rightView,
tvHistory, tvInfo, tvNext, tvPrompt, tvStructure, tvStructureLabel, tvTitle);
}
// id still holds the lookup that returned null, so the message names the failed view in
// package:type/entry form.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
