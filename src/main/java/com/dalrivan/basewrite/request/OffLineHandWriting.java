/*
 * Bundles handwriting captured offline with the component and table it belongs to, a long
 * timestamp and the written word; unlike the stroke types above, it does not implement
 * Serializable.
 */
package com.dalrivan.basewrite.request;

public class OffLineHandWriting {
    public int componentsId;
    public int originalComponentsId;
    public String handwritingC;
    public int tableId;
    public long timestamp;
    public String word;

    /**
     * Leaves originalComponentsId at 0; use the six-argument constructor when the original
     * component id is known.
     */
    public OffLineHandWriting(int componentsId, String handwritingC, int tableId, long timestamp, String word) {
        this.componentsId = componentsId;
        this.handwritingC = handwritingC;
        this.tableId = tableId;
        this.timestamp = timestamp;
        this.word = word;
    }

    public OffLineHandWriting(int componentsId,int originalComponentsId, String handwritingC, int tableId, long timestamp, String  word) {
        this.componentsId = componentsId;
        this.originalComponentsId = originalComponentsId;
        this.handwritingC = handwritingC;
        this.tableId = tableId;
        this.timestamp = timestamp;
        this.word =word;
    }
}
