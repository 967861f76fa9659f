/*
 * Holds one article attachment's file name, suffix and address. Only the address has a getter, and
 * StudyMethodAdapter uses it to load the row image.
 */
package com.bribetor.empandroidtv.activity.studyMethod;

/**
 * 学方法文章附件
 */
public class Attachments {
	private String filename;// 文件名
	private String suffix;// 文件后缀
	private String url;// 文件地址

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
