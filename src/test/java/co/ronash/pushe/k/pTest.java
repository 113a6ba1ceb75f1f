/*
 * Replaces the signatures Robolectric records for this package with a different one and expects
 * p.getPackageName to call System.exit with status 1. ExitTrap catches the exit so the test JVM
 * keeps running.
 */
package co.ronash.pushe.k;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class pTest {
    @Test
    public void otherSignatureExitsWithOne() {
        final Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("0badc0de")};
        assertEquals(1, ExitTrap.exitStatus(() -> p.getPackageName(context)));
    }
}
