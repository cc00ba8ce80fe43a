/*
 * Reports whether any package listed in the shared config's pkn_virtual value is installed on the
 * device. It splits that value into names and asks AppUtils about each name in turn.
 */
package com.pridemex.moneybonus.apps;

import android.app.Activity;

import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.AppUtils;

public class InstalledAppChecker
{
    private Activity activity;

    public InstalledAppChecker(Activity activityContext)
    {
        this.activity = activityContext;
    }

    public boolean isAnyInstalled()
    {
        return checkPackages();
    }

    // package names in the config are separated by '|'
    private boolean checkPackages()
    {
        boolean installed = false;
        String[] packages = AppState.config.getPkn_virtual().split("\\|");
        for (int i = 0 ; i < packages.length ; i++)
        {
            // The loop stops at the first installed match. For example, with "a|b" where a is
            // installed, b is never checked.
            installed = AppUtils.isPackageInstalled(activity, packages[i]);
            if(installed)
            {
                break;
            }
        }
        return  installed;
    }
}
