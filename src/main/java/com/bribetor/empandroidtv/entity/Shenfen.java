/*
 * Fixed code set; InformationDeal matches a role's pId against JS.
 */
package com.bribetor.empandroidtv.entity;

public enum Shenfen {


	GS,
	XJ,
	LN,
	CQ,
	JZ,
	CP,
	TY,
	JS
	
}
