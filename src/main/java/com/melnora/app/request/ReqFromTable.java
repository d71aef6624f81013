package com.melnora.app.request;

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
import com.dalrivan.basewrite.request.ReqFromTable.Table;
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent;

/**
 * 模板获取
 */

public class ReqFromTable extends BaseRequest<ReqFromTable.Params, ReqFromTable.Data> implements Serializable {
    /**
     * Fetches a page with its tables through one of three endpoints, chosen by constructor: v1.0
     * "getTable" with a JSON body, v1.1 "page" looked up by four codes, or v1.1 "page/id" by page
     * id. preProcessData then converts the returned page size and every table and component corner
     * from units of 300 per inch into millimetres, truncated to whole numbers. Tables without
     * components get an empty list.
     */
    public ReqFromTable(Params params, BaseResponse<Data> response, Dialog dialog) {
        super("v1.0", "getTable", BodyType.JSON, params, response, dialog);
    }

    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    public ReqFromTable(Params params, int codeP, int codeN, int codeO, int codeS) {
        // Codes go into the query string, e.g. codeP=1, codeN=2, codeO=3, codeS=4 gives
        // "page?codeP=1&codeN=2&codeO=3&codeS=4". Neither response nor dialog is passed.
        super("v1.1", "page?codeP=" +
                + codeP
                + "&codeN=" + codeN + "&codeO=" + codeO + "&codeS=" + codeS, BodyType.PARAM,
                params, null, null);
    }

    @Override
    public Data preProcessData(Params requestParams, Data data) {
        if (data == null) {
            return null;
        }
        ModuleInfo moduleInfo = data.data;
        if (moduleInfo != null) {
            int pageWidth = moduleInfo.pageWidth;
            int pageHeight = moduleInfo.pageHeight;
            // The int cast truncates: pageWidth 2480 gives 2480 / 300 * 25.4 = 209.97, stored as
            // 209.
            moduleInfo.formWidth = (int)((pageWidth / 300.0) * 25.4);
            moduleInfo.formHeight = (int) ((pageHeight / 300.0) * 25.4);
            List<Table> tableList = moduleInfo.tableList;
            if (tableList != null) {
                for (Table table : tableList) {
                    // Each corner is converted on its own, then divided by 1.524 and truncated
                    // before becoming a float. For example, x0 = 600 gives 600 / 300 * 25.4 /
                    // 1.524 = 33.33, so left is 33.0.
                    table.rectF = new RectF((int) ((table.x0 / 300f) * 25.4 / 1.524f),
                            (int) ((table.y0 / 300f) * 25.4 / 1.524f),
                            (int) ((table.x1 / 300f) * 25.4 / 1.524f),
                            (int) ((table.y1 / 300f) * 25.4 / 1.524f)
                            );
                    List<TableComponent> tableComponentsList = table.tableComponentsList;
                    // A null component list is replaced with an empty one, so no table leaves this
                    // method with a null list; continue skips the component loop.
                    if (tableComponentsList == null) {
                        table.tableComponentsList = new ArrayList<>();
                        continue;
                    }

                    for (TableComponent tableComponent : tableComponentsList) {
                        // Component corners use the same conversion as the table corners, so both
                        // rectangles share one unit.
                        tableComponent.rectF =
                                new RectF((int) ((tableComponent.x0 / 300f) * 25.4 / 1.524f),
                                        (int) ((tableComponent.y0 / 300f) * 25.4 / 1.524f),
                                        (int) ((tableComponent.x1 / 300f) * 25.4 / 1.524f),
                                        (int) ((tableComponent.y1 / 300f) * 25.4 / 1.524f)
                                );
                    }
                }
            }
        }
        // Null data returns null earlier; otherwise the same object is returned, changed in place.
        return data;
    }

    public ReqFromTable(int pageId) {
        // Puts pageId in the query and sends no params, response or dialog.
        super("v1.1", "page/id?pageId="+pageId, BodyType.PARAM, null, null, null);
    }

    public static class Params extends BaseParams implements Serializable {
        public int tableId;
        public String sign;

        public Params(int tableId, String sign) {
            this.tableId = tableId;
            this.sign = sign;
        }

        /**
         * Fills sign with the literal "sign".
         */
        public Params(int tableId) {
            this.tableId = tableId;
            this.sign = "sign";
        }
    }

    public static class Data extends BaseData implements Serializable {
        public int code;
        public String message;
        public ModuleInfo data;

        @Override
        public String toString() {
            // Prints data through ModuleInfo.toString, wrapped in quotes.
            return "Data{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }
}
