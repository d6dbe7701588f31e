// Stand-in for B4A's Application object: the app's label and version from the package manager.
package anywheresoftware.b4a.keywords;

import android.content.pm.PackageInfo;

import anywheresoftware.b4a.BA;

public class B4AApplication {
    public static String getLabelName() {
        return String.valueOf(BA.applicationContext.getApplicationInfo().loadLabel(BA.applicationContext.getPackageManager()));
    }

    private static PackageInfo info() throws Exception {
        return BA.applicationContext.getPackageManager().getPackageInfo(BA.applicationContext.getPackageName(), 0);
    }

    public static String getVersionName() throws Exception {
        return info().versionName;
    }

    public static int getVersionCode() throws Exception {
        return info().versionCode;
    }
}
