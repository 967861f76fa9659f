/*
 * Converts text to toneless lowercase pinyin through pinyin4j so names can be sorted by spelling.
 * One eagerly created instance holds the output format. getSelling walks the string one char at a
 * time and replaces each Chinese character with its first reading.
 */
package com.bribetor.empandroidtv.openclass;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换为拼音，用于按姓名首字母排序
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();
	private HanyuPinyinOutputFormat format;

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		// Tone digits are dropped and ü is written as v, e.g. 吕 gives "lv".
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 把一个字符串转换成拼音，汉字取第一个读音，其他字符原样保留
	 * 
	 * @param chs 字符串
	 * @return 拼音
	 */
	public String getSelling(String chs) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// Characters with no reading, such as letters and digits, are kept, so "李A" becomes
			// "liA"; chs must not be null.
			if (pinyin != null && pinyin.length > 0) {
				buffer.append(pinyin[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
