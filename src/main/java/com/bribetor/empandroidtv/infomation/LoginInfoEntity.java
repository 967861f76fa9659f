/*
 * Reads back what InformationDeal.savaUserInfoJson stored from the login response. The code,
 * message and result fields come from the loginInfo preferences file, and the role count and
 * index-to-role map come from roleNumber. A synchronized, lazily created singleton is shared. Each
 * getter rereads storage, some cache the value in a field, and keys the response lacked give "".
 */
package com.bribetor.empandroidtv.infomation;

import android.content.Context;

/**
 * 单点登录版本和机构信息源
 *
 */
public class LoginInfoEntity {
	
private static LoginInfoEntity  instance ; 
	private String responseCode ; //返回码
	
	private String responseMsg ;//返回消息
	
	private String provinceCode ="" ;//返回省份code
	
	private String securityLevel ;//返回密码安全级别

	private String isPay ;

	private String phone ;
	
	private String firstLogin ;
	
	private String url = "";
	
	/**
	 * Must match the loginInfo file name that InformationDeal writes to and clears.
	 */
	private String fileName = "loginInfo" ; 
	
	private LoginInfoEntity(){
		
	} 
	
	
	
	public  static synchronized LoginInfoEntity getInstance(){
	      if(instance==null){instance = new LoginInfoEntity();}
	      return instance ; 
	}
	
	/**
	 * 是否是首次登录
	 * @param context
	 * @return
	 */
	public String  getFirstLogin(Context context){
		firstLogin = InformationDeal.getInstance().getString  (context, fileName, "firstLogin");
         return firstLogin ;		
	}
	
	
	
	/**
	 * 返回代码
	 * @param context
	 * @return
	 */
	public String  getResponseCode(Context context){
		responseCode = InformationDeal.getInstance().getString(context, fileName, "code");
		return responseCode ;
		
		
	}
	/**
	 * 返回消息
	 * @param context
	 * @return
	 */
	public String getResponseMsg(Context context){
		
		responseMsg = InformationDeal.getInstance().getString(context, fileName, "msg");
		return responseMsg;	
	}
	/**
	 * 返回安全级别
	 * @param context
	 * @return
	 */
	public String getSecurityLevel(Context context){
		
		securityLevel = InformationDeal.getInstance().getString(context, fileName, "securityLevel");
		return securityLevel;
	}

	/**
	 * 返回是否收费
	 * @param context
	 * @return
	 */
	public String getIsPay(Context context){

		// May hold a role's isPay rather than the top-level one, since savaUserInfoJson overwrites
		// this key from each role that has it, and the last such role wins.
		isPay = InformationDeal.getInstance().getString(context, fileName, "isPay");
		return isPay;
	}

	/**
	 * 返回用户的手机号
	 * @param context
	 * @return
	 */
	public String getPhone(Context context) {
		phone = InformationDeal.getInstance().getString(context, fileName, "phone");
		return phone;
	}

	/**
	 * 返回当前角色的个数
	 * @param context
	 * @return
	 */
	public String getUserCount(Context context){
		
		// Role count as a decimal string, e.g. "2" for two roles; "" before any login has been
		// saved.
		return InformationDeal.getInstance().getString(context, "roleNumber", "userCount");
		
	}
	
	/**
	 * 返回当前角色
	 * @param context
	 * @param i
	 * @return
	 */
	public String getUserInfoKey(Context context,int i){
		
		

		// Returns the roleId saved at 0-based index i; an index at or beyond the count gives "".
		return InformationDeal.getInstance().getString(context, "roleNumber", String.valueOf(i));
	}
	
	public String getTokenCode(Context context){
		// The login response's accessToken, which savaUserInfoJson stores under the key token.
		return InformationDeal.getInstance().getString(context, fileName, "token");
	}
	
	
	/**
	 * 返回省份code
	 * @param context
	 * @return
	 */
	
	public String getProvinceCode(Context context){
		 provinceCode = InformationDeal.getInstance().getString(context, fileName, "provinceCode");
		 return  provinceCode;	
	}
	

	/**
	 * 返回省份URL
	 * @return
	 */

	public String getProvinceUrl(Context context){

		url = InformationDeal.getInstance().getString(context, fileName, "url");
		return  url;
	}

	
}
