package com.jb.util.pySearch;

/**
 * <br>功能简述:
 * 拼音匹配结果, 由本地库 NdkSearch 填写
 */
public class SearchResultItem {
	/** 匹配值, 大于 0 为匹配 */
	public int mMatchValue = 0;
}
