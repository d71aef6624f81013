// Stand-in for MyScript iink (com.myscript:iink, not served, needs a vendor certificate): only the members the
// project calls, with empty behaviour. This engine recognises nothing, and it refuses every certificate: the
// certificate is the pen licence, a licence check stays in force and no stand-in passes it.
package com.myscript.iink;

import java.io.File;

public class Engine {
    private final Configuration configuration = new Configuration();

    private Engine() {
    }

    /** Refuses every certificate (iink throws IllegalArgumentException for one it does not accept). */
    public static Engine create(byte[] certificate) {
        throw new IllegalArgumentException("invalid certificate");
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /** target: the render target (com.myscript.iink.graphics.IRenderTarget in iink); unused here. */
    public Renderer createRenderer(float dpiX, float dpiY, Object target) {
        return new Renderer();
    }

    public Editor createEditor(Renderer renderer) {
        return new Editor(this);
    }

    /**
     * No file is created or read here and no IOException is thrown. iink creates the package at
     * that path.
     */
    public ContentPackage createPackage(File file) throws java.io.IOException {
        return new ContentPackage();
    }

    public ParameterSet createParameterSet() {
        return new ParameterSet();
    }

    public void close() {
    }
}
