/*
 * Static helpers that create a log folder on external storage and decide paid status from marker
 * files in it plus another package's preference. They also check whether packages are installed in
 * two ways, and sort lists reflectively by what a named method returns. Sorting runs from sort to
 * MethodComparator to doCompare; the comparator always passes type 0, so sort compares values as
 * strings.
 */
package com.go.taskmanagerex.plus.appremover.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

public class Utils {
	/**
	 * Only this exact string reverses the order; any other value, including null, sorts ascending.
	 */
	private static final String NUMBER_SORT = "DESC";
	
    private static final int COMPARE_TYPE_STRING						= 0;
    /**
     * MethodComparator passes 0 literally, so this branch is reached only by direct callers of
     * doCompare.
     */
    private static final int COMPARE_TYPE_INT							= 1;
	
    /**
	 * <br>功能简述:生成文件夹目录
	 * @return 目录路径
	 */
	public static String createSaveFilePath(){
		// The path ends with a slash so callers append file names directly; the mkdirs result is
		// ignored, so the path is returned even if creation failed.
		String path = Environment.getExternalStorageDirectory()+"/GOTaskManager EX/log/";
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		return path;
	}
		
	/**
	 * 功能简述:是否已经付费
	 * @return　true 已付费
	 */
    public static boolean isAlreadyPay(Context mContext) {
		boolean isPaid = false;
		// Building these paths calls createSaveFilePath, so checking payment also creates the log
		// folder.
		File getjarPaidFile = new File(createSaveFilePath() + "stack_getjar_paid.txt");
		File googlePaidFile = new File(createSaveFilePath() + "stack_google_paid.txt");

		try {
			// The marker-file test sits inside this same try, so if the other package is absent,
			// isPaid stays false even when a marker file exists.
			Context context = mContext.createPackageContext("com.gau.go.launcherex.gowidget.taskmanagerex", Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences preferences = context.getSharedPreferences("sharedpreferences_paid_issuccess", Context.MODE_WORLD_READABLE);
			boolean mIsPaySucessWidget = preferences.getBoolean("paid_is_success_widget", false);

			// Any one of the three sources is enough to count as paid.
			if (getjarPaidFile.exists() || googlePaidFile.exists() || mIsPaySucessWidget) {
				isPaid = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPaid;
	}

	public static boolean isExistGOTaskManagerEX(Context aContext) {
		PackageManager pm = aContext.getPackageManager();
		boolean result = false;
		// MAIN action with no category; the loop stops at the first activity whose package name
		// matches exactly (compareTo returns 0).
		Intent intent = new Intent(Intent.ACTION_MAIN);
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		for (int i = 0, size = list.size(); i < size; i++) {
			ResolveInfo ri = list.get(i);
			if (null != ri && null != ri.activityInfo
					&& null != ri.activityInfo.packageName) {
				int limit = ri.activityInfo.packageName.compareTo("com.gau.go.launcherex.gowidget.taskmanagerex");
				if (limit == 0){
					result = true;
					break;
				}
			}
		}
		return result;
	}
    
    public static boolean isInstalled(Context context, String pkgName) {
    	boolean isInstalled = false;
		try {
			// Unknown packages throw NameNotFoundException, which is swallowed silently and yields
			// false; other exceptions are printed and also yield false.
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
			if(pkgInfo != null){
				isInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInstalled;
	}
    
	
    /**
     * 列表排序
     * @param aList 待排序列表
     * @param aObjMethod 取比较值的方法名
     * @param aParams 方法参数类型
     * @param aArgs 方法参数
     * @param aOrder 排序方式, "DESC" 为降序
     */
    @SuppressWarnings("unchecked")
	public static void sort(List aList, final String aObjMethod,
    		final Class[] aParams, final Object[] aArgs, final String aOrder) {
    	try {
    		// Only the two listed exceptions are caught and printed; any other runtime exception
    		// from the sort propagates to the caller.
    		Collections.sort(aList, new MethodComparator(aObjMethod, aParams, aArgs, aOrder));
    	} catch (NoSuchElementException e) {
    		e.printStackTrace();
    	} catch (ConcurrentModificationException ce) {
    		ce.printStackTrace();
    	}
    }
    
    @SuppressWarnings("unchecked")
    static int doCompare(String aObjMethod, Class[] aParams, Object[] aArgs,
    		          String aOrder, Object aO1, Object aO2, int aCompareType) {
    	int result = 0;
    	try {
    		// The method is looked up on each object's runtime class, so elements of different
    		// types can be compared if each has a public method with this name.
    		Method method1 = aO1.getClass().getMethod(aObjMethod, aParams);
    		Method method2 = aO2.getClass().getMethod(aObjMethod, aParams);
    		
    		// If either value is null, result stays 0, so that element compares equal to every
    		// other element.
    		if (method1.invoke(aO1, aArgs) != null
    				&& method2.invoke(aO2, aArgs) != null) {
    			if (aCompareType == COMPARE_TYPE_INT) {
    				// Example: values 3 and 5 with DESC give 1, placing 5 before 3; ascending
    				// gives -1. A non-Integer value ends in the final catch and returns 0.
    				int e1 = (Integer)method1.invoke(aO1, aArgs);
    				int e2 = (Integer)method1.invoke(aO2, aArgs);
    				if (e1 != e2) {
    					if (aOrder != null && NUMBER_SORT.equals(aOrder)) {
    						result = e2 > e1 ? 1 : -1;
    					} else {
    						result = e1 > e2 ? 1 : -1;
    					}
    				}
    			} else {
    				String target1 = method1.invoke(aO1, aArgs).toString();
    				String target2 = method2.invoke(aO2, aArgs).toString();
    				// Falls back to the default locale's collator if none exists for Chinese.
    				Collator collator = Collator.getInstance(Locale.CHINESE);
    				if (collator == null) {
    					collator = Collator.getInstance(Locale.getDefault());
    				}
    				// Upper-casing first makes "apple" and "Banana" compare as "APPLE" and
    				// "BANANA"; DESC simply swaps the operands.
    				if (aOrder != null && NUMBER_SORT.equals(aOrder)) {
    					result = collator.compare(target2.toUpperCase(),
    							target1.toUpperCase());
    				} else {
    					result = collator.compare(target1.toUpperCase(),
    										target2.toUpperCase());
    				}
    			}
    		}
    	} catch (SecurityException e) {
    	} catch (NoSuchMethodException e) {
    	} catch (IllegalArgumentException e) {
    	} catch (IllegalAccessException e) {
    	} catch (InvocationTargetException e) {
    	} catch (Exception e) {
    	}
    	// Every reflection failure leaves 0, so a wrong method name makes all elements equal and
    	// the stable Collections.sort leaves the order unchanged.
    	return result;
    }

    /**
     * Compares two objects by what the named method returns for each, through doCompare.
     */
    private static final class MethodComparator implements Comparator
    {
        /**
         * Captured once at construction and passed unchanged into every comparison.
         */
        final String methodName;
        final Class[] paramTypes;
        final Object[] args;
        final String sortOrder;

        MethodComparator(String methodName, Class[] paramTypes, Object[] args, String sortOrder)
        {
            this.methodName = methodName;
            this.paramTypes = paramTypes;
            this.args = args;
            this.sortOrder = sortOrder;
        }

        @Override
        public int compare(Object arg0, Object arg1)
        {
            // 按字符串比较
            return Utils.doCompare(methodName, paramTypes,
                    args, sortOrder, arg0, arg1, 0);
        }
    }
}
