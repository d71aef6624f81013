/*
 * Holds one public int constant whose value is 0.
 */
package app.ui;

public class IntDefaults {
    public static final int zero = 0;
}
