package com.jalrarix.zxh.ui.util;

public class HtmlUtil {

	/**
	 * Removes the tags only; entities such as &nbsp; stay for the caller.
	 */
	public static String filterHtml(String html) {
		if (html == null) {
			return "";
		}
		return html.replaceAll("(?s)<[^>]*>", "");
	}

}
