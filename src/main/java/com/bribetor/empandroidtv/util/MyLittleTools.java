/*
 * Small instance helpers for random codes, timestamps, a list of supported attachment types, and
 * extension-based labels and checks for attachment files.
 */
package com.bribetor.empandroidtv.util;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MyLittleTools {

	// 随机生产字母和数字的组合
	public String getCharAndNumr(int length) {
		String val = "";
		Random random = new Random();
		// Each position is a letter or a digit with equal chance; a zero or negative length gives
		// "".
		for (int i = 0; i < length; i++) {
			String charOrNum = (random.nextInt(2) % 2 == 0) ? "char" : "num";
			// 输出字母还是数字
			if ("char".equalsIgnoreCase(charOrNum)) {
				// 输出是大写字母还是小写字母
				int temp = (random.nextInt(2) % 2 == 0) ? 65 : 97;
				// temp is the code of 'A' (65) or 'a' (97), and adding 0..25 picks a letter in
				// that case, so 97 + 2 gives 'c'.
				val += (char) (random.nextInt(26) + temp);
			} else if ("num".equalsIgnoreCase(charOrNum)) {
				val += String.valueOf(random.nextInt(10));
			}
		}
		return val;
	}

	// 获得时间戳
	@SuppressLint("SimpleDateFormat")
	public String getTimeStamp() {
		// Date and time run together with no separator: yyyy-MM-dd is followed directly by HHmmss.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-ddHHmmss");
		String date = sDateFormat.format(new Date());
		return date;
	}

	// 获得时间戳
	@SuppressLint("SimpleDateFormat")
	public String getTimeStamp2() {
		// Digits only, always 14 characters long.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		String date = sDateFormat.format(new Date());
		return date;
	}

	// 支持的全部附件类型
	public String getFileType() {
		// Upper-case extensions separated by '|'; none of the compressed, video or flash types are
		// listed.
		return "DOC|DOCX|PPT|PPTX|XLS|XLSX|TXT|PDF|WMA|MP3|JPG|JPEG|PNG|BMP";
	}

	public void loadImage(TextView attachment_type, String fileName) {
		// Takes the text after the last dot, lower-cased; with no dot the whole name is used,
		// because lastIndexOf returns -1. The raw extension is shown first and then replaced by
		// the first matching branch.
		String fileType = fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length()).toLowerCase();
		attachment_type.setText(" " + fileType + " ");

		// Office types get fixed labels, so "docx" shows " DOC ". Other known types show their own
		// extension in upper case, and anything unmatched shows " 未知 ".
		if (fileType.contains("doc")) {
			attachment_type.setText(" DOC ");
		} else if (fileType.contains("ppt")) {
			attachment_type.setText(" PPT ");
		} else if (fileType.contains("xls")) {
			attachment_type.setText(" Excel ");
		} else if (fileType.contains("txt")) {
			attachment_type.setText(" TXT ");
		} else if (fileType.contains("jpg") || fileType.contains("jpeg")
				|| fileType.contains("png") || fileType.contains("gif")
				|| fileType.contains("bmp")) {
			attachment_type.setText(" " + fileType.toUpperCase() + " ");
		} else if (fileType.equals("zip") || fileType.equals("rar")
				|| fileType.equals("cab") || fileType.equals("7z")) {
			// Archives must match the extension exactly, unlike the substring checks in the
			// branches around them.
			attachment_type.setText(" " + fileType.toUpperCase() + " ");
		} else if (fileType.contains("mpg") || fileType.contains("mpeg")
				|| fileType.contains("avi") || fileType.contains("wmv")
				|| fileType.contains("mp4") || fileType.contains("rm")
				|| fileType.contains("rmvb") || fileType.contains("3gp")
				|| fileType.contains("asf")) {
			attachment_type.setText(" " + fileType.toUpperCase() + " ");
		} else if (fileType.contains("swf") || fileType.contains("flv")) {
			attachment_type.setText(" " + fileType.toUpperCase() + " ");
		} else if (fileType.contains("pdf")) {
			attachment_type.setText(" " + fileType.toUpperCase() + " ");
		} else if (fileType.contains("wma") || fileType.contains("mp3")
				|| fileType.contains("ra")) {
			attachment_type.setText(" " + fileType.toUpperCase() + " ");
		} else {
			attachment_type.setText(" 未知 ");
		}

	}

	/**
	 * True if the text contains any listed archive, audio or video token in all-lower or all-upper
	 * case. The check is by substring, so a token may sit anywhere in the text.
	 */
	public Boolean compareFileType(String fileTypes) {
		boolean flag = false;
		if (fileTypes.contains("zip") || fileTypes.contains("rar")
				|| fileTypes.contains("cab") || fileTypes.contains("7z")
				|| fileTypes.contains("wma") || fileTypes.contains("mp3")
				|| fileTypes.contains("ra") || fileTypes.contains("ZIP")
				|| fileTypes.contains("RAR") || fileTypes.contains("CAB")
				|| fileTypes.contains("7Z") || fileTypes.contains("WMA")
				|| fileTypes.contains("MP3") || fileTypes.contains("RA")
				|| fileTypes.contains("GIF") || fileTypes.contains("MPG")
				|| fileTypes.contains("MPEG") || fileTypes.contains("AVI")
				|| fileTypes.contains("WMV") || fileTypes.contains("MP4")
				|| fileTypes.contains("RM") || fileTypes.contains("RMVB")
				|| fileTypes.contains("3GP") || fileTypes.contains("ASF")
				|| fileTypes.contains("SWF") || fileTypes.contains("FLV")) {
			flag = true;
		}
		return flag;
	}
}
