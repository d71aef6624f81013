package com.zenlenix.net.bean;

/**
 * An exercise level.
 */
public class ExerciseLevelBean {
}
