/*
 * One public mutable field; StatusLoader hands message to the controller unchanged.
 */
package app.status;

/**
 * A message shown in place of a page's content by StatusLoader.
 */
public class Notice {
    public String message;
}
