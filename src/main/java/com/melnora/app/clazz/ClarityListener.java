/*
 * Callback interface whose single method receives a selected clarity as an int.
 */
package com.melnora.app.clazz;

public interface ClarityListener {
    void onClaritySelected(int clarity);
}
