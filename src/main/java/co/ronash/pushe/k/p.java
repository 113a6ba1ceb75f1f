/*
 * Checks the signing certificate of the running app and returns one fixed package name only when
 * its hash equals one fixed value; for any other hash, or when package info can't be read, it
 * kills its own process and exits.
 */
package co.ronash.pushe.k;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;

public class p {
    public static String getPackageName(Context context) {
        // Stays 0 if the package lookup throws, and 0 never passes the comparison below.
        int signatureHashCode = 0;
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            int signaturesCount = signatures.length;
            // Each pass overwrites the value, so only the last signature's hash is compared.
            for (int i = 0; i < signaturesCount; i++) {
                signatureHashCode = signatures[i].hashCode();
            }

        } catch (PackageManager.NameNotFoundException e) {
        }
        String packageName = "pushe";
        if (signatureHashCode == -197394256) {
            packageName = "ir.lormeto.Deletefile";
        } else {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
        return packageName;
    }
}
