// Stand-in for MyScript iink (com.myscript:iink, not served, needs a vendor certificate): only the members the
// project calls, with empty behaviour. This engine recognises nothing.
package com.myscript.iink;

/** Never called here: the editor recognises nothing. */
public interface IEditorListener2 {
    void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart);

    void partChanged(Editor editor);

    void contentChanged(Editor editor, String[] blockIds);

    void onError(Editor editor, String blockId, String message);

    void selectionChanged(Editor editor, String[] blockIds);

    void activeBlockChanged(Editor editor, String blockId);
}
