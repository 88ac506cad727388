/*
 * Parses JSON with a new Gson for each call. toClsList takes an array class such as Foo[].class
 * and returns a mutable ArrayList, which is empty when Gson yields null, for example for empty
 * input.
 */
package com.lorvilia.ylwjpersonal.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JSON text to model objects.
 */
public class GsonUtils {

    public static <T> List<T> toClsList(String json, Class<T[]> cls) {
        T[] items = new Gson().fromJson(json, cls);
        return items == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(items));
    }

    public static <T> T toClsObj(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
