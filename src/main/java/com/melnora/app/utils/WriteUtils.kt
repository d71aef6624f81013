/*
 * Converts between the app's page and component beans and the base-write library's request beans,
 * and derives values from page data. The converters copy the beans field by field. Most lookup and
 * parsing helpers take null or malformed input and answer with a default instead of throwing:
 * null, an empty bean, a zero dot, write type 2 or an empty list. getCustomPageInfo uses
 * getComponentWriteTypeFromServerStr to turn each table's wordType code into a write type.
 */
package com.melnora.app.utils

import com.alibaba.fastjson.JSON
import com.melnora.app.AppLogicComponent
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.dalrivan.basewrite.request.ReqFromTable.TableComponentWithSerializable

class WriteUtils {

    companion object {
        /**
         * The table's page as the Serializable ModuleInfo a write screen hands to the write
         * history ("pageInfo" extra). Tables are shared, not copied.
         */
        fun serialize2Parcelize(data: com.dalrivan.basewrite.request.ReqFromTable.ModuleInfo): ModuleInfo =
            ModuleInfo().apply {
                formPageId = data.formPageId
                formId = data.formId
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
                pageNum = data.pageNum
                createTime = data.createTime
                lastModifiedTime = data.lastModifiedTime
                formName = data.formName
                formCover = data.formCover
                tableList = data.tableList
            }

        /** The reverse of serialize2Parcelize. */
        fun parcelize2Serialize(data: ModuleInfo): com.dalrivan.basewrite.request.ReqFromTable.ModuleInfo =
            com.dalrivan.basewrite.request.ReqFromTable.ModuleInfo().apply {
                formPageId = data.formPageId
                formId = data.formId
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
                pageNum = data.pageNum
                createTime = data.createTime
                lastModifiedTime = data.lastModifiedTime
                formName = data.formName
                formCover = data.formCover
                tableList = data.tableList
            }

        /**
         * Builds the bean from an app logic component: logicId becomes componentsId, and the paper
         * start and end coordinates become x0/x1 and y0/y1. Unlike the TableComponent overload, it
         * leaves coordinateList unset.
         */
        fun tableComponentSerializable(data: AppLogicComponent): TableComponentWithSerializable {
            val bean = TableComponentWithSerializable()
            bean.componentsId = data.logicId
            bean.componentsType = data.componentsType
            bean.contentPath = data.contentPath
            bean.tableId = data.tableId
            bean.x0 = data.paperStartX
            bean.x1 = data.paperEndX
            bean.y0 = data.paperStartY
            bean.y1 = data.paperEndY
            return bean
        }

        /**
         * A null component yields a bean with every field at its default rather than null.
         */
        fun tableComponentSerializable(data: TableComponent?): TableComponentWithSerializable {
            val bean = TableComponentWithSerializable()
            if(data == null){
                return bean
            }

            bean.componentsId = data.componentsId
            bean.componentsType = data.componentsType
            bean.contentPath = data.contentPath
            bean.coordinateList = data.coordinateList
            bean.tableId = data.tableId
            bean.x0 = data.x0
            bean.x1 = data.x1
            bean.y0 = data.y0
            bean.y1 = data.y1
            return bean
        }


        /**
         * Reads the first two comma-separated parts as floats and the third as an int, and ignores
         * any extra parts. For example, "12.5,30,2" gives SimpleDot(12.5f, 30f, 2). "12.5,30" has
         * too few parts and "1,2,3.0" fails toInt, so both give SimpleDot(0f, 0f, 0).
         */
        fun dotStr2SimpleDot(stroke: String): SimpleDot {
            try {
                val temp = stroke.split(",")
                if(temp.count() >= 3){
                    return SimpleDot(temp[0].toFloat(), temp[1].toFloat(), temp[2].toInt())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return SimpleDot(0f, 0f, 0)
        }

        /**
         * Scans every table of the page, and each component within it, in order and returns the
         * first component whose componentsId equals componentId. It returns null when either
         * argument is null or nothing matches.
         */
        fun getComponentByPaperComponentId(pageInfo: ModuleInfo?, componentId: Int?): TableComponent?{
            if (pageInfo == null || componentId == null) {
                return null
            }
            for (table in pageInfo.tableList) {
                for (component in table.tableComponentsList){
                    val sourceComponentId = component.componentsId
                    if(componentId != null){
                        if(sourceComponentId == componentId){
                            return component
                        }
                    }
                }
            }
            return null
        }

        /**
         * "A2", "B1" and "B2" give 1, "D1" gives 3, and null, empty or any other code gives 2.
         */
        fun getComponentWriteTypeFromServerStr(type: String?): Int {
            if (type.isNullOrEmpty()) {
                return 2
            }

            return when (type) {
                "A2" -> {
                    1
                }
                "B1" -> {
                    1
                }
                "B2" -> {
                    1
                }
                "D1" -> {
                    3
                }
                else -> {
                    2
                }
            }
        }

        /**
         * Without a page the result is CustomPageInfo(0, 2): no type-2 components and the default
         * write type.
         */
        fun getCustomPageInfo(pageInfo: ModuleInfo?): CustomPageInfo {
            if (pageInfo == null) {
                return CustomPageInfo(0, 2)
            }

            val words = ArrayList<String>()
            var unknownCount = 0
            var writeType = 2
            // Each table adds its word to the list, using an empty string for null, and adds its
            // count of components with componentsType 2 to unknownCount. When its wordType is
            // non-empty it also replaces writeType, so the last such table wins. For example, a
            // table with wordType "A2" and one type-2 component, then one with "D1" and two, give
            // unknownCount 3 and writeType 3.
            pageInfo.tableList?.let {
                for (it in it) {
                    val word = it.word ?: ""
                    words.add(word)
                    unknownCount += it.tableComponentsList?.filter { ccs -> ccs.componentsType == 2 }?.size ?: 0
                    if (!it.wordType.isNullOrEmpty()) {
                        writeType = getComponentWriteTypeFromServerStr(it.wordType)
                    }
                }
            }

            words.filter { it.isEmpty() }
            return CustomPageInfo(unknownCount, writeType, words)
        }

        /**
         * Parses a JSON array of strings with fastjson; invalid JSON, or JSON that is not a list,
         * makes the parse or the cast throw inside the try, and the result is an empty list.
         */
        fun handWriting2StrokeList(handWriting: String): List<String> {
            try {
                return JSON.parse(handWriting) as List<String>
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return emptyList()
        }

    }
}
