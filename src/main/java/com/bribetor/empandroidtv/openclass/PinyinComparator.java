/*
 * Orders maps by their "SortLetters" value: "@" sorts first, "#" sorts last, and other values
 * follow String.compareTo. Equal values compare as 0, so "@" < "A" < "B" < "#".
 */
package com.bribetor.empandroidtv.openclass;

import java.util.Comparator;
import java.util.Map;

/**
 * 对于ListView排序比较
 */
public class PinyinComparator implements Comparator<Map<String, Object>> {

	@Override
	public int compare(Map<String, Object> o1, Map<String, Object> o2) {
		// Both maps must hold a non-null "SortLetters", since equals and toString are called on
		// it.
		if (o1.get("SortLetters").equals(o2.get("SortLetters"))) {
			return 0;
		}
		if (o1.get("SortLetters").toString().equals("@")
				|| o2.get("SortLetters").toString().equals("#")) {
			return -1;
		} else if (o1.get("SortLetters").toString().equals("#")
				|| o2.get("SortLetters").toString().equals("@")) {
			return 1;
		} else {
			return o1.get("SortLetters").toString()
					.compareTo(o2.get("SortLetters").toString());
		}
	}

}
