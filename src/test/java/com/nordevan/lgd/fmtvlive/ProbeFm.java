package com.nordevan.lgd.fmtvlive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** Temporary probe (not a test): opens screens and prints what they show. */
@RunWith(RobolectricTestRunner.class)
public class ProbeFm {
    @Test
    public void probe() throws Exception {
        String[] targets = System.getProperty("probe", "").split(",");
        for (String t : targets) {
            try {
                Host.Screen s = Host.open(t, System.getProperty("probe.extras", ""));
                Host.settle(2000);
                System.out.println("PROBE " + t + " texts=" + s.texts() + " started=" + s.started);
            } catch (Throwable e) {
                System.out.println("PROBE " + t + " FAILED " + e);
                for (StackTraceElement el : e.getStackTrace()) {
                    if (el.getClassName().startsWith("com.nordevan")) { System.out.println("   at " + el); }
                }
                Throwable c = e.getCause();
                while (c != null) { System.out.println("  cause " + c); for (StackTraceElement el : c.getStackTrace()) { if (el.getClassName().startsWith("com.nordevan")) { System.out.println("   at " + el); break; } } c = c.getCause(); }
            }
        }
    }
}
