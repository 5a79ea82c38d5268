package com.jb.util.pySearch;

import java.util.ArrayList;

public class NdkPySearch {

	private native static void GetPYMatchValue(String aKey,
			ArrayList<String[]> aPyList, SearchResultItem aResultItem,
			boolean aIsT9, int aLangId);

	/**
	 * Set only by the static block. Catching Error covers UnsatisfiedLinkError when the library is
	 * absent.
	 */
	private static boolean mIsLoadLibOk = false;
	static {
		try {
			System.loadLibrary("NdkSearch");
			mIsLoadLibOk = true;
		} catch (Exception e) {
			e.printStackTrace();
			mIsLoadLibOk = false;
		} catch (Error e) {
			e.printStackTrace();
			mIsLoadLibOk = false;
		}
	}

	/**
	 * 功能简述: 拼音匹配, 仅在本地库加载成功时调用
	 * 
	 * @param aKey 搜索关键字
	 * @param aPyList 拼音列表
	 * @param aResultItem 匹配结果
	 * @param aIsT9 是否为 T9 输入
	 * @param aLangId 语言
	 */
	public static void GetPYMatchValueEx(String aKey,
			ArrayList<String[]> aPyList, SearchResultItem aResultItem,
			boolean aIsT9, int aLangId) {
		// Without the library this does nothing, and aResultItem is left untouched.
		if (mIsLoadLibOk) {
			GetPYMatchValue(aKey, aPyList, aResultItem, aIsT9, aLangId);
		}
	}
}
