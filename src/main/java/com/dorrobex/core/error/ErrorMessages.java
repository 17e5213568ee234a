package com.dorrobex.core.error;

public class ErrorMessages {

    public static String a(String message) {
        return message;
    }

    public static String a(Exception e, String message) {
        return message + " " + e.getMessage();
    }
}
