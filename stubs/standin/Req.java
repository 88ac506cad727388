// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request sent to the backend stand-in: business id, api key, hospital code and the params. */
public final class Req {
    public final String businessId;
    public final String apiKey;
    public final String hospitalCode;
    public final Map<String, String> params;

    public Req(String businessId, String apiKey, String hospitalCode, Map<String, String> params) {
        this.businessId = businessId == null ? "" : businessId;
        this.apiKey = apiKey == null ? "" : apiKey;
        this.hospitalCode = hospitalCode == null ? "" : hospitalCode;
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
    }

    /** The param's value, or "" when it was not sent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The param's value; a missing or blank one fails the request. */
    public String need(String name) {
        String v = param(name);
        if (v.trim().isEmpty()) throw new Fail("paramError", "缺少参数：" + name);
        return v;
    }

    /** The rows of the page the params start and limit ask for; without a positive limit, all rows from start. */
    public <T> List<T> page(List<T> rows) {
        int start = Math.min(Math.max(0, paramInt("start", 0)), rows.size());
        int limit = paramInt("limit", 0);
        return new ArrayList<>(rows.subList(start, limit > 0 ? Math.min(rows.size(), start + limit) : rows.size()));
    }

    /** The param as an int, or def when absent or not a number. */
    public int paramInt(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
