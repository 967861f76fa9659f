/*
 * Decides from the SIM's IMSI whether the operator is other than the three listed network codes,
 * defaulting to true.
 */
package com.bribetor.empandroidtv.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 *区分是否为电信运营商
 *  
 * 
 */
public class JudgeProviderName {
	/**
	 * 判断是否为中国电信
	 * 
	 * @return 移动/联通 为false 其他（含无法识别）为true
	 */
	public static boolean getIsCProvider(TelephonyManager telephonyManager,
			Context ctx) {
		boolean isCProvider = true;
		try {
			// 获取能够唯一识别用户的IMSI号
			TelephonyManager mTelephonyMgr = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String IMSI = mTelephonyMgr.getSubscriberId();

			// isNullorEmpty is true for a non-empty IMSI, so prefixes are checked only then; an
			// absent IMSI or any exception leaves the result true.
			if (StringHelper.isNullorEmpty(IMSI)) {
				// 中国移动、中国联通
				if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
						|| IMSI.startsWith("46001")) {
					isCProvider = false;
				}
			}
		} catch (Exception ex) {
			isCProvider = true;
		}
		return isCProvider;
    }
}
