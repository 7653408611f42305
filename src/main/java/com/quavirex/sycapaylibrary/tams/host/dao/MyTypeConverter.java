/*
 * Converts values Room cannot store directly into text columns and back: a string-keyed map as
 * JSON via Gson, and a Host.TransactionType enum as its constant name. Room applies these through
 * the TypeConverters annotation on PosLibDatabase.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.quavirex.sycapaylibrary.tams.host.Host;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MyTypeConverter {

    @TypeConverter
    public static Map<String, Object> hashMapFromJsonString(String jsonString) {

        Type hashMapType = new TypeToken<HashMap<String, Object>>() {
        }.getType();

        // Whole numbers come back as Long rather than Gson's default Double.
        return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                .fromJson(jsonString, hashMapType);
    }

    @TypeConverter
    public static String hashMapToJsonString(Map<String, Object> map) {
        return new Gson().toJson(map);
    }

    @TypeConverter
    public static Host.TransactionType transactionTypeFromString(String tranType) {
        // valueOf needs the exact constant name and throws IllegalArgumentException for any other
        // text, or NullPointerException for null.
        return Host.TransactionType.valueOf(tranType);
    }

    @TypeConverter
    public static String transactionTypeToString(Host.TransactionType transactionType) {
        return transactionType.name();
    }
}
