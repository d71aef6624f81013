/*
 * Binds the pre-primary level row layout to a holder that exposes its ConstraintLayout root and
 * its one levelText view. inflate creates the row and passes it to bind, which throws instead of
 * returning if level_text is absent.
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

import com.melnora.app.R;

public final class PrePrimaryLevelItemBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final TextView levelText;

private PrePrimaryLevelItemBinding(@NonNull ConstraintLayout rootView,
@NonNull TextView levelText) {
this.rootView = rootView;
this.levelText = levelText;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static PrePrimaryLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static PrePrimaryLevelItemBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// Inflating with the parent but with attachToParent false sets the row's layout params from the
// parent. The later addView attaches the row, and it needs a non-null parent when the flag is
// true.
View root = inflater.inflate(R.layout.layout_item_pre_primary_level, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static PrePrimaryLevelItemBinding bind(@NonNull View rootView) {
// Leaves the block at the first required view that is missing.
int id;
missingId: {
id = R.id.level_text;
TextView levelText = rootView.findViewById(id);
if (levelText == null) {
break missingId;
}

// Throws a ClassCastException if the bound root is not a ConstraintLayout.
return new PrePrimaryLevelItemBinding((ConstraintLayout) rootView, levelText);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
