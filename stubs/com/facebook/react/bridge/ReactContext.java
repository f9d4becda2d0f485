/*
 * Stand-in for React Native's ReactContext (see README: the React Native stand-in): the context the native modules run in. What native code sends to JavaScript modules is kept in order and can be read with getJSCalls().
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {

    private final List<Object[]> mJSCalls = Collections.synchronizedList(new ArrayList<>());
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithModules(List<NativeModule> nativeModules) {
        mNativeModules.addAll(nativeModules);
    }

    public List<NativeModule> getNativeModules() {
        return mNativeModules;
    }

    /**
     * Each call on the returned object is kept as {method name, arguments...}.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                    call[0] = method.getName();
                    if (args != null) {
                        System.arraycopy(args, 0, call, 1, args.length);
                    }
                    mJSCalls.add(call);
                    return null;
                }));
    }

    public List<Object[]> getJSCalls() {
        return mJSCalls;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /**
     * Only keeps the activity, where React Native also tells its lifecycle listeners.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }
}
