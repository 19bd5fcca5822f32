/*
 * Checked exception whose one constructor takes both a message and a cause.
 */
package com.beldeto.core.json;

public class JSONException extends Exception {
    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
