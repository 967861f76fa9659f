/*
 * Holds static fields that screens read and write directly: login and payment flags, the token,
 * client and update details, and the photo list for the album viewer. The values live only in
 * memory and start again from their defaults in a new process.
 */
package com.bribetor.empandroidtv.constant;

import java.util.List;
import java.util.Map;

/** The app's state shared between screens while it runs. */
public class GlobalVariables {
	public static final String DESKTOP_XUEFANGFA_WIDGET_BROADCAST_SUCCESS = "com.bribetor.empandroidtv.widget.LOGIN_SUCCESS";

	public static boolean IS_LOGIN = false;
	public static boolean IS_PAY = false;
	public static String TOKEN_CODE = "";
	public static String FIRST_LOGIN;
	public static String JS_PHONE;

	public static String CLIENT_VER;
	public static String CLIENT_MODEL;
	public static String CLIENT_SYS;

	public static String CLIENT_UPD_VER;
	public static String CLIENT_UPD_LX = "2";
	public static String CLIENT_UPD_URL = null;
	public static String CLIENT_UPD_DESC;
	public static int CLIENT_UPD_CODE;

	public static String USER_IMAGE_FILEPATH;

	/** The photos that the album viewer pages through. */
	public static List<Map<String, Object>> pictureListData;
}
