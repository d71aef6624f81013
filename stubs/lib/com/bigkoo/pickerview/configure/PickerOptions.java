// Stand-in for Android-PickerView's shared picker settings (com.contrarywind:Android-PickerView, not served):
// what the builders collect and the picker views read.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public String textContentTitle;
    public String textContentCancel;
    public String textContentConfirm;
    public Calendar startDate;
    public Calendar endDate;
}
