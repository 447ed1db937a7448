/*
 * Hands out two lazily created shared ThreadPoolProxy instances, a single-thread one for client
 * socket work and a three-thread one for network work. Each is built on first request using
 * double-checked locking with its own lock object, so callers of one pool never wait on the
 * other's lock.
 */
package com.melnotor.smarttrain.utils;

public class ThreadManager {



    /**
     * Volatile together with the lock below makes the double-checked creation in getNetPool
     * publish a fully built pool.
     */
    private static volatile ThreadPoolProxy mNetPool;
    private static Object mNetPoolLock = new Object();
    private static volatile ThreadPoolProxy clientSocketThreadPool;
    private static Object clientSocketThreadPoolLock = new Object();


    public static ThreadPoolProxy getClientSocketThreadPool() {
        if (clientSocketThreadPool == null) {
            synchronized (clientSocketThreadPoolLock) {
                if (clientSocketThreadPool == null) {
                    // Arguments are in the same order as in getNetPool: core size 1, maximum 1,
                    // keep-alive 0.
                    clientSocketThreadPool = new ThreadPoolProxy(1,1,0);
                }
            }
        }
        return clientSocketThreadPool;
    }




    public static ThreadPoolProxy getNetPool() {
        if (mNetPool == null) {
            synchronized (mNetPoolLock) {
                if (mNetPool == null) {
                    int corePoolSize = 3;
                    int maximumPoolSize = 3;
                    long keepAliveTime = 0;

                    mNetPool = new ThreadPoolProxy(corePoolSize, maximumPoolSize,
                            keepAliveTime);
                }
            }
        }
        return mNetPool;
    }


}
