package com.bribetor.empandroidtv.entity;

/**
 * 相册二级列表中的一项(AlbumGroup 的子项)
 */
public class AlbumChild {
}
