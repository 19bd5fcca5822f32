/*
 * SharedPreferenceUtil throws this when a stored list item cannot be rebuilt.
 */
package com.beldeto.core.util.reflect;

public class ReflectException extends Exception {
    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }
}
