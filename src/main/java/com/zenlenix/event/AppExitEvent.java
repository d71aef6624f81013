package com.zenlenix.event;

/** EventBus event: every open screen finishes. */
public class AppExitEvent {
}
