/*
 * Wraps one response: a ResHead, a list of row maps and a success flag that the caller sets.
 */
package com.bribetor.empandroidtv.entity;

import java.util.List;
import java.util.Map;

public class ResInfo {
	
	private ResHead  headInfo ;
	private List<Map<String,Object>>  resListMap  ;
	
	/**
	 * Boxed, so it stays null until setIsnotEmpty is called.
	 */
	private Boolean isnotEmpty;//是否访问成功isnotEmpty  true  false
	
	public Boolean getIsnotEmpty() {
		return isnotEmpty;
	}
	public void setIsnotEmpty(Boolean isnotEmpty) {
		this.isnotEmpty = isnotEmpty;
	}
	public ResHead getHeadInfo() {
		return headInfo;
	}
	//只有一条结果时返回该条，否则返回null
	public Map<String, Object> getResMap() {
		
		// Example: a list of three maps gives null, not the first map, so callers needing several
		// rows must use getResListMap.
		if(resListMap!=null && resListMap.size()==1){
			return resListMap.get(0) ;
		}
		return null;
	}
	public void setHeadInfo(ResHead headInfo) {
		this.headInfo = headInfo;
	}
	public List<Map<String, Object>> getResListMap() {
		return resListMap;
	}
	public void setResListMap(List<Map<String, Object>> resListMap) {
		this.resListMap = resListMap;
	}

	
	
	
}
