package com.go.taskmanagerex.plus.appremover.util;

import java.util.Comparator;

final class Utils$1 implements Comparator
{
    final String methodName;
    final Class[] paramTypes;
    final Object[] args;
    final String sortOrder;
    
    Utils$1(String methodName, Class[] paramTypes, Object[] args, String sortOrder)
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
