/*
 * Builds messages; the exception form appends a space and then the exception's message.
 */
package com.dorrobex.core.error;

public class ErrorMessages {

    public static String format(String message) {
        return message;
    }

    public static String format(Exception e, String message) {
        return message + " " + e.getMessage();
    }
}
