// Stand-in for MyScript iink (com.myscript:iink, not served, needs a vendor certificate): only the members the
// project calls, with empty behaviour. This engine recognises nothing.
package com.myscript.iink;

import java.util.HashMap;
import java.util.Map;

/** Keeps the values it is given; nothing reads them. */
public class ParameterSet {
    private final Map<String, Object> values = new HashMap<>();

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public void setStringArray(String key, String[] value) {
        values.put(key, value);
    }

    /** Number, so that Kotlin callers may pass Int literals. */
    public void setNumber(String key, Number value) {
        values.put(key, value);
    }
}
