/*
 * Callback reporting a device address and whether it is now connected.
 */
package app.pen;

public interface StateListener {

    void onStateChanged(String address, boolean connected);
}
