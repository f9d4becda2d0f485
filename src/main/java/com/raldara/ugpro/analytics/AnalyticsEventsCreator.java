package com.raldara.ugpro.analytics;

import com.raldara.UGBaseApplication;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's analytics events.
 */
public class AnalyticsEventsCreator {

    private final UGBaseApplication mApplication;

    public AnalyticsEventsCreator(UGBaseApplication application) {
        mApplication = application;
    }

    public void logEvent(String name, Map<String, String> params) {
        YandexMetrica.reportEvent(name, new HashMap<String, Object>(params));
    }
}
