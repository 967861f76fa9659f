/*
 * Holds one selectable entry, either a class or a child, as a display name, a code and a checked
 * flag.
 */
package com.bribetor.empandroidtv.entity;

public class ClassOrKid {
	private String classOrKidName;//班级名称或者孩子姓名

	private String classOrKidCode;//班级code或者孩子code

	private boolean isChecked;//是否被选中

	public String getClassOrKidName() {
		return classOrKidName;
	}

	public void setClassOrKidName(String classOrKidName) {
		this.classOrKidName = classOrKidName;
	}

	public String getClassOrKidCode() {
		return classOrKidCode;
	}

	public void setClassOrKidCode(String classOrKidCode) {
		this.classOrKidCode = classOrKidCode;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	/**
	 * Takes a boxed Boolean; passing null throws NullPointerException when it is unboxed into the
	 * primitive field.
	 */
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

}
