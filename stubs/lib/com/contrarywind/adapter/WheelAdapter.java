// Stand-in for Android-PickerView's wheel data contract (com.contrarywind:wheelview, not served).
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
