/*
 * Gives typed access to the profile screen's views: the avatar image, the name input, the birth,
 * gender, grade and mobile rows with their value texts, a card image, a frame container and a save
 * text. inflate builds the tree from activity_my_profile and hands it to bind. bind looks up each
 * of the fifteen child views and only then calls the private constructor, so every public field of
 * a returned holder is non-null. The holder only stores references to views owned by the inflated
 * tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

public final class MyProfileBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final NiceImageView avatar;

@NonNull
public final LinearLayoutCompat avatarRow;

@NonNull
public final RelativeLayout birthRow;

@NonNull
public final TextView birthText;

@NonNull
public final ImageView card;

@NonNull
public final FrameLayout frameContainer;

@NonNull
public final RelativeLayout genderRow;

@NonNull
public final TextView genderText;

@NonNull
public final RelativeLayout gradeRow;

@NonNull
public final TextView gradeText;

@NonNull
public final RelativeLayout mobileRow;

@NonNull
public final TextView mobileText;

@NonNull
public final EditText nameInput;

@NonNull
public final RelativeLayout nameRow;

@NonNull
public final TextView saveButton;

/**
 * The constructor is private, so a holder can only come from bind, either directly or through
 * inflate, which has already rejected any null argument.
 */
private MyProfileBinding(@NonNull ConstraintLayout rootView, @NonNull NiceImageView avatar,
@NonNull LinearLayoutCompat avatarRow, @NonNull RelativeLayout birthRow,
@NonNull TextView birthText, @NonNull ImageView card, @NonNull FrameLayout frameContainer,
@NonNull RelativeLayout genderRow, @NonNull TextView genderText,
@NonNull RelativeLayout gradeRow, @NonNull TextView gradeText,
@NonNull RelativeLayout mobileRow, @NonNull TextView mobileText,
@NonNull EditText nameInput, @NonNull RelativeLayout nameRow, @NonNull TextView saveButton) {
this.rootView = rootView;
this.avatar = avatar;
this.avatarRow = avatarRow;
this.birthRow = birthRow;
this.birthText = birthText;
this.card = card;
this.frameContainer = frameContainer;
this.genderRow = genderRow;
this.genderText = genderText;
this.gradeRow = gradeRow;
this.gradeText = gradeText;
this.mobileRow = mobileRow;
this.mobileText = mobileText;
this.nameInput = nameInput;
this.nameRow = nameRow;
this.saveButton = saveButton;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static MyProfileBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static MyProfileBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// Inflating against parent without attaching gives the root the parent's layout params. When
// attachToParent is true, a non-null parent is required, or addView throws a NullPointerException.
View root = inflater.inflate(R.layout.activity_my_profile, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static MyProfileBinding bind(@NonNull View rootView) {
// Leaves the block at the first required view that is missing.
int id;
missingId: {
// The lookup order decides which view a failure reports. If both frameContainer and tvSave were
// absent, the message would name frameContainer, because the block exits at the first null.
id = R.id.frameContainer;
FrameLayout frameContainer = rootView.findViewById(id);
if (frameContainer == null) {
break missingId;
}

id = R.id.avatar;
NiceImageView avatar = rootView.findViewById(id);
if (avatar == null) {
break missingId;
}

id = R.id.card;
ImageView card = rootView.findViewById(id);
if (card == null) {
break missingId;
}

// Field names differ from the layout IDs: llAvatar fills avatarRow, the rl IDs fill the Row
// fields, the tv IDs fill the Text fields, and tvSave fills saveButton.
id = R.id.llAvatar;
LinearLayoutCompat avatarRow = rootView.findViewById(id);
if (avatarRow == null) {
break missingId;
}

id = R.id.rlBirth;
RelativeLayout birthRow = rootView.findViewById(id);
if (birthRow == null) {
break missingId;
}

id = R.id.rlGender;
RelativeLayout genderRow = rootView.findViewById(id);
if (genderRow == null) {
break missingId;
}

id = R.id.rlGrade;
RelativeLayout gradeRow = rootView.findViewById(id);
if (gradeRow == null) {
break missingId;
}

id = R.id.rlMobile;
RelativeLayout mobileRow = rootView.findViewById(id);
if (mobileRow == null) {
break missingId;
}

id = R.id.rlName;
RelativeLayout nameRow = rootView.findViewById(id);
if (nameRow == null) {
break missingId;
}

id = R.id.tvBirth;
TextView birthText = rootView.findViewById(id);
if (birthText == null) {
break missingId;
}

id = R.id.tvGender;
TextView genderText = rootView.findViewById(id);
if (genderText == null) {
break missingId;
}

id = R.id.tvGrade;
TextView gradeText = rootView.findViewById(id);
if (gradeText == null) {
break missingId;
}

id = R.id.tvMobile;
TextView mobileText = rootView.findViewById(id);
if (mobileText == null) {
break missingId;
}

id = R.id.nameInput;
EditText nameInput = rootView.findViewById(id);
if (nameInput == null) {
break missingId;
}

id = R.id.tvSave;
TextView saveButton = rootView.findViewById(id);
if (saveButton == null) {
break missingId;
}

// The cast assumes the bound root is a ConstraintLayout. Any other root passes every lookup and
// then throws a ClassCastException here.
return new MyProfileBinding((ConstraintLayout) rootView, avatar, avatarRow, birthRow, birthText,
card, frameContainer, genderRow, genderText, gradeRow,
gradeText, mobileRow, mobileText, nameInput, nameRow, saveButton);
}
// id still holds the ID whose lookup returned null, so the exception names exactly the view that
// failed. getResourceName turns it into package:type/entry form.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
