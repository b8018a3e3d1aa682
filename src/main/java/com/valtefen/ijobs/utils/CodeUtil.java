/*
 * Declares an empty utility class with no fields or methods.
 */
package com.valtefen.ijobs.utils;

public class CodeUtil {
}
