/*
 * Tells whether a phone number starts with one of a fixed set of three-digit prefixes or with
 * "1700"; anything else gives false.
 */
package com.bribetor.empandroidtv.util;

/**
 * 判断指定手机号是否是电信号码
 * 
 * 
 */
public class JudgeCOperator {

	public static boolean judge(String userPhone) {
		boolean tag = false;

		try {

			String firstThree = userPhone.substring(0, 3);
			// Both prefixes are cut before the check, so a null or a string shorter than four
			// characters throws, is caught, and returns false.
			String firstFour = userPhone.substring(0, 4);

			if ("133".equals(firstThree) || "153".equals(firstThree)
					|| "177".equals(firstThree) || "180".equals(firstThree)
					|| "181".equals(firstThree) || "189".equals(firstThree)
					|| "149".equals(firstThree) || "1700".equals(firstFour)) {

				tag = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return tag;

	}

}
