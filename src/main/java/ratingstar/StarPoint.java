/*
 * Mutable point with a next link, used as a ring node by StarModel.
 */
package ratingstar;

public class StarPoint {

    public float xPos;
    public float yPos;

    public StarPoint next;

    public StarPoint() {
    }

    public StarPoint(float xPos, float yPos) {
        this.xPos = xPos;
        this.yPos = yPos;
    }
}
