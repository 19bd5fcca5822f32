/*
 * Checked exception that BaseHttpAPI throws when the server answers with a status other than 200.
 */
package com.beldeto.core.http.HttpApiException;

public class HttpApiException extends Exception {
    public HttpApiException(String message) {
        super(message);
    }

    public HttpApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
