/*
 * Attaches TextWatchers to a TextView from lambdas. addTextChangedListener wraps all three
 * callbacks, each defaulting to a no-op, in DelegatingTextWatcher. The doBefore/doOn/doAfter
 * helpers instead build a watcher that runs one callback and ignores the other two. Every function
 * registers its watcher and returns it, which a caller needs in order to remove it later.
 */
package ui.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * 给TextView添加文字改变事件监听器
 *
 * @param beforeTextChanged 改变前的回调
 * @param onTextChanged 改变时的回调
 * @param afterTextChanged 改变后的回调
 */
fun TextView.addTextChangedListener(
    beforeTextChanged: (CharSequence?, start: Int, count: Int, after: Int) -> Unit = { _, _, _, _ -> },
    onTextChanged: (CharSequence?, start: Int, before: Int, count: Int) -> Unit = { _, _, _, _ -> },
    afterTextChanged: (Editable?) -> Unit = { _ -> }
): TextWatcher {
    val watcher = DelegatingTextWatcher(
        afterHandler = afterTextChanged,
        beforeHandler = beforeTextChanged,
        changeHandler = onTextChanged
    )
    // Resolves to the TextView member taking a TextWatcher, because members win over extensions,
    // so this does not recurse.
    this.addTextChangedListener(watcher)
    return watcher
}

inline fun TextView.doAfterTextChanged(crossinline action: (text: Editable?) -> Unit): TextWatcher {
    // crossinline lets action be called from inside the object's method and forbids a non-local
    // return from it.
    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = action(s)
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
    addTextChangedListener(watcher)
    return watcher
}

inline fun TextView.doBeforeTextChanged(
    crossinline action: (
        text: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) -> Unit
): TextWatcher {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
            action(s, start, count, after)

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    addTextChangedListener(watcher)
    return watcher
}

inline fun TextView.doOnTextChanged(
    crossinline action: (
        text: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) -> Unit
): TextWatcher {
    val watcher = object : TextWatcher {
        // Here before is the length of the replaced text and count the length of the new text,
        // unlike beforeTextChanged, where count is the replaced length and after the new one.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
            action(s, start, before, count)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    addTextChangedListener(watcher)
    return watcher
}
