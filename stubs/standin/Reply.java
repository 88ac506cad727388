// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A reply of the backend stand-in: return code, message and a result map of scalars or JSON array texts. */
public final class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final String code;
    private String msg;
    private final Map<String, String> result = new LinkedHashMap<>();

    private Reply(String code, String msg) {
        this.code = code;
        this.msg = msg == null ? "" : msg;
    }

    public static Reply ok() {
        return new Reply("success", "成功");
    }

    public static Reply fail(String code, String msg) {
        return new Reply(code, msg);
    }

    /** Sets the returnMsg. */
    public Reply msg(String m) {
        msg = m == null ? "" : m;
        return this;
    }

    /** A scalar result value (String.valueOf; null gives ""). */
    public Reply put(String key, Object value) {
        result.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    /** A JSON array of the rows (Maps or beans) under key. */
    public Reply list(String key, Collection<?> rows) {
        result.put(key, GSON.toJson(rows == null ? Collections.emptyList() : rows));
        return this;
    }

    /** A one-element JSON array holding row. */
    public Reply one(String key, Object row) {
        return list(key, Collections.singletonList(row));
    }

    public String toXml() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><returnCode>")
                .append(esc(code)).append("</returnCode><returnMsg>").append(esc(msg)).append("</returnMsg><result>");
        for (Map.Entry<String, String> e : result.entrySet())
            b.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
        return b.append("</result></response>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
