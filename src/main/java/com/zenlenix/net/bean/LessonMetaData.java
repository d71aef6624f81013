package com.zenlenix.net.bean;

/**
 * The lesson metadata reply; no caller reads its fields.
 */
public class LessonMetaData {
}
