/*
 * Holds one constant tag string, reachable as VideoTags.TAG.
 */
package video.constants

object VideoTags {
    const val TAG = "JZVD"
}
