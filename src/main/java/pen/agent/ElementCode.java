/*
 * Public-field holder for four section values and an index; nothing validates them, and toString
 * prints them as SA to SD and index.
 */
package pen.agent;

public class ElementCode {
    public int sectionA;
    public int sectionB;
    public int sectionC;
    public int sectionD;
    public int index;

    @Override
    public String toString() {
        return "ElementCode{" +
                "SA=" + sectionA +
                ", SB=" + sectionB +
                ", SC=" + sectionC +
                ", SD=" + sectionD +
                ", index=" + index +
                '}';
    }
}
