/*
 * Describes one handwritten character captured offline: component ids, a handwriting string, a
 * table id, a long timestamp and the written word. The two constructors differ only in
 * originalComponentsId.
 */
package com.zenlenix.net.request;

public class OffLineHandWriting {



    /**
     * componentsId : 4
     * originalComponentsId : 65
     * handwritingC : 0035,0044,00BD,0335,04F5,0A45,0C35,0485,026D,002D,022D,059D,201D,40FD,2145,07EF,0500,06AE,0058,029E,0327,0522,030E,058C,0005,08B1,00BA,0063,0103,0002,038D,0A0B,0416,001E,0049,0329,0496,08E4,00C6,06AF,0062,0020,0724,0395,0284,05A2,057D,019D,0833
     * tableId : 4
     * timestamp : 1625126155994
     * word : 下
     */


    public int componentsId;
    public int originalComponentsId;
    public String handwritingC;
    public int tableId;
    public long timestamp;
    public String word;

    /**
     * Leaves originalComponentsId at its default 0; use the six-argument constructor when that id
     * is known.
     */
    public OffLineHandWriting(int componentsId, String handwritingC, int tableId, long timestamp, String word) {
        this.componentsId = componentsId;
        this.handwritingC = handwritingC;
        this.tableId = tableId;
        this.timestamp = timestamp;
        this.word = word;
    }

    /**
     * Prints every field and wraps the two strings in single quotes; a null handwritingC prints as
     * handwritingC='null', and originalComponentsId shows 0 when the five-argument constructor was
     * used.
     */
    @Override
    public String toString() {
        return "OffLineHandWriting{" +
                "componentsId=" + componentsId +
                ", originalComponentsId=" + originalComponentsId +
                ", handwritingC='" + handwritingC + '\'' +
                ", tableId=" + tableId +
                ", timestamp=" + timestamp +
                ", word='" + word + '\'' +
                '}';
    }

    /**
     * Sets all six fields; componentsId and originalComponentsId are both ints and come first, so
     * swapping them compiles but stores the ids reversed.
     */
    public OffLineHandWriting(int componentsId, int originalComponentsId, String handwritingC, int tableId, long timestamp, String word) {
        this.componentsId = componentsId;
        this.originalComponentsId = originalComponentsId;
        this.handwritingC = handwritingC;
        this.tableId = tableId;
        this.timestamp = timestamp;
        this.word = word;
    }
}
