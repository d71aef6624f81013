/*
 * Declares WriteModule, a class with no members or behavior.
 */
package app.wordmodel

class WriteModule{

}
