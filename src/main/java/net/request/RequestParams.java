package net.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The path of a resource and its query parameters, in the order they were set.
 */
public class RequestParams {
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();

    public RequestParams(String path) {
        this.path = path;
    }

    public RequestParams set(String name, Object value) {
        query.put(name, String.valueOf(value));
        return this;
    }
}
