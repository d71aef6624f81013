/*
 * Binds the learn-more dialog layout, whose ConstraintLayout root holds five text views, to a
 * holder with one field per text. inflate creates the tree and calls bind, which finds all five
 * views before constructing, so a returned holder never has a missing view.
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

public final class NewHandLearnMoreDialogBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final TextView fifthText;

@NonNull
public final TextView firstText;

@NonNull
public final TextView fourthText;

@NonNull
public final TextView secondText;

@NonNull
public final TextView thirdText;

/**
 * The constructor takes the texts in first-to-fifth order, while bind looks them up starting with
 * fifth_text. The arguments are matched by name, not by lookup order.
 */
private NewHandLearnMoreDialogBinding(@NonNull ConstraintLayout rootView,
@NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
@NonNull TextView fourthText, @NonNull TextView fifthText) {
this.rootView = rootView;
this.fifthText = fifthText;
this.firstText = firstText;
this.fourthText = fourthText;
this.secondText = secondText;
this.thirdText = thirdText;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static NewHandLearnMoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static NewHandLearnMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// parent only supplies layout params here. Attaching happens in the next step, and only when the
// flag asks for it.
View root = inflater.inflate(R.layout.layout_dialog_new_hand_learn_more, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static NewHandLearnMoreDialogBinding bind(@NonNull View rootView) {
// Leaves the block at the first required view that is missing.
int id;
missingId: {
// Lookups run in ID name order (fifth, first, fourth, second, third). If several views are
// missing, the exception names the earliest one in this sequence, for example fifth_text ahead of
// first_text.
id = R.id.fifth_text;
TextView fifthText = rootView.findViewById(id);
if (fifthText == null) {
break missingId;
}

id = R.id.first_text;
TextView firstText = rootView.findViewById(id);
if (firstText == null) {
break missingId;
}

id = R.id.fourth_text;
TextView fourthText = rootView.findViewById(id);
if (fourthText == null) {
break missingId;
}

id = R.id.second_text;
TextView secondText = rootView.findViewById(id);
if (secondText == null) {
break missingId;
}

id = R.id.third_text;
TextView thirdText = rootView.findViewById(id);
if (thirdText == null) {
break missingId;
}

return new NewHandLearnMoreDialogBinding((ConstraintLayout) rootView, firstText, secondText,
thirdText, fourthText, fifthText);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
