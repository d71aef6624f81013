/*
 * Marker interface that lets the packet state classes be Java-serializable.
 */
package app.pen;

import java.io.Serializable;

public interface PacketSerializable extends Serializable {
}
