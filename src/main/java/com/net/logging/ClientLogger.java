/*
 * Prefixes log lines with the class and method that created the target object and writes them at
 * debug priority under the tag "BaseClient". Each level stays off until its setter turns it on.
 */
package com.net.logging;

import android.util.Log;

public class ClientLogger
{
    private Object target;
    private boolean infoEnabled = false;
    private boolean debugEnabled = false;
    private boolean errorEnabled = false;

    public ClientLogger(Object target)
    {
        this.target = target;
    }

    public void info(String text)
    {
        if (this.infoEnabled)
            Log.d("BaseClient", getCallerName() + "-Info: " + text);
    }

    public void debug(String text)
    {
        if (this.debugEnabled)
            Log.d("BaseClient", getCallerName() + "-Debug: " + text);
    }

    public void error(String text)
    {
        if (this.errorEnabled)
            Log.d("BaseClient", getCallerName() + "-Error: " + text);
    }

    public void setDebugEnabled(boolean enabled)
    {
        this.debugEnabled = enabled;
    }

    public void setErrorEnabled(boolean enabled) {
        this.errorEnabled = enabled;
    }

    public void setInfoEnabled(boolean enabled) {
        this.infoEnabled = enabled;
    }

    /**
     * For an anonymous or local class built inside a method this gives something like
     * "com.x.Outer.run". For a top-level target, getEnclosingMethod returns null, the resulting
     * exception is caught, and the prefix stays empty.
     */
    private String getCallerName()
    {
        String output = "";
        try
        {
            // Uses the outer class name when the target is nested, and otherwise the target's own
            // class name.
            Class clz = this.target.getClass().getEnclosingClass();
            String className = "";
            if (clz != null) className = clz.getName();
            else className = this.target.getClass().getName();

            String methodName = this.target.getClass().getEnclosingMethod().getName();
            output = className + "." + methodName;
        }
        catch (Exception ex) {
        }
        return output;
    }
}
