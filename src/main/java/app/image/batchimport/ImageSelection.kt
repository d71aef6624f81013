/*
 * Holds a batch position, an image position and a selection flag.
 */
package app.image.batchimport

class ImageSelection(batchPosition:Int,imagePosition:Int,isSelected:Boolean) {
    var batchPosition:Int = batchPosition
    var imagePosition:Int = imagePosition
    var isSelected:Boolean = isSelected
}
