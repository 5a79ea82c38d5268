/*
 * Checked exception carrying only a message, with no extra fields.
 */
package com.go.taskmanagerex.plus.appremover.util;

public class RootDeniedException
        extends Exception
{
    public RootDeniedException(String theMessage)
    {
        super(theMessage);
    }
}
