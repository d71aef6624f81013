package app.ui;

import c.m.e_2;

/**
 * This class has no members; the annotation on it is its only content.
 */
@e_2
public class AnnotatedPlaceholder {
}
