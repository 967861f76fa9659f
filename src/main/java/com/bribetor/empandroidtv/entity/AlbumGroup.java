/*
 * Holds one dated group of AlbumChild items plus a checked flag that toggle flips; the child
 * accessors work directly on the list handed to setAlbumChild.
 */
package com.bribetor.empandroidtv.entity;

import java.util.List;

/**
 * 相册二级列表实体类
 *
 */
public class AlbumGroup {
	private String dateTime;//上传时间
	/**
	 * Stored by reference, not copied, so addChildrenItem also changes the caller's list. Until
	 * setAlbumChild runs the field is null, and addChildrenItem, getChildItem and getChildrenCount
	 * throw NullPointerException.
	 */
	private List<AlbumChild> albumChild;//二级列表
	private boolean isChecked = false ;    // 选中标记  

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public List<AlbumChild> getAlbumChild() {
		return albumChild;
	}

	public void setAlbumChild(List<AlbumChild> albumChild) {
		this.albumChild = albumChild;
	}	 
	
    public boolean isChecked() {  
        return isChecked;  
    }  
  
    public void setChecked(boolean isChecked) {  
        this.isChecked = isChecked;  
    }  
  
    public void addChildrenItem(AlbumChild albumChild) {  
        this.albumChild.add(albumChild);  
    }  
  
    /** 
     * 通过索引获取孩子对象 
     */  
    public AlbumChild getChildItem(int index) {  
        // Index must be 0..getChildrenCount()-1; anything else makes List.get throw
        // IndexOutOfBoundsException.
        return albumChild.get(index);  
    }  
  
    /** 
     * 获取孩子对象的数量 
     */  
    public int getChildrenCount() {  
        return albumChild.size();  
    }  
  
    /** 
     * 切换勾选状态 
     */  
    public void toggle() {  
        isChecked = !isChecked;  
    }  
}
