/*
 * Converts page layout data between two parallel model trees: the ModuleInfo, Table and
 * TableComponent classes, and the nested classes of ReqFromTable. Each converter builds a new tree
 * field by field, walking the tables and then each table's components in order, so nesting and
 * list order are kept. The ReqFromTable-to-ModuleInfo direction tolerates nulls by putting in
 * empty strings and empty lists, while the other direction copies values as they are. A separate
 * helper copies one component into a ReqFromTable.TableComponentWithSerializable.
 */
package com.dalrivan.basewrite.utils

import com.dalrivan.basewrite.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.request.Table
import com.dalrivan.basewrite.request.TableComponent

/**
 * Holds no state; all converters live in the companion and are called as WriteUtils.methodName.
 */
class WriteUtils {

    companion object {

        /**
         * 将Parcelize对象转换成Serialize对象
         */
        fun parcelize2Serialize(data: ModuleInfo): ReqFromTable.ModuleInfo =
            ReqFromTable.ModuleInfo().apply {
                formPageId = data.formPageId
                formId = data.formId
                // pageNum and pageNumber are two separate fields and are copied independently.
                pageNum = data.pageNum
                pageNumber = data.pageNumber
                pageWidth = data.pageWidth
                pageHeight = data.pageHeight
                formWidth = data.formWidth
                formHeight = data.formHeight
                pageImgPath = data.pageImgPath
                codeS = data.codeS
                codeO = data.codeO
                codeN = data.codeN
                codeP = data.codeP
                formName = data.formName
                formCover = data.formCover
                // The table list is rebuilt rather than assigned, so adding or removing tables on
                // one tree does not change the list held by the other.
                tableList = ArrayList<ReqFromTable.Table>().apply {
                    // tableList is read without a null check here. For example, two tables with
                    // three and zero components become two ReqFromTable.Table entries, the second
                    // with an empty component list.
                    data.tableList.forEach {
                        add(
                            ReqFromTable.Table().apply {
                                tableId = it.tableId
                                formId = it.formId
                                pageId = it.pageId
                                tableName = it.tableName
                                x0 = it.x0
                                y0 = it.y0
                                x1 = it.x1
                                y1 = it.y1
                                rectF = it.rectF
                                tableComponentsList = ArrayList<ReqFromTable.TableComponent>().apply {
                                    // This inner it is the component and shadows the table; inside
                                    // the apply block below, tableId = it.tableId copies the
                                    // component's own tableId into the new component.
                                    it.tableComponentsList.forEach {
                                        add(
                                            ReqFromTable.TableComponent().apply {
                                                componentsId = it.componentsId
                                                tableId = it.tableId
                                                componentsType = it.componentsType
                                                contentPath = it.contentPath
                                                x0 = it.x0
                                                y0 = it.y0
                                                x1 = it.x1
                                                y1 = it.y1
                                                rectF = it.rectF
                                            }
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            }

        /**
         * 将Serialize对象转换成Parcelize对象
         */
        fun serialize2Parcelize(data: ReqFromTable.ModuleInfo): ModuleInfo =
            ModuleInfo(
                formPageId = data.formPageId,
                formId = data.formId,
                pageNumber = data.pageNumber,
                pageWidth = data.pageWidth,
                pageHeight = data.pageHeight,
                formWidth = data.formWidth,
                formHeight = data.formHeight,
                pageImgPath = data.pageImgPath ?: "",
                codeS = data.codeS,
                codeO = data.codeO,
                codeN = data.codeN,
                codeP = data.codeP,
                formName = data.formName ?: "",
                formCover = data.formCover ?: "",
                tableList = ArrayList<Table>().apply {
                    // A null tableList gives an empty list, never null. Null pageImgPath,
                    // formName, formCover, tableName and contentPath also become "", so the
                    // ModuleInfo side never sees nulls for them.
                    data.tableList?.forEach {
                        add(
                            Table(
                                tableId = it.tableId,
                                pageId = it.pageId,
                                formId = it.formId,
                                tableName = it.tableName ?: "",
                                x0 = it.x0,
                                y0 = it.y0,
                                x1 = it.x1,
                                y1 = it.y1,
                                rectF = it.rectF,
                                tableComponentsList = ArrayList<TableComponent>().apply {
                                    // A null component list for one table gives that table an
                                    // empty list, and the other tables are still converted.
                                    it.tableComponentsList?.forEach {
                                        add(
                                            TableComponent(
                                                componentsId = it.componentsId,
                                                tableId = it.tableId,
                                                componentsType = it.componentsType,
                                                contentPath = it.contentPath ?: "",
                                                x0 = it.x0,
                                                y0 = it.y0,
                                                x1 = it.x1,
                                                y1 = it.y1,
                                                rectF = it.rectF
                                            )
                                        )
                                    }
                                }
                            )
                        )
                    }
                },
                pageNum = data.pageNum
            )

        /**
         * Always returns a new object: for null input it keeps its default field values, and
         * otherwise it gets the component's IDs, type, content path, coordinate list and corner
         * coordinates.
         */
        fun tableComponentSerializable(data: ReqFromTable.TableComponent?): ReqFromTable.TableComponentWithSerializable =
            ReqFromTable.TableComponentWithSerializable().also {
                // return@also leaves only the lambda, so also still returns the new, unfilled
                // object instead of null.
                if (data == null) return@also
                it.componentsId = data.componentsId
                it.componentsType = data.componentsType
                it.contentPath = data.contentPath
                it.coordinateList = data.coordinateList
                it.tableId = data.tableId
                it.x0 = data.x0
                it.x1 = data.x1
                it.y0 = data.y0
                it.y1 = data.y1
            }
    }
}
