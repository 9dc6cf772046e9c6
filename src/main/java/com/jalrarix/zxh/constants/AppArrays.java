/*
 * Static two-way lookup between short city keys and display names, all held in one
 * insertion-ordered map, plus shared static fields for a default phone number, a city name list
 * and a context.
 */
package com.jalrarix.zxh.constants;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppArrays {
	public static String default_tel = "400-8181-365";

	public static Map<String, String> citys = new LinkedHashMap<String, String>();
	static {
		citys.put("nj", "南京");
		citys.put("hf", "合肥");
	}

	public static Map<String, String> getCitys() {

		return citys;
	}

	/**
	 * Matches cityName against the keys and returns the stored value, so "nj" gives the value put
	 * first; returns null when no key matches and throws NullPointerException on null input.
	 */
	public static String getCity(String cityName) {
		String cityKey = null;
		for (Map.Entry<String, String> entry : citys.entrySet()) {
			if (cityName.equals(entry.getKey()))
				cityKey = entry.getValue();
		}
		return cityKey;
	}

    public static String getCityKey(String citypy) {
        return null;
    }

	/**
	 * Works the other way from getCity: it matches city against the values and returns the key, or
	 * an empty string when none matches.
	 */
	public static String getCityShowname(String city) {
		String showname = "";
		for (Map.Entry<String, String> entry : citys.entrySet()) {
			if (city.equals(entry.getValue()))
				showname = entry.getKey();
		}
		return showname;
	}

	/**
	 * The map is a LinkedHashMap, so keys come out in insertion order and this returns {"nj",
	 * "hf"}.
	 */
	public static String[] getCityShowNames(){
		String[] names = new String[citys.keySet().size()];
		names =  citys.keySet().toArray(names);
		return names;
	}

    public static List<String> localCityName;
    public static Context context;
}
