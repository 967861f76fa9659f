/*
 * Holds one cell of the date strip: the date parts plus selected and focused flags stored as ints.
 * Year and month have setters only, so only day and the two flags can be read back.
 */
package com.bribetor.empandroidtv.entity;

/**
 * 日期选择条中的一天(或一个月)
 */
public class Day {
	private int year;
	private int month;
	private int day;
	private int isSelect;//1 选中
	private int isFocus;//1 有焦点

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public int getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}
}
