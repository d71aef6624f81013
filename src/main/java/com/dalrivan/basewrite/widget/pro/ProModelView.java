/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dalrivan.basewrite.widget.pro;

class ProModelView {
}
