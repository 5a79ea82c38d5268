package unnamed;

import android.content.Context;

/**
 * Freeze step of SysAppFreezeTask: the package is disabled, which moves it to the recycle bin.
 */
public class FreezeHelper {

    public static void freezePackage(Context context, String pkgName) {
        // Freezing only disables the package. enablePackage undoes it from the recycle bin.
        AppPackageUtils.disablePackage(context, pkgName);
    }
}
