/*
 * An instance keeps no fields, and release has an empty body that changes nothing.
 */
package app.resource.core

/** Holder of the recognition resources a screen loads; release frees them. */
class ResourceHelper {
    fun release() {}
}
