/*
 * Sorts CityInfo entries by their first-letter string, with equal letters comparing as 0. "@"
 * comes before every other letter and "#" after every other letter. Any other pair uses
 * String.compareTo; for example, "B" versus "A" gives a positive result.
 */
package com.jalrarix.zxh.ui.sortview;

import com.jalrarix.zxh.model.CityInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityInfo> {
	@Override
	public int compare(CityInfo o1, CityInfo o2) {
		if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
			return 0;
		} else if (o1.getFirstLetter().equals("@")
				|| o2.getFirstLetter().equals("#")) {
			return -1;
		} else if (o1.getFirstLetter().equals("#")
				|| o2.getFirstLetter().equals("@")) {
			return 1;
		} else {
			return o1.getFirstLetter().compareTo(o2.getFirstLetter());
		}
	}
}
