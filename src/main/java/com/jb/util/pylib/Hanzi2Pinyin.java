/*
 * Wraps a native pinyin library as a process-wide singleton. The static block loads the library
 * once when the class loads; getInstance, under the class lock, builds an instance only if that
 * load succeeded and a context is given. It then initialises the native side from a raw resource's
 * file descriptor, offset and length. A non-zero init result discards the instance and returns
 * null. ReleaseLib frees the native state and clears the singleton, so the next getInstance
 * initialises again.
 */
package com.jb.util.pylib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;

/**
 * <br>功能简述:
 * 拼音库封装类
 * <br>功能详细描述: 使用单例类
 */
public class Hanzi2Pinyin {
	private static final String LOG_TAG = "Hanzi2Pinyin";
	private static Hanzi2Pinyin sInstance = null;
	
	private Context mContext = null;
	/**
	 * Set by the static block and checked by getInstance before any instance is built.
	 */
	private static boolean mIsLoadLibOk = false;
	
	public native int GetHanyul(int aUnicodeValue);
	private native String[] GetPinyinStr(int aUnicodeValue);
	
    private native int InitLib(FileDescriptor aFdInput, int aOffset, int aFileLen);
    private native void Release();
    static
    {
    	try
    	{
    		System.loadLibrary("Hanzi2Pinyin");
    		mIsLoadLibOk = true;
        } catch (Exception e) {
        	e.printStackTrace();
        	mIsLoadLibOk = false;
        } catch (Error e) {
        	e.printStackTrace();
        	mIsLoadLibOk = false;
        }
    }
    
    protected Hanzi2Pinyin() {}
    
    public static Hanzi2Pinyin getInstance(Context aContext, int aResId) {
    	synchronized (Hanzi2Pinyin.class) {
    		if (null != sInstance) {
    			// Later calls return the existing instance whatever aContext or aResId they pass.
    			return sInstance;
    		} else {
    			if (mIsLoadLibOk && aContext != null) {
    				sInstance = new Hanzi2Pinyin();
        			int iRet = sInstance.Init(aContext, aResId);
        			if (0 != iRet) {
        				Log.e(LOG_TAG, "Init failed");
        				sInstance = null;
        			}
        			return sInstance;
    			}
    			return null;
    		}
    	}
    }
    
    private int Init(Context aContext, int aResId) {
    	AssetFileDescriptor afd = aContext.getResources().openRawResourceFd(aResId);
    	// A null descriptor returns -1, which getInstance treats as an init failure.
    	if (null == afd) {
    		return -1;
    	}
    	FileDescriptor fd = afd.getFileDescriptor();
    	// Offset and length are narrowed to int to match the native signature.
    	int iOffset = (int) afd.getStartOffset();
    	int iFileSize = (int)afd.getLength();
    	// getInstance treats 0 as success and any other value as failure.
    	int iRet = InitLib(fd, iOffset, iFileSize);
    	return iRet;
    }
    
    public String[] GetPinyin(int aUnicodeValue) {
    	String[] pyArray = GetPinyinStr(aUnicodeValue);
    	return pyArray;
    }
    
    /**
     * 释放拼音库 <br>
     */
    public void ReleaseLib() {
    	synchronized (Hanzi2Pinyin.class) {
    		// Runs under the same lock as getInstance so a release and a new creation cannot
    		// interleave; callers still holding the old reference keep the released object.
    		Release();
    		sInstance = null;
    	}
    }
}
