package com.lzy.okgo.request;

/**
 * Stands in for OkGo's GET request (library not available here): the URL a download fetches.
 */
public class GetRequest<T> {
    /**
     * Keeps only the URL, while OkGo's GetRequest also carries headers and params and can execute
     * itself.
     */
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
