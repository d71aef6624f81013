// Stand-in for MyScript iink (com.myscript:iink, not served, needs a vendor certificate): only the members the
// project calls, with empty behaviour. This engine recognises nothing.
package com.myscript.iink;

public class ContentPart {
    public void close() {
    }
}
