package net.garvotro.libedutto.data;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one backend request, sent in the order they were put. A File value makes the request
 * multipart.
 */
public class RequestParams {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private boolean multipart;

    public void put(String key, Object value) {
        values.put(key, value);
        if (value instanceof File) {
            multipart = true;
        }
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }
}
