/*
 * Binds the test result list item to a holder that exposes its ConstraintLayout root, a
 * RecyclerView of words and a full-word text. inflate creates the item and calls bind, which finds
 * rc_words and then tv_full_word and only constructs the holder once both exist, so a returned
 * holder always has both.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class SystemTestResultItemBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final RecyclerView wordsList;

@NonNull
public final TextView fullWordText;

private SystemTestResultItemBinding(@NonNull ConstraintLayout rootView,
@NonNull RecyclerView wordsList, @NonNull TextView fullWordText) {
this.rootView = rootView;
this.wordsList = wordsList;
this.fullWordText = fullWordText;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static SystemTestResultItemBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static SystemTestResultItemBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// Passing parent without attaching gives the item the parent's layout params. A true
// attachToParent then needs a non-null parent for addView.
View root = inflater.inflate(R.layout.layout_item_system_test_result_list, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static SystemTestResultItemBinding bind(@NonNull View rootView) {
// Leaves the block at the first required view that is missing.
int id;
missingId: {
// rc_words fills wordsList and tv_full_word fills fullWordText. If both are missing, the message
// names rc_words because it is checked first.
id = R.id.rc_words;
RecyclerView wordsList = rootView.findViewById(id);
if (wordsList == null) {
break missingId;
}

id = R.id.tv_full_word;
TextView fullWordText = rootView.findViewById(id);
if (fullWordText == null) {
break missingId;
}

return new SystemTestResultItemBinding((ConstraintLayout) rootView, wordsList,
fullWordText);
}
// getResourceName turns the failed ID into package:type/entry form for the message. id still holds
// the lookup that returned null.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
