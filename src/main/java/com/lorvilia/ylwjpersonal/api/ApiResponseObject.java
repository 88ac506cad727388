package com.lorvilia.ylwjpersonal.api;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The server's reply: return code, message and the result fields. A field holds plain text or the
 * text of a JSON array of records.
 */
public class ApiResponseObject {

    public static final String SUCCESS = "success";

    private String returnCode = "error";
    private String returnMsg = "服务器无响应";
    private final ResultMap resultMap = new ResultMap();

    public ApiResponseObject(String xml) {
        if (xml == null || xml.length() == 0) {
            return;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            Element root = doc.getDocumentElement();
            returnCode = text(root, "returnCode");
            returnMsg = text(root, "returnMsg");
            NodeList results = root.getElementsByTagName("result");
            if (results.getLength() > 0) {
                NodeList fields = results.item(0).getChildNodes();
                for (int i = 0; i < fields.getLength(); i++) {
                    Node field = fields.item(i);
                    if (field.getNodeType() == Node.ELEMENT_NODE) {
                        resultMap.put(field.getNodeName(), field.getTextContent());
                    }
                }
            }
        } catch (Exception e) {
            returnCode = "error";
            returnMsg = "返回数据无法解析";
        }
    }

    private static String text(Element root, String name) {
        NodeList nodes = root.getElementsByTagName(name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    public boolean isSuccess() {
        return SUCCESS.equals(returnCode);
    }

    public String get_returnCode() {
        return returnCode;
    }

    public String get_returnMsg() {
        return returnMsg;
    }

    public Map<String, Object> get_resultMap() {
        return resultMap;
    }

    /** The raw text under key, or null. */
    public String get_MapValue(String key) {
        Object value = resultMap.get(key);
        return value == null ? null : value.toString();
    }

    /** The JSON array under key as a list; empty when the key is absent. */
    public <T> List<T> JsonToList(String key, Class<T[]> cls) {
        String json = get_MapValue(key);
        T[] items = json == null || json.length() == 0 ? null : new Gson().fromJson(json, cls);
        return items == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(items));
    }

    /** The first record of the array under key, or null. */
    public <T> T JsonToCls(String key, Class<T[]> cls) {
        List<T> items = JsonToList(key, cls);
        return items.isEmpty() ? null : items.get(0);
    }

    /** The first record of the array under key as a JSONObject, or null. */
    public JSONObject JsonToObject(String key) {
        String json = get_MapValue(key);
        try {
            JSONArray array = json == null ? null : new JSONArray(json);
            return array == null || array.length() == 0 ? null : array.getJSONObject(0);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return returnCode + " " + returnMsg + " " + resultMap;
    }

    /** The result fields; toString gives a JSON object with array fields embedded as they are. */
    private static class ResultMap extends LinkedHashMap<String, Object> {
        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : entrySet()) {
                String value = entry.getValue().toString();
                try {
                    json.put(entry.getKey(), value.startsWith("[") ? new JSONArray(value) : value);
                } catch (JSONException e) {
                    try {
                        json.put(entry.getKey(), value);
                    } catch (JSONException ignored) {
                    }
                }
            }
            return json.toString();
        }
    }
}
