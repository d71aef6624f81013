/*
 * Declares AlbumManager, an empty class with no fields or methods.
 */
package com.image.select.album

class AlbumManager {
}
