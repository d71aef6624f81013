/*
 * send reads only text and needs a non-null message.
 */
package core.base.state;

/** A message for the empty state of a wrapped page (StateManager.Controller.send). */
public class StateMessage {
    public String text;
}
