/*
 * Wraps the inflated row layout in a holder that exposes its ConstraintLayout root and its one
 * text view. Both inflate overloads end in bind, which checks that the required view is present
 * before it builds the holder, so a holder never exists without levelText.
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

public final class CommonWriteLevelItemBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final TextView levelText;

private CommonWriteLevelItemBinding(@NonNull ConstraintLayout rootView,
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
public static CommonWriteLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static CommonWriteLevelItemBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// Passing parent with attachToParent false lets the inflater give the root the parent's layout
// params, and attaching is done separately below. If the flag is true, parent must be non-null, or
// the addView call throws a NullPointerException.
View root = inflater.inflate(R.layout.layout_item_common_write_level, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static CommonWriteLevelItemBinding bind(@NonNull View rootView) {
// Leaves the block at the first required view that is missing.
int id;
missingId: {
id = 2131362620;
TextView levelText = rootView.findViewById(id);
if (levelText == null) {
break missingId;
}

return new CommonWriteLevelItemBinding((ConstraintLayout) rootView, levelText);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
