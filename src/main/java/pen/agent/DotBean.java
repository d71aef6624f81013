/*
 * Holds one pen dot as a mutable bean: its notebook, page and record identity, the grid values dx,
 * dfx, dy and dfy, pressure and dot type, line color and widths, two timestamps, delete and seal
 * flags, and two coordinate pairs, pointX/pointY and gpointX/gpointY. Callers fill it through one
 * of three constructors or the setters, and read it back through the getters. No method derives
 * one field from another, so any coordinates must be computed elsewhere and set by the caller.
 * Five fields are public, so they can also be written directly without going through a setter.
 */
package pen.agent;

public class DotBean {
    //笔点所属的页面ID表
    private int bindPageTableId = -1;
    private int bookId;//笔记本ID
    private int pageId;//页码ID
    private int pressValue;//压力值
    private int dotType;//点类型
    private String lineColor;//颜色
    private int lineWidth;
    private int dx;//宫格点x
    private int dfx;//宫格点fx
    private int dy;//宫格点y
    private int dfy;//宫格点fy
    private int recordId;//序号Rid
    public boolean delete;//是否删除
    /**
     * An int flag that defaults to 0; toString prints it under the label isSeal even though it
     * holds an int, not a boolean.
     */
    private int seal = 0;
    /**
     * No constructor assigns this, so it stays 0.0 until setPenWidth is called; it is separate
     * from the int lineWidth.
     */
    private float penWidth;//笔宽度
    /**
     * Public, and also settable through two overloads that take long and Long.
     */
    public long timeBetweenStartRecordTime;
    public long creatTime;//生成时间

    /**
     * Only the 20-argument constructor assigns pointX and pointY; the other two constructors leave
     * both at 0.0.
     */
    public float pointX;//最终笔点X坐标
    public float pointY;//最终笔点Y坐标

    /**
     * Like pointX/pointY, these are set only by the 20-argument constructor or by setters, and
     * otherwise stay at 0.0.
     */
    private float gpointX;//匹配页修改坐标
    private float gpointY;//匹配页修改坐标
    /**
     * Defaults to 0 and prints as isSinglePageSeal in toString.
     */
    private int singlePageSeal = 0;

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setDfx(int dfx) {
        this.dfx = dfx;
    }

    public void setDfy(int dfy) {
        this.dfy = dfy;
    }

    public void setDotType(int dotType) {
        this.dotType = dotType;
    }

    public void setDx(int dx) {
        this.dx = dx;
    }

    public void setDy(int dy) {
        this.dy = dy;
    }

    public void setGpointX(float gpointX) {
        this.gpointX = gpointX;
    }

    public void setGpointY(float gpointY) {
        this.gpointY = gpointY;
    }

    public void setSeal(int seal) {
        this.seal = seal;
    }

    public void setSinglePageSeal(int singlePageSeal) {
        this.singlePageSeal = singlePageSeal;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public void setPressValue(int pressValue) {
        this.pressValue = pressValue;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setTimeBetweenStartRecordTime(long timeBetweenStartRecordTime) {
        this.timeBetweenStartRecordTime = timeBetweenStartRecordTime;
    }

    /**
     * Unboxes its argument, so passing a null Long throws NullPointerException. A primitive long
     * argument picks the overload above instead.
     */
    public void setTimeBetweenStartRecordTime(Long timeBetweenStartRecordTime) {
        this.timeBetweenStartRecordTime = timeBetweenStartRecordTime;
    }

    /**
     * Returns -1 unless a constructor or setBindPageTableId assigned another value; the no-arg
     * constructor leaves it at -1.
     */
    public int getBindPageTableId() {
        return bindPageTableId;
    }

    public int getBookId() {
        return bookId;
    }

    /**
     * Boxes the primitive field, so the result is never null; it returns 0 when nothing was set.
     */
    public Long getCreatTime() {
        return creatTime;
    }

    public int getDfx() {
        return dfx;
    }

    public int getDfy() {
        return dfy;
    }

    public int getDotType() {
        return dotType;
    }

    public int getDx() {
        return dx;
    }

    public int getDy() {
        return dy;
    }

    public float getGpointX() {
        return gpointX;
    }

    public float getGpointY() {
        return gpointY;
    }

    public int getSeal() {
        return seal;
    }

    public int getSinglePageSeal() {
        return singlePageSeal;
    }

    public String getLineColor() {
        return lineColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public int getPageId() {
        return pageId;
    }

    public float getPenWidth() {
        return penWidth;
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public int getPressValue() {
        return pressValue;
    }

    public int getRecordId() {
        return recordId;
    }

    /**
     * Boxes the primitive field, so the result is never null, even when nothing was assigned.
     */
    public Long getTimeBetweenStartRecordTime() {
        return timeBetweenStartRecordTime;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setBindPageTableId(int bindPageTableId) {
        this.bindPageTableId = bindPageTableId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    /**
     * Unboxes, so a null argument throws NullPointerException instead of clearing the field.
     */
    public void setCreatTime(Long creatTime) {
        this.creatTime = creatTime;
    }

    /**
     * Leaves every int at 0, lineColor null, delete false and bindPageTableId at -1.
     */
    public DotBean() {
    }

    /**
     * Lists every field. lineColor is wrapped in single quotes and prints as null when unset, and
     * the flag-like ints appear under is-prefixed labels.
     */
    @Override
    public String toString() {
        return "DotBean{" +
                "bookId=" + bookId +
                ", pageId=" + pageId +
                ", pressValue=" + pressValue +
                ", dotType=" + dotType +
                ", lineColor='" + lineColor + '\'' +
                ", lineWidth=" + lineWidth +
                ", dx=" + dx +
                ", dfx=" + dfx +
                ", dy=" + dy +
                ", dfy=" + dfy +
                ", recordId=" + recordId +
                ", timeBetweenStartRecordTime=" + timeBetweenStartRecordTime +
                ", creatTime=" + creatTime +
                ", pointX=" + pointX +
                ", pointY=" + pointY +
                ", isDelete=" + delete +
                ", isSeal=" + seal +
                ", bindPageTableId=" + bindPageTableId +
                ", isSinglePageSeal=" + singlePageSeal +
                ", penWidth=" + penWidth +
                ", gpointX=" + gpointX +
                ", gpointY=" + gpointY +
                '}';
    }

    /**
     * Sets the identity, grid, style, timing and flag fields. It leaves penWidth, delete and both
     * coordinate pairs at their defaults of 0 or false.
     */
    public DotBean(int bookId, int pageId, int pressValue, int dotType, String lineColor, int lineWidth, int dx,
                   int dfx, int dy, int dfy, int recordId, long timeBetweenStartRecordTime, long creatTime,
                   int seal, int bindPageTableId, int singlePageSeal) {
        this.bookId = bookId;
        this.pageId = pageId;
        this.pressValue = pressValue;
        this.dotType = dotType;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.dx = dx;
        this.dfx = dfx;
        this.dy = dy;
        this.dfy = dfy;
        this.recordId = recordId;
        this.timeBetweenStartRecordTime = timeBetweenStartRecordTime;
        this.creatTime = creatTime;
        this.seal = seal;
        this.bindPageTableId = bindPageTableId;
        this.singlePageSeal = singlePageSeal;
    }

    /**
     * The same as the 16-argument constructor, plus both coordinate pairs. The gpoint pair comes
     * before the point pair in the argument order, so swapping them stores the values in the wrong
     * pair without any error.
     */
    public DotBean(int bookId, int pageId, int pressValue, int dotType, String lineColor, int lineWidth, int dx,
                   int dfx, int dy, int dfy, int recordId, long timeBetweenStartRecordTime, long creatTime,
                   int seal, int bindPageTableId, int singlePageSeal, float gpointX, float gpointY,
                   float pointX, float pointY) {
        this.bookId = bookId;
        this.pageId = pageId;
        this.pressValue = pressValue;
        this.dotType = dotType;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.dx = dx;
        this.dfx = dfx;
        this.dy = dy;
        this.dfy = dfy;
        this.recordId = recordId;
        this.timeBetweenStartRecordTime = timeBetweenStartRecordTime;
        this.creatTime = creatTime;
        this.seal = seal;
        this.bindPageTableId = bindPageTableId;
        this.singlePageSeal = singlePageSeal;
        this.gpointX = gpointX;
        this.gpointY = gpointY;
        this.pointX = pointX;
        this.pointY = pointY;
    }
}
