package app.ui.widget.decoration

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** Item decoration of the batch-import image grid; it adds no offsets or drawing of its own. */
class SpacingDecoration(context: Context) : RecyclerView.ItemDecoration()
