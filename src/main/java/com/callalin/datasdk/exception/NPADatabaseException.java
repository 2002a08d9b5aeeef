/*
 * Wraps a database RuntimeException as a checked exception, so callers of the throwing database
 * methods must handle it.
 */
package com.callalin.datasdk.exception;

/**
 * Thrown by NPADatabase when a statement fails; the repository catches it and stops the sender.
 */
public class NPADatabaseException extends Exception {
    public NPADatabaseException(Throwable cause) {
        super(cause);
    }
}
