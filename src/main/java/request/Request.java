package request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form request: its address and parameters.
 */
public class Request {
    private final String url;
    private final Map<String, String> params;

    public Request(String url, Map<String, String> params) {
        this.url = url;
        this.params = new LinkedHashMap<>(params);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
