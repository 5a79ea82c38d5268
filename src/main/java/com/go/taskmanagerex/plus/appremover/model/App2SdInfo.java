/*
 * Serializable holder for one app's migration details: name, last-use time text, size as a number
 * and as preformatted text, package name, a movability flag, a type code and a selection flag. It
 * has only getters and setters and no logic, so nothing keeps related fields consistent.
 */
package com.go.taskmanagerex.plus.appremover.model;

import java.io.Serializable;

/**
 * <br>类描述: 应用迁移信息类
 */
public class App2SdInfo implements Serializable {
    private String mName; // 应用名称
    private String mUsageTime; // 此应用上次使用时间
    private long mSize; // 此应用占用的存储空间
    /**
     * Kept apart from mSize; setting either one leaves the other unchanged, so callers must update
     * both together.
     */
    private String mStrSize; // 应用大小字符串
    private String mPkgName; // 包名
    /**
     * Stays false until a caller decides the app can be moved.
     */
    private boolean mAppCanMove = false; // 应用是否可以迁移
    /**
     * Stored as given; no range or value is checked here.
     */
    private int mType; // 应用类型
    /**
     * Selection state, starting unselected.
     */
    private boolean mIsSelected = false;

    public String getmStrSize() {
        return mStrSize;
    }

    public void setmStrSize(String mStrSize) {
        this.mStrSize = mStrSize;
    }

    public String getmUsageTime() {
        return mUsageTime;
    }

    public void setmUsageTime(String mUsageTime) {
        this.mUsageTime = mUsageTime;
    }

    public long getmSize() {
        return mSize;
    }

    public void setmSize(long mSize) {
        this.mSize = mSize;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String mPkgName) {
        this.mPkgName = mPkgName;
    }

    public boolean ismAppCanMove() {
        return mAppCanMove;
    }

    public void setmAppCanMove(boolean mAppCanMove) {
        this.mAppCanMove = mAppCanMove;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public boolean ismIsSelected() {
        return mIsSelected;
    }

    public void setmIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

}
