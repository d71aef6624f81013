package com.melnora.app.write

import com.dalrivan.basewrite.request.ReqFromTable.TableComponent

// Orders components by componentsId, highest first
class ComponentIdComparator<T : TableComponent> : Comparator<T> {
    /**
     * Swapping the arguments reverses the natural order. Equal ids compare as 0.
     */
    override fun compare(c1: T, c2: T): Int {
        return compareValues(c2.componentsId, c1.componentsId)
    }
}
