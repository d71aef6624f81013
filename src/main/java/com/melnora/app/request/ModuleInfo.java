package com.melnora.app.request;

import java.io.Serializable;
import java.util.List;
import com.dalrivan.basewrite.request.ReqFromTable.Table;

/**
 * Serializable page and form description returned by the page requests in ReqFromTable.
 * ReqFromTable.preProcessData overwrites formWidth and formHeight from pageWidth and pageHeight.
 * It also fills a rectangle on every Table in tableList, so these values are only set once that
 * method has run.
 */
public class ModuleInfo implements Serializable {
    public int formPageId;
    public int formId; //模块的id
    public int pageNumber; // 第几页
    public int pageWidth; // 页面的宽
    public int pageHeight; // 页面的高
    /**
     * Not taken as received: preProcessData recomputes both sizes, for example pageWidth 2480
     * gives formWidth 209.
     */
    public int formWidth; // 模块的宽
    public int formHeight; // 模块的高
    public String pageImgPath; //  图片url
    /**
     * 编码
     */

    public int codeS;
    /**
     * Same names as the four codes that one ReqFromTable constructor sends as query parameters.
     */
    public int codeO;
    public int codeN;
    public int codeP;

    public int pageNum; // 页
    public String type;

    public String createTime;
    public String lastModifiedTime;
    public String formName;
    public String formCover; // 封面

    public List<Table> tableList;

    /**
     * Lists every field except pageNum and type.
     */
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
