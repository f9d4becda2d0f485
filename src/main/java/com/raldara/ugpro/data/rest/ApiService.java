package com.raldara.ugpro.data.rest;

/**
 * Retrofit interface of the app's server (base URL: RetrofitApiModule).
 */
public interface ApiService {
}
