package com.bribetor.empandroidtv.util;

/**
 * App常量配制类
 * 
 */
public class AppConfig {
	/** 是否显示LOG 注意：发布时切记设置为false*/
	public static final boolean IS_SHOW_LOG = false;
	/** 测试异常捕捉(主要用于发布前测试) */
	public static final boolean IS_CATCH_EXCEPTION = false;
	/** 切换甘肃和智慧校园  切记 IS_GANSU_APP改动只影响正式环境 不影响测试环境 */
	public static final boolean IS_GANSU_APP = false;

}
