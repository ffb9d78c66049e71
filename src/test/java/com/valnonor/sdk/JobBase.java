package com.valnonor.sdk;

import com.valnonor.sdk.util.ThreadPoolManager;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/** Lets a test's requests still in flight answer before the next test starts. */
public abstract class JobBase extends SdkTest {
    @After
    public void settle() throws Exception {
        Field f = ThreadPoolManager.class.getDeclaredField("executor");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(ThreadPoolManager.getInstance());
        int[] quiet = {0};
        waitUntil(() -> (quiet[0] = pool.getActiveCount() == 0 ? quiet[0] + 1 : 0) > 3);
    }
}
