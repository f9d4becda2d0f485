/*
 * Stand-in for React Native's Promise (see README: the React Native stand-in).
 */
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);
}
