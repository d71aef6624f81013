/*
 * Has no members besides an empty public constructor.
 */
package com.zenlenix.db.model;

public class ExerciseLevelDbModel {

    public ExerciseLevelDbModel() {
    }
}
