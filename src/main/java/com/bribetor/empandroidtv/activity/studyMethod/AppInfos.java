/*
 * Holds one study-method article: its id, body, date, type, title and a single Attachments object.
 * StudyMethodAdapter reads the title, the date and the attachment's URL to build a list row.
 */
package com.bribetor.empandroidtv.activity.studyMethod;

/**
 * 学方法文章
 */
public class AppInfos {
	private String pkId;// 文章ID
	private String content;// 正文
	private String date;// 发布时间
	private String articleType;// 文章类型
	private String title;// 标题
	/**
	 * Null when no attachment was set; the adapter then hides the row image.
	 */
	private Attachments attachments;// 第一个附件

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Attachments getAttachments() {
		return attachments;
	}

	public void setAttachments(Attachments attachments) {
		this.attachments = attachments;
	}
}
