/*
 * Adapts three lambdas to TextWatcher, passing each callback's arguments unchanged, in Android's
 * order, to its own handler.
 */
package ui.text

import android.text.Editable
import android.text.TextWatcher

class DelegatingTextWatcher(
    private val afterHandler: (Editable?) -> Unit,
    private val beforeHandler: (CharSequence?, Int, Int, Int) -> Unit,
    private val changeHandler: (CharSequence?, Int, Int, Int) -> Unit
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) = afterHandler(editable)
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
        beforeHandler(s, start, count, after)

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
        changeHandler(s, start, before, count)
}
