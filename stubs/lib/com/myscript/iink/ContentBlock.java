// Stand-in for MyScript iink (com.myscript:iink, not served, needs a vendor certificate): only the members the
// project calls, with empty behaviour. This engine recognises nothing.
package com.myscript.iink;

/** No block is ever created here (the editor recognises nothing). */
public class ContentBlock {
    private final String id;
    private final String type;

    ContentBlock(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
    /** A block here stays valid until the editor is cleared. */
    public boolean isValid() {
        return true;
    }
}
