/*
 * Hit-tests points against a module's tables and their components by rectangle containment, and
 * finds a component's owning table by id. It also formats a point with its image index as a
 * string.
 */
package app.ui

import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import java.util.Locale

object TableHitTester {
    fun findTableAt(info: ModuleInfo?, x: Float, y: Float): Table? {
        // Negative coordinates never match, even if a rectangle extends below zero.
        if (info == null || x < 0 || y < 0) {
            return null
        }
        var i = 0
        val n = info.tableList.size
        // Returns the first table in list order whose rect contains the point, so an earlier table
        // wins where rects overlap.
        while (i < n) {
            val table = info.tableList[i]
            if (table.rectF
                    .contains(x, y)
            ) {
                return table
            }
            ++i
        }
        return null
    }

    fun findComponentAt(table: Table?, x: Float, y: Float): TableComponent? {
        if (table == null) {
            return null
        }
        var i = 0
        val n = table.tableComponentsList.size
        while (i < n) {
            val component = table.tableComponentsList[i]
            if (component.rectF.contains(x, y)) {
                return component
            }
            ++i
        }
        return null
    }

    fun findTableByComponentId(info: ModuleInfo?, id: Int): Table? {
        info ?: return null

        // A null tableList returns null; a table with a null component list is skipped. The first
        // table holding the id wins.
        for (table in info.tableList ?: return null) {
            for (c in table.tableComponentsList ?: continue) {
                if (c.componentsId == id) {
                    return table
                }
            }
        }
        return null
    }

    /**
     * Two decimals and a comma separator, with Locale.US keeping "." as the decimal mark. For
     * example, (3.14159, 2, 1) gives "3.14,2.00,1".
     */
    fun formatPoint(x: Float, y: Float, imageIndex: Int): String {
        return String.format(
            Locale.US,
            "%1\$.2f,%2\$.2f,%3\$d",
            x,
            y,
            imageIndex
        )
    }
}
