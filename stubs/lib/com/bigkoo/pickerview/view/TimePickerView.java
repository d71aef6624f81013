// Stand-in for Android-PickerView's time picker (com.contrarywind:Android-PickerView, not served): a platform
// date dialog limited to the configured range; reports the chosen day at 00:00.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    public void show() {
        Calendar initial = Calendar.getInstance();
        if (mPickerOptions.endDate != null && initial.after(mPickerOptions.endDate)) {
            initial = (Calendar) mPickerOptions.endDate.clone();
        }
        if (mPickerOptions.startDate != null && initial.before(mPickerOptions.startDate)) {
            initial = (Calendar) mPickerOptions.startDate.clone();
        }
        DatePickerDialog dialog = new DatePickerDialog(context(), (DatePicker view, int year, int month, int day) -> {
            if (mPickerOptions.timeSelectListener == null) {
                return;
            }
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(year, month, day, 0, 0, 0);
            mPickerOptions.timeSelectListener.onTimeSelect(chosen.getTime(), view);
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();
        if (mPickerOptions.startDate != null) {
            picker.setMinDate(mPickerOptions.startDate.getTimeInMillis());
        }
        if (mPickerOptions.endDate != null) {
            picker.setMaxDate(mPickerOptions.endDate.getTimeInMillis());
        }
        // Passing the dialog itself as the listener keeps DatePickerDialog's own handling: the
        // positive button reports the date to the callback above and the negative one cancels.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, label(mPickerOptions.textContentConfirm,
                context().getText(android.R.string.ok)), dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, label(mPickerOptions.textContentCancel,
                context().getText(android.R.string.cancel)), dialog);
        dialog.show();
    }
}
