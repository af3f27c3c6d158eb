package com.alnevia.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns the API's JSON into objects.
 */
public class JsonUtils {

	public static <T> T getObject(String json, Type type) {
		return new Gson().fromJson(json, type);
	}
}
