/*
 * Resolves the single API endpoint at call time.
 */
package com.quavizo.app.config;

/**
 * 接口地址: every request goes to one URL and names its operation in the {@code api} param.
 * The URL comes from the system property {@code api.url}; without it the app calls a server
 * on this machine (see the README for the stand-in server).
 */
public class ApiConfig {

    public static final String API_URL_PROPERTY = "api.url";

    /**
     * Read on every call, so setting the system property later changes the endpoint for requests
     * made afterwards.
     */
    public static String getApiUrl() {
        return System.getProperty(API_URL_PROPERTY, "http://127.0.0.1:8080/api");
    }
}
