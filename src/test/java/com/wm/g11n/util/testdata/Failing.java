package com.wm.g11n.util.testdata;

import java.util.ListResourceBundle;
import java.util.concurrent.CountDownLatch;

/** A bundle whose construction waits for the test, then fails with an Error. */
public class Failing extends ListResourceBundle {
    public static final CountDownLatch entered = new CountDownLatch(1);
    public static final CountDownLatch release = new CountDownLatch(1);

    /**
     * Each latch counts down only once, so this blocking path works for one load per JVM. The
     * Error then drives the loader's failure path.
     */
    public Failing() throws InterruptedException {
        entered.countDown();
        release.await();
        throw new AssertionError("construction fails");
    }

    protected Object[][] getContents() {
        return new Object[0][];
    }
}
