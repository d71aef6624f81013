/*
 * Orders table components by their componentsId, using the standard null-first comparison; any
 * item that is not a TableComponent throws.
 */
package com.melnora.app.systemcourse

import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import kotlin.comparisons.compareValues

class ComponentIdComparator<T : Any> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as TableComponent).componentsId, (o2 as TableComponent).componentsId)
    }
}
