/*
 * Binds the pinyin item layout to a holder with its ConstraintLayout root and two image views.
 * inflate builds the item and calls bind, which resolves first_image and then second_image and
 * only constructs the holder once both are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class PrePrimaryPinyinItemBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ImageView firstImage;

@NonNull
public final ImageView secondImage;

private PrePrimaryPinyinItemBinding(@NonNull ConstraintLayout rootView,
@NonNull ImageView firstImage, @NonNull ImageView secondImage) {
this.rootView = rootView;
this.firstImage = firstImage;
this.secondImage = secondImage;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static PrePrimaryPinyinItemBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static PrePrimaryPinyinItemBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
View root = inflater.inflate(R.layout.layout_item_pre_primary_pinyin, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static PrePrimaryPinyinItemBinding bind(@NonNull View rootView) {
// Leaves the block at the first required view that is missing.
int id;
// If both images are missing, the message names first_image. The block exits at the first lookup
// that returns null, and id is never advanced past it.
missingId: {
id = R.id.first_image;
ImageView firstImage = rootView.findViewById(id);
if (firstImage == null) {
break missingId;
}

id = R.id.second_image;
ImageView secondImage = rootView.findViewById(id);
if (secondImage == null) {
break missingId;
}

// The root must itself be a ConstraintLayout. findViewById matches the root view as well as its
// descendants, so both images are searched for across the whole item tree.
return new PrePrimaryPinyinItemBinding((ConstraintLayout) rootView, firstImage, secondImage);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
