/*
 * A checked exception whose description is the message passed in; the description is also kept in
 * a field and returned by getDescription.
 */
package pen.agent;

/** A BLE failure reported by the agent's scan and connection paths, with its description. */
public class BleException extends Exception {
    private final String description;

    public BleException(String description) {
        super(description);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
