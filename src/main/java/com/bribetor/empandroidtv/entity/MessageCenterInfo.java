/*
 * Holds one message-center message: its text, send time, sender, read and praise state, and a list
 * of attachments. Several fields have setters only, so readers get just the content, time, sender
 * name, avatar and attachment list. AttachmentInfo is an inner class, not a static one, so each
 * instance needs an enclosing MessageCenterInfo, as in info.new AttachmentInfo().
 */
package com.bribetor.empandroidtv.entity;

import java.util.List;

/**
 * 消息中心消息实体类
 *
 */
public class MessageCenterInfo {
	private String content;// 消息内容
	private String createTime;// 发送时间
	private String readType;// 阅读状态
	private String userHeader;// 发送人头像
	private String messageId;// 消息ID
	private String funType;// 消息功能类型
	/**
	 * The praise count and the isPraise flag below are stored as strings and only set; nothing in
	 * this class reads them back.
	 */
	private String praise;// 点赞数
	private String createrName;// 发送人姓名
	private String creater;// 发送人ID
	private String receiveGroup;// 接收群组
	private String praiseName;// 点赞人姓名
	private String isPraise;// 当前用户是否已点赞
	/**
	 * Null until setAttachmentList is called. The list is stored as given, not copied, so later
	 * changes to the caller's list show here too.
	 */
	private List<AttachmentInfo> attachmentList;// 附件列表

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setReadType(String readType) {
		this.readType = readType;
	}

	public String getUserHeader() {
		return userHeader;
	}

	public void setUserHeader(String userHeader) {
		this.userHeader = userHeader;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setFunType(String funType) {
		this.funType = funType;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public void setReceiveGroup(String receiveGroup) {
		this.receiveGroup = receiveGroup;
	}

	public void setPraiseName(String praiseName) {
		this.praiseName = praiseName;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public List<AttachmentInfo> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<AttachmentInfo> attachmentList) {
		this.attachmentList = attachmentList;
	}

	/**
	 * 消息附件：fileType "1" 为图片，"2" 为语音
	 */
	public class AttachmentInfo {
		private String filePath;// 文件地址
		private String fileName;// 文件名
		private String fileType;// 文件类型
		/**
		 * fileSize and duration are strings, like every field here, so any arithmetic on them
		 * needs a parse first.
		 */
		private String fileSize;// 文件大小
		private String duration;// 语音时长（秒）
		private String suffix;// 文件后缀
		/**
		 * Has its own getter beside getFilePath, so a reader can show the thumbnail address and
		 * the full file address separately.
		 */
		private String thumbPath;// 缩略图地址

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String getFileType() {
			return fileType;
		}

		public void setFileType(String fileType) {
			this.fileType = fileType;
		}

		public void setFileSize(String fileSize) {
			this.fileSize = fileSize;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public void setSuffix(String suffix) {
			this.suffix = suffix;
		}

		public String getThumbPath() {
			return thumbPath;
		}

		public void setThumbPath(String thumbPath) {
			this.thumbPath = thumbPath;
		}
	}
}
