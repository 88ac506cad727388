package com.lorvilia.ylwjpersonal.api;

import java.util.Map;

/**
 * One call to the server: business id, API key, optional hospital code and the params, written as XML.
 */
public class ApiRequestObject {

    private final String businessId;
    private final String apiKey;
    private final String hospitalCode;
    private final Map<String, Object> params;

    public ApiRequestObject(String businessId, String apiKey, Map<String, Object> params) {
        this(businessId, apiKey, "", params);
    }

    public ApiRequestObject(String businessId, String apiKey, String hospitalCode, Map<String, Object> params) {
        this.businessId = businessId;
        this.apiKey = apiKey;
        this.hospitalCode = hospitalCode == null ? "" : hospitalCode;
        this.params = params;
    }

    public String toXmlString() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>");
        element(xml, "businessId", businessId);
        element(xml, "apiKey", apiKey);
        element(xml, "hospitalCode", hospitalCode);
        xml.append("<params>");
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                element(xml, param.getKey(), String.valueOf(param.getValue()));
            }
        }
        return xml.append("</params></request>").toString();
    }

    private static void element(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>');
        for (char c : value.toCharArray()) {
            switch (c) {
                case '<': xml.append("&lt;"); break;
                case '>': xml.append("&gt;"); break;
                case '&': xml.append("&amp;"); break;
                default: xml.append(c);
            }
        }
        xml.append("</").append(name).append('>');
    }
}
