/*
 * Copies the string parameters into an Object-valued map, the type reportEvent accepts, and
 * reports them under the event name.
 */
package com.raldara.ugpro.analytics;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's analytics events.
 */
public class AnalyticsEventsCreator {

    public void logEvent(String name, Map<String, String> params) {
        YandexMetrica.reportEvent(name, new HashMap<String, Object>(params));
    }
}
