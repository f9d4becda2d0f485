package com.raldara.extasyengine.callback;

/**
 * Callback for log messages
 */
public interface LogCallback {

    /**
     * @param text - logged text
     */
    void log(String text);
}
