/*
 * Stand-in for React Native's ViewManager (see README: the React Native stand-in): makes the native
 * views of one React component; updateProperties hands props to the @ReactProp setters, as React
 * Native does when JavaScript sets them.
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void onDropViewInstance(T view) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T view, int commandId, ReadableArray args) {
    }

    public void updateProperties(T view, ReadableMap props) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !props.hasKey(prop.name())) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[1];
            String name = prop.name();
            Object value;
            // Only int and String setters get typed values. Any other parameter type, such as
            // boolean, float, double or map, goes through getArray here, while React Native
            // converts each of those types.
            if (type == int.class) {
                value = props.isNull(name) ? prop.defaultInt() : props.getInt(name);
            } else if (type == String.class) {
                value = props.getString(name);
            } else {
                value = props.getArray(name);
            }
            try {
                method.invoke(this, view, value);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("prop " + name + " of " + getName(), e);
            }
        }
    }
}
