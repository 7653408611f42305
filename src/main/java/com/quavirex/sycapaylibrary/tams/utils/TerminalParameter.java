/*
 * Keeps string values by name in a HashMap. Adding a name again replaces its value, and a name
 * never added reads as null.
 */
package com.quavirex.sycapaylibrary.tams.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values of one host reply.
 */
public class TerminalParameter {

    private final Map<String, String> parameters = new HashMap<>();

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }
}
