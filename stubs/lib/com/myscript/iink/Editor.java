// Stand-in for MyScript iink (com.myscript:iink, not served, needs a vendor certificate): only the members the
// project calls, with empty behaviour. This engine recognises nothing.
package com.myscript.iink;

import com.myscript.iink.text.IFontMetricsProvider;

import java.util.ArrayList;
import java.util.List;

/** Takes strokes and recognises nothing: no listener event is raised and exports are empty. */
public class Editor {
    private final Engine engine;
    private final Configuration configuration = new Configuration();
    private final List<IEditorListener2> listeners = new ArrayList<>();

    Editor(Engine engine) {
        this.engine = engine;
    }

    public Engine getEngine() {
        return engine;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setViewSize(int width, int height) {
    }

    public void setFontMetricsProvider(IFontMetricsProvider provider) {
    }

    public void setPart(ContentPart part) {
    }

    public void addListener(IEditorListener2 listener) {
        listeners.add(listener);
    }

    /** No blocks exist. */
    public ContentBlock getBlockById(String id) {
        return null;
    }

    /** An empty JIIX text result. */
    public String export_(ContentBlock block, MimeType mimeType, ParameterSet overrideConfiguration) {
        return "{\"type\":\"Text\",\"label\":\"\",\"words\":[]}";
    }

    /**
     * Events are dropped here. iink turns them into ink strokes of the current part.
     */
    public void pointerEvents(PointerEvent[] events, boolean processGestures) {
    }

    public void clear() {
    }

    public void close() {
        listeners.clear();
    }
}
