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

			// Strings shorter than 4 characters throw here, are caught and give false.
			String userPhone1 = userPhone.substring(0, 3);
			String userPhone2 = userPhone.substring(0, 4);

			// Three-digit prefixes are matched, plus the four-digit prefix "1700".
			if ("133".equals(userPhone1) || "153".equals(userPhone1)
					|| "177".equals(userPhone1) || "180".equals(userPhone1)
					|| "181".equals(userPhone1) || "189".equals(userPhone1)
					|| "149".equals(userPhone1) || "1700".equals(userPhone2)) {

				tag = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return tag;

	}

}
