/*
 * An immutable wrapper around one detail string, set in the constructor and read back unchanged.
 */
package pen.agent;

/** A failed write or descriptor step, with its detail text. */
public class PenEvent {
    private final String data;

    public PenEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
