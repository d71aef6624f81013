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

/**
 * Holds the three text views of fragment_new_hand_guide_1.
 */
public final class NewHandGuide1Binding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final TextView firstHintText;

@NonNull
public final TextView nextText;

@NonNull
public final TextView secondHintText;

private NewHandGuide1Binding(@NonNull ConstraintLayout rootView, @NonNull TextView nextText,
@NonNull TextView firstHintText, @NonNull TextView secondHintText) {
this.rootView = rootView;
this.nextText = nextText;
this.firstHintText = firstHintText;
this.secondHintText = secondHintText;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static NewHandGuide1Binding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static NewHandGuide1Binding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// The unqualified R in this file is com.zenlenix.R, so the app layout has to be named in full.
View root = inflater.inflate(com.melnora.app.R.layout.fragment_new_hand_guide_1, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static NewHandGuide1Binding bind(@NonNull View rootView) {
// Leaves the block at the first required view that is missing.
int id;
missingId: {
// These IDs resolve through com.zenlenix.R, so the layout must declare them with the library's IDs.
id = R.id.tv_next;
TextView nextText = rootView.findViewById(id);
if (nextText == null) {
break missingId;
}

id = R.id.tvFirstHint;
TextView firstHintText = rootView.findViewById(id);
if (firstHintText == null) {
break missingId;
}

id = R.id.tvSecondHint;
TextView secondHintText = rootView.findViewById(id);
if (secondHintText == null) {
break missingId;
}

// Arguments follow the constructor order (next, first hint, second hint), not the field
// declaration order. All three are TextViews, so a swap would still compile.
return new NewHandGuide1Binding((ConstraintLayout) rootView, nextText, firstHintText,
secondHintText);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
