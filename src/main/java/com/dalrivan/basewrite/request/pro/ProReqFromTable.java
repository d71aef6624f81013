/*
 * Fetches one page template (a page, its tables and each table's components) as a JSON request. It
 * also reshapes the returned geometry in preProcessData. Page pixel sizes become millimetres at
 * 300 px per inch, and each table and component box becomes whole grid cells of 1.524 mm, stored
 * in a RectF next to the raw pixel coordinates. Data carries the response code, message and a
 * ModuleInfo holding a list of Table, each with a list of TableComponent, while Params carries the
 * page ID and signature.
 */
package com.dalrivan.basewrite.request.pro;

import android.app.Dialog;
import android.graphics.RectF;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProReqFromTable extends BaseRequest<ProReqFromTable.Params, ProReqFromTable.Data> {

    private static final String TAG = "ReqFromTable";

    /**
     * Passes null for both the response callback and the cancelable dialog, so this form only
     * carries params.
     */
    public ProReqFromTable(Params params){
        this(params, null, null);
    }

    public ProReqFromTable(Params params, BaseResponse<Data> response, Dialog cancelableDialog) {
        // The version "v1.1", the name "getTable" and the JSON body type are fixed for every
        // instance; only the params, callback and dialog differ.
        super("v1.1", "getTable", BodyType.JSON, params, response, cancelableDialog);
    }

    @Override
    public TypeReference<Data> getType() {
        // The anonymous subclass keeps the generic Data type at runtime, which fastjson's
        // TypeReference needs to parse into Data rather than a raw map.
        return new TypeReference<Data>() {};
    }


    /**
     * 预处理数据：页面宽高按 300px 为 1inch（25.4mm）换算为毫米，
     * 表格、组件坐标换算为以 1.5240000486373901mm 为一格的格数
     */
    @Override
    public Data preProcessData(Params args, Data result) {
        // A null result, a null data or a null tableList each skips the rest of the conversion,
        // and the result is returned with those parts untouched.
        if(result == null){
            return result;
        }
        if(result.data != null){
            int pageWidth = result.data.pageWidth;
            int pageHeight = result.data.pageHeight;
            // Truncating cast, for example 2480 px gives 2480 / 300 = 8.2667 in, times 25.4 =
            // 209.97 mm, stored as 209. Any formWidth or formHeight sent by the server is
            // overwritten, while pageWidth and pageHeight stay in pixels.
            result.data.formWidth = (int) (pageWidth / 300f * 25.4);
            result.data.formHeight = (int) (pageHeight / 300f * 25.4);

            if(result.data.tableList != null) {
                for (Table table : result.data.tableList ){
                    // Each edge goes from pixels to millimetres to cells and is then truncated
                    // toward zero, so the RectF holds whole cell counts. One cell is 18 px at 300
                    // px per inch, and x0 = 300 gives 25.4 mm / 1.524 = 16.67, stored as 16.
                    int left = (int) (table.x0 / 300f * 25.4 / 1.5240000486373901f);
                    int top = (int) (table.y0 / 300f * 25.4 / 1.5240000486373901f);
                    int right = (int) (table.x1 / 300f * 25.4 / 1.5240000486373901f);
                    int bottom = (int) (table.y1 / 300f * 25.4 / 1.5240000486373901f);
                    table.rectF = new RectF(left, top, right, bottom);

                    // A missing component list is replaced by an empty one, so after this step
                    // every table in the list can be iterated without a null check; the conversion
                    // runs only for lists the server sent.
                    if (table.tableComponentsList == null) {
                        table.tableComponentsList = new ArrayList<>();
                    }else{
                        for (TableComponent component : table.tableComponentsList ){
                            // Same pixel-to-cell conversion as the table box, so component rects
                            // and table rects share one cell grid and can be compared directly.
                            int cleft = (int) (component.x0 / 300f * 25.4 / 1.5240000486373901f);
                            int ctop = (int) (component.y0 / 300f * 25.4 / 1.5240000486373901f);
                            int cright = (int) (component.x1 / 300f * 25.4 / 1.5240000486373901f);
                            int cbottom = (int) (component.y1 / 300f * 25.4 / 1.5240000486373901f);
                            component.rectF = new RectF(cleft, ctop, cright, cbottom);
                        }

                    }
                }
            }

        }
        return result;
    }

    /**
     * Response envelope in which code and message come from the server next to the template, and
     * data may be null.
     */
    public static class Data extends BaseData {
        public int code;

        public String message;

        public ModuleInfo data;

        @Override
        public String toString() {
            return "Data{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

    public static class Params extends BaseParams {

        public int wordId;      //页码ID
        public String sign;     //验签用

        public Params(int wordId, String sign){
            this.wordId = wordId;
            this.sign = sign;
        }
    }

    // 以下为要获取的试卷模板数据JavaBean
    public static class ModuleInfo {
        public int formPageId;
        public int formId;
        public int pageNumber;
        public int pageNum;
        public int pageWidth;   // 宽
        public int pageHeight;  // 高
        /**
         * Not parsed from pixels but filled by preProcessData as whole millimetres derived from
         * pageWidth and pageHeight.
         */
        public int formWidth;
        public int formHeight;
        public String pageImgPath; // 图片地址

        public int codeS;
        public int codeO;
        public int codeN;
        public int codeP;

        public String createTime; // 创建时间
        public String lastModifiedTime;

        public String formName; // 试卷名称
        public String formCover; // 封面地址

        // 表格
        public List<Table> tableList;

        @Override
        public String toString() {
            return "ModuleInfo{" +
                    "formPageId=" + formPageId +
                    ", formId=" + formId +
                    ", pageNumber=" + pageNumber +
                    ", pageWidth=" + pageWidth +
                    ", pageHeight=" + pageHeight +
                    ", formWidth=" + formWidth +
                    ", formHeight=" + formHeight +
                    ", pageImgPath='" + pageImgPath + '\'' +
                    ", codeS=" + codeS +
                    ", codeO=" + codeO +
                    ", codeN=" + codeN +
                    ", codeP=" + codeP +
                    ", createTime='" + createTime + '\'' +
                    ", lastModifiedTime='" + lastModifiedTime + '\'' +
                    ", formName='" + formName + '\'' +
                    ", formCover='" + formCover + '\'' +
                    ", tableList=" + tableList +
                    '}';
        }
    }

    // 表格内容bean
    public static class Table {
        public int tableId;     // 表格ID
        public int pageId;
        public int formId;
        public String tableName;    // 名称
        public int x0; // 左
        public int y0; // 上
        public int x1; // 右
        public int y1; // 下
        /**
         * Null until preProcessData sets it from x0, y0, x1 and y1 in 1.524 mm cells; toString
         * leaves it out, as it does tableAnswer.
         */
        public RectF rectF; // 转换后
        public String tableAnswer; // 答案
        public String createTime; // 创建时间
        /**
         * May arrive as null, but once preProcessData has run it is non-null for every table in
         * tableList.
         */
        public List<TableComponent> tableComponentsList;

        @Override
        public String toString() {
            return "Table{" +
                    "tableId=" + tableId +
                    ", pageId=" + pageId +
                    ", formId=" + formId +
                    ", tableName='" + tableName + '\'' +
                    ", x0=" + x0 +
                    ", y0=" + y0 +
                    ", x1=" + x1 +
                    ", y1=" + y1 +
                    ", createTime='" + createTime + '\'' +
                    ", tableComponentsList=" + tableComponentsList +
                    '}';
        }
    }

    /**
     * Holds the same fields as TableComponent except rectF, and implements Serializable;
     * preProcessData never builds or fills instances of it.
     */
    public static class TableComponentWithSerializable implements Serializable {
        public int componentsId;    // 表格组件ID（如果是题目，则为题目ID）
        public int tableId; // 表格ID
        public int componentsType;  // 是否是题目(0为填空框，1为题目)
        public String contentPath;  // 图片路径
        public int x0; // 左
        public int y0; // 上
        public int x1; // 右
        public int y1; // 下
        String createTime; // 创建时间
        public List<List<String>> coordinateList;


        @Override
        public String toString() {
            return "TableComponent{" +
                    "componentsId=" + componentsId +
                    ", tableId=" + tableId +
                    ", componentsType=" + componentsType +
                    ", contentPath='" + contentPath + '\'' +
                    ", x0=" + x0 +
                    ", y0=" + y0 +
                    ", x1=" + x1 +
                    ", y1=" + y1 +
                    ", createTime='" + createTime + '\'' +
                    ", coordinateList=" + coordinateList +
                    '}';
        }
    }

    /**
     * One component box inside a table; preProcessData converts its pixel edges into rectF the
     * same way as the table's own box.
     */
    public static class TableComponent {
        public int componentsId;    // 表格组件ID（如果是题目，则为题目ID）
        public int tableId; // 表格ID
        public int componentsType;  // 是否是题目(0为填空框，1为题目)
        public String contentPath;  // 图片路径
        public int x0; // 左
        public int y0; // 上
        public int x1; // 右
        public int y1; // 下
        /**
         * Same cell units as Table.rectF, and unlike Table, toString here includes it.
         */
        public RectF rectF; // 转换后
        String createTime; // 创建时间
        public List<List<String>> coordinateList;


        @Override
        public String toString() {
            return "TableComponent{" +
                    "componentsId=" + componentsId +
                    ", tableId=" + tableId +
                    ", componentsType=" + componentsType +
                    ", contentPath='" + contentPath + '\'' +
                    ", x0=" + x0 +
                    ", y0=" + y0 +
                    ", x1=" + x1 +
                    ", y1=" + y1 +
                    ", createTime='" + createTime + '\'' +
                    ", rectF=" + rectF +
                    ", coordinateList=" + coordinateList +
                    '}';
        }
    }
}
