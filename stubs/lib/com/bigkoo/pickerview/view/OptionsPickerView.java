// Stand-in for Android-PickerView's option picker (com.contrarywind:Android-PickerView, not served): shows each
// column as a plain list dialog (one after the other for linked columns) and reports the chosen indexes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<? extends T> options1Items;
    private List<? extends List<? extends T>> options2Items;
    private List<? extends List<? extends List<? extends T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    /** One column. (Wildcard types so that a Kotlin List<String> fits a picker built as build<Any>().) */
    public void setPicker(List<? extends T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** Linked columns: options2Items.get(i) belongs to the i-th first-column item, and so on. */
    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    @Override
    public void show() {
        if (options1Items == null || options1Items.isEmpty()) {
            return;
        }
        pick(options1Items, i1 -> {
            List<? extends T> second = at(options2Items, i1);
            // A missing or empty second column makes this choice final, delivered as (i1, 0, 0).
            if (second == null || second.isEmpty()) {
                return false;
            }
            pick(second, i2 -> {
                List<? extends List<? extends T>> thirdLists = at(options3Items, i1);
                List<? extends T> third = at(thirdLists, i2);
                if (third == null || third.isEmpty()) {
                    return false;
                }
                pick(third, i3 -> false, (v, i3) -> deliver(i1, i2, i3, v));
                return true;
            }, (v, i2) -> deliver(i1, i2, 0, v));
            return true;
        }, (v, i1) -> deliver(i1, 0, 0, v));
    }

    /** Decides, for a chosen index, whether a further column opens (true) or the choice is final (false). */
    private interface Next {
        boolean open(int index);
    }

    private interface Done {
        void done(View v, int index);
    }

    private void pick(List<? extends T> items, Next next, Done done) {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels come from String.valueOf alone, while the library's wheel shows
            // getPickerViewText() for items implementing IPickerViewData.
            labels[i] = String.valueOf(items.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context());
        String title = mPickerOptions.textContentTitle;
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setNegativeButton(label(mPickerOptions.textContentCancel,
                context().getText(android.R.string.cancel)), null);
        final AlertDialog[] dialog = new AlertDialog[1];
        builder.setItems(labels, (d, which) -> {
            if (!next.open(which)) {
                // dialog[0] is assigned before show, so it is set before any tap. The platform
                // dismisses an item dialog on tap, so cancelling a later column delivers nothing.
                done.done(dialog[0].getListView(), which);
            }
        });
        dialog[0] = builder.create();
        dialog[0].show();
    }

    private void deliver(int o1, int o2, int o3, View v) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(o1, o2, o3, v);
        }
    }

    private static <E> E at(List<? extends E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
