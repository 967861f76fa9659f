/*
 * Turns an upgrade request into a broadcast, but only when the caller's context package equals the
 * fixed iTV package; any other caller just gets a log line. Both overloads attach the update path
 * under "fileAddr" and the integer type under "indicator".
 */
package android.os.UpgradeSystem;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

public class UpgradeSystem {

    private static String TAG = "UpgradeSystem";
    private static final String ITV_PACKAGE = "com.itv.android.tm";
    /**
     * A receiver must filter on this exact action string to get the upgrade request.
     */
    private static final String ITV_SEND_UPGRADE_ACTION = "ACTION_ITV_TO_UPGRADE";

    public static void installPackage(Context ctx,File packageFile, int type){

        Log.i(TAG, "------------------->Enter installPackage()");

        // Only callers whose context belongs to the iTV package may trigger an upgrade
        String packageName  = ctx.getPackageName();
        if(ITV_PACKAGE.equals(packageName)){
            // An absolute path is sent so the receiver does not depend on this process's working
            // directory.
            String fileAddr = packageFile.getAbsolutePath();
            Log.i(TAG, "fileAddr = " + fileAddr + ", indicator = " + type);
            Intent iTVHttp = new Intent();
            iTVHttp.setAction(ITV_SEND_UPGRADE_ACTION);
            iTVHttp.putExtra("fileAddr", fileAddr);
            iTVHttp.putExtra("indicator", type);
            ctx.sendBroadcast(iTVHttp);

        }else
            Log.i(TAG, "error call, package name = " + packageName);
    }

    /**
     * Sends the given string without checking it, so a relative or empty path reaches the receiver
     * unchanged.
     */
    public static void installPackage(Context ctx,String fileAddr, int type){

        Log.i(TAG, "------------------->Enter installPackage()");

        String packageName  = ctx.getPackageName();
        if(ITV_PACKAGE.equals(packageName)){
            Log.i(TAG, "fileAddr = " + fileAddr + ", indicator = " + type);
            Intent iTVHttp = new Intent();
            iTVHttp.setAction(ITV_SEND_UPGRADE_ACTION);
            iTVHttp.putExtra("fileAddr", fileAddr);
            iTVHttp.putExtra("indicator", type);
            ctx.sendBroadcast(iTVHttp);

        }else
            Log.i(TAG, "error call, package name = " + packageName);
    }
}
