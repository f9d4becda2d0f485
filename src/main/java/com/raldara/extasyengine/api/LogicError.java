/*
 * Checked exception carrying an optional message through its two constructors.
 */
package com.raldara.extasyengine.api;

/**
 * Exception for logic errors.
 */
public class LogicError extends Exception {
    public LogicError() {
    }

    public LogicError(String message) {
        super(message);
    }
}
