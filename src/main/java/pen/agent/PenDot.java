/*
 * A mutable value object with public fields and no validation; the only logic, getBookCode,
 * returns pageId unchanged.
 */
package pen.agent;

/**
 * One dot from the pen, as PenCommAgent and the Sprsoft path (DotData.toPenDot) hand it to the
 * screens. x/y are whole units of the pen's own code and fx/fy hundredths of a unit; pageId,
 * bookId, ownerId and sectionId address the page. For PenCommAgent (platform "1") x + fx / 100 is
 * already the page position (1.524 mm units, y from the top); for the Sprsoft pen (platform "2")
 * x/y are its grid (2.032 mm, y from the foot of the page) and screenX/screenY, set by that path
 * only, carry the page position.
 */
public class PenDot {
    public enum DotType {
        PEN_DOWN, PEN_MOVE, PEN_UP
    }

    public int counter;
    public int sectionId;
    public int ownerId;
    public int bookId;
    public int pageId;
    public long timestamp;
    /**
     * Whole part of the position; with fx it gives x + fx / 100, e.g. x 12 and fx 50 are 12.5
     * units, which is 12.5 * 1.524 = 19.05 mm on a platform "1" page.
     */
    public int x;
    public int y;
    public int fx;
    public int fy;
    public int force;
    public int angle;
    public DotType type;
    /**
     * Left at 0 unless that path sets them, so a reader must know which platform produced the dot
     * before trusting them.
     */
    public float screenX;
    public float screenY;

    /** The dot's page (pageId), the fourth part of its address, under the name the dictation base reads. */
    public int getBookCode() {
        return pageId;
    }
}
