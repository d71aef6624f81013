/*
 * Orders table components by componentsId, largest first.
 */
package com.melnora.app.write

import com.dalrivan.basewrite.request.ReqFromTable.TableComponent

internal class TableComponentComparator : Comparator<TableComponent> {
    override fun compare(o1: TableComponent, o2: TableComponent): Int {
        // Swapped arguments: ids 3 and 7 sort as 7, 3.
        return compareValues(o2.componentsId, o1.componentsId)
    }
}
