/*
 * Serializable pair of a package name and a last-use time string; UninstallerService fills only
 * the package name, leaving the time null.
 */
package com.go.taskmanagerex.plus.appremover.model;

import java.io.Serializable;

/**
 * <br>类描述:系统正在运行应用信息类
 */
public class AppUsageInfo implements Serializable
{
    private String mPackageName;

    public String getmPackageName() {
        return mPackageName;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String getmUsageTime() {
        return mUsageTime;
    }

    public void setmUsageTime(String mUsageTime) {
        this.mUsageTime = mUsageTime;
    }

    /**
     * Declared after the accessors but is an ordinary field; it stays null until set.
     */
    private String mUsageTime; // 此应用上次使用时间
	
}
