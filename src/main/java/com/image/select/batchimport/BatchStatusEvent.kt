/*
 * Carries a row position, an inner item position and a selection flag.
 */
package com.image.select.batchimport

class BatchStatusEvent(var position: Int, var itemPosition: Int, var isSelect: Boolean) {
}
