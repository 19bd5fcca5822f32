/*
 * SharedPreferenceUtil throws this when an object cannot be turned into JSON or read back from it.
 */
package com.beldeto.core.util;

public class SharedPreferenceException extends Exception {
    public SharedPreferenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
