/*
 * Holds a mutable process-wide version code, starting at 100, and a version name.
 */
package app.ui

object AppVersion {
    var versionCode = 100
    var version = ""
}
