package com.google.a.a.a.a.a;

/**
 * Stand-in for a build-time helper that no registry serves: it prints a throwable's stack trace.
 */
public final class a_2 {

    public static void a(Throwable t) {
        t.printStackTrace();
    }
}
