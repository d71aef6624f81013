/*
 * Fetches a form page layout and converts its coordinates for display. Three constructors choose
 * the call: getTable on v1.0 with a JSON body from Params, a page lookup on v1.1 by four page
 * codes sent as query parameters, or a page lookup on v1.1 by pageId with no params. Each reply
 * lands in Data, whose ModuleInfo lists Tables that in turn list TableComponents. preProcessData
 * then fills formWidth and formHeight from the page size, and gives every table and every
 * component a RectF derived from its raw x0, y0, x1, y1.
 */
package com.dalrivan.basewrite.request;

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

public class ReqFromTable extends BaseRequest<ReqFromTable.Params, ReqFromTable.Data> {


    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    /**
     * Only this constructor takes a response callback and dialog; the other two pass null for
     * both.
     */
    public ReqFromTable(Params params, BaseResponse<Data> response, Dialog dialog) {
        super("v1.0", "getTable", BodyType.JSON, params, response, dialog);
    }

    /**
     * 按页码坐标查询页面
     * @param lpps
     */
    public ReqFromTable(Params lpps, int codeP,int codeN,int codeO,int codeS) {
        // The four codes are concatenated straight into the path and sent with BodyType.PARAM;
        // codeP=1, codeN=2, codeO=3, codeS=4 give the path page?codeP=1&codeN=2&codeO=3&codeS=4.
        super("v1.1", "page?codeP=" + codeP + "&codeN=" + codeN + "&codeO=" + codeO + "&codeS=" + codeS, BodyType.PARAM, lpps, null,null);
    }

    public ReqFromTable(int pageId) {
        // Passes null as params, so pageId travels only in the path.
        super("v1.1", "page/id?pageId=" + pageId, BodyType.PARAM, null, null, null);
    }


    @Override
    public Data preProcessData(Params params, Data data) {
        // A null reply returns null before any conversion; a reply whose data field is null is
        // returned as is.
        if (data == null)
            return null;


        // 单位转换
        //根据dpi将像素转换为毫米
        //1英寸=25.4mm
        //mm＝px/dpi*25.4
        if (data.data != null) {
            //lpps文件数据
            int width = data.data.pageWidth;
            int height = data.data.pageHeight;
            // Worked example: pageWidth 2480 gives 2480 / 300 * 25.4 = 209.97, which the int cast
            // truncates to 209; formHeight follows the same steps from pageHeight.
            data.data.formWidth = (int) ((width / 300f) * 25.4);
            data.data.formHeight = (int) ((height / 300f) * 25.4);
            if (data.data.tableList != null) {

                // Each corner is divided by 300, multiplied by 25.4 and divided by 1.524, which
                // amounts to dividing by 18, and is then truncated. For example, x0 = 600 gives
                // 50.8 / 1.524 = 33.3, stored as 33. All four corners are truncated before the
                // RectF is built, so its edges are whole numbers.
                for (Table table : data.data.tableList) {

                    //坐标点为 300dpi, 将大小转换为对于手机显示的像素大小
                    int x0 = (int) (((table.x0 / 300f) * 25.4) / 1.524f);
                    int y0 = (int) (((table.y0 / 300f) * 25.4) / 1.524f);
                    int x1 = (int) (((table.x1 / 300f) * 25.4) / 1.524f);
                    int y1 = (int) (((table.y1 / 300f) * 25.4) / 1.524f);

                    table.rectF = new RectF(x0, y0, x1, y1);
                    // A table with a null component list gets a new empty list, so no table is
                    // left with a null list once tableList is present. An existing list is
                    // converted instead, and a freshly created empty list needs no conversion.
                    if (table.tableComponentsList == null) {
                        table.tableComponentsList = new ArrayList<>();
                    } else {
                        for (TableComponent component : table.tableComponentsList) {
                            // Components use the same scaling as their table, so table and
                            // component rectangles share one coordinate space.
                            int c_x0 = (int) (((component.x0 / 300f) * 25.4) / 1.524f);
                            int c_y0 = (int) (((component.y0 / 300f) * 25.4) / 1.524f);
                            int c_x1 = (int) (((component.x1 / 300f) * 25.4) / 1.524f);
                            int c_y1 = (int) (((component.y1 / 300f) * 25.4) / 1.524f);
                            component.rectF = new RectF(c_x0, c_y0, c_x1, c_y1);

                        }
                    }
                }

            }
        }

        return data;
    }

    public static class Params extends BaseParams {

        public int tableId;
        public String sign;


        public Params(int tableId, String sign) {
            this.tableId = tableId;
            this.sign = sign;
        }

        /**
         * Fills sign with the literal string "sign" instead of taking it from the caller.
         */
        public Params(int tableId) {
            this.tableId = tableId;
            this.sign = "sign";
        }
    }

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


    /**
     * 详细信息
     */
    public static class ModuleInfo {


        public int formPageId;
        public int formId;
        public int pageNumber;
        /**
         * pageWidth and pageHeight are the inputs preProcessData converts, taken as pixels at 300
         * dpi.
         */
        public int pageWidth;
        public int pageHeight;
        /**
         * Overwritten by preProcessData with the page size in millimetres, replacing any value the
         * reply carried.
         */
        public int formWidth;
        public int formHeight;
        public String pageImgPath;
        public int codeS;
        public int codeO;
        public int codeN;
        public int codeP;
        public String createTime;
        public String lastModifiedTime;

        public String formName;
        public String formCover;
        public int pageNum;


        public List<Table> tableList;

        @Override
        public String toString() {
            // Lists every field except pageNum.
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

    /**
     * One table region of a page, with raw corner coordinates x0, y0, x1, y1 and the components it
     * contains.
     */
    public static class Table implements Serializable {
        public int tableId;
        public int pageId;
        public int formId;
        public String tableName;
        /**
         * Raw coordinates as received; preProcessData leaves them unchanged and writes the scaled
         * copy only to rectF.
         */
        public int x0;
        public int y0;
        public int x1;
        public int y1;
        public String createTime;
        public String word;
        public String wordType;

        /** Not Serializable: left out when the table travels in an intent (write history's pageInfo). */
        public transient RectF rectF;


        public List<TableComponent> tableComponentsList;

        @Override
        public String toString() {
            // Leaves out word, wordType and rectF.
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
     * 用 Serializable 包装一个有坐标点的列表
     */
    public static class TableComponentWithSerializable implements Serializable {
        /**
         * Has the same fields as TableComponent minus rectF, so no field is transient and
         * preProcessData never touches it.
         */
        public int componentsId;
        public int tableId;
        public int componentsType;
        public String contentPath;
        public int x0;
        public int y0;
        public int x1;
        public int y1;
        public String createTime;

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
     * 普通组件
     */
    public static class TableComponent implements Serializable {
        public int componentsId;
        public int tableId;
        public int componentsType;
        public String contentPath;
        public int x0;
        public int y0;
        public int x1;
        public int y1;
        public String createTime;

        /** Not Serializable: left out when the table travels in an intent (write history's pageInfo). */
        public transient RectF rectF;

        /**
         * A list of string lists, carried as received; preProcessData does not read it.
         */
        public List<List<String>> coordinateList;

        @Override
        public String toString() {
            // Unlike Table's toString, this one includes rectF, which prints null until
            // preProcessData sets it.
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
