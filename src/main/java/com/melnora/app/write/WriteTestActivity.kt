/*
 * Shows the write test layout inside the titled base screen and adds no behaviour of its own.
 */
package com.melnora.app.write

import android.os.Bundle
import com.zenlenix.widgets.BaseTitleActivity
import com.melnora.app.R

class WriteTestActivity : BaseTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_test)
    }
}
