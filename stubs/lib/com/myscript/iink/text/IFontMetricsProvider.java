// Stand-in for MyScript iink's font-metrics hook (com.myscript:iink, not served): a marker type here, since
// the stand-in editor lays out no text.
package com.myscript.iink.text;

public interface IFontMetricsProvider {
}
