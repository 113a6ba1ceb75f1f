package co.ronash.pushe.k;

import java.security.Permission;

/** Runs an action that may call System.exit and gives the status it asked for (-1 for none), keeping the test JVM alive. */
public final class ExitTrap {
    public static int exitStatus(Runnable action) {
        final int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException trapped) {
            // the exit asked for above
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
