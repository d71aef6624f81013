package com.zenlenix.net.bean;

import java.io.Serializable;

/**
 * A lesson as the course endpoints return it.
 */
public class LessonBean implements Serializable {
}
