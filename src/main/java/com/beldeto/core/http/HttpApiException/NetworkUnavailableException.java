/*
 * Checked exception that BaseHttpAPI throws, with the IOException as its cause, when a request
 * cannot be opened, sent or read.
 */
package com.beldeto.core.http.HttpApiException;

public class NetworkUnavailableException extends Exception {
    public NetworkUnavailableException(String message) {
        super(message);
    }

    public NetworkUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
