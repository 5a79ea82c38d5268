package com.go.taskmanagerex.plus.appremover.util;

public class RootShell$RootDeniedException
        extends Exception
{
    public RootShell$RootDeniedException(String theMessage)
    {
        super(theMessage);
    }
}
