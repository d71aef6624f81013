/*
 * Declares an empty class with no members or behaviour.
 */
package app.image.misc

class Placeholder {
}
