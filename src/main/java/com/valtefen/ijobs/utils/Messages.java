/*
 * Holds the toast text shown when a selection is saved with nothing ticked.
 */
package com.valtefen.ijobs.utils;

public class Messages {
    public static final String SELECT_FIELD = "Please select at least one item!";
}
