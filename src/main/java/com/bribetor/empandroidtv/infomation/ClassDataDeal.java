/*
 * Declares no fields or methods, so it carries no behavior.
 */
package com.bribetor.empandroidtv.infomation;

public class ClassDataDeal {

}
