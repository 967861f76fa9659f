package com.bribetor.empandroidtv.entity;

/**
 * 接口返回结果的头信息(ResInfo 持有)
 */
public class ResHead {
}
