// Stand-in for com.sprsoft.blesdk.model.PenState (Sprsoft pen BLE SDK, not served): only what the app uses.
package com.sprsoft.blesdk.model;

public enum PenState {
    PEN_DOWN, PEN_MOVE, PEN_UP, PEN_MOVE_TO_UP
}
