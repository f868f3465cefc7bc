package com.dratetec.nougatlauncher.core;

/**
 * Run this in the Main Thread to fetch the ActivityThread instance, hand it to
 * {@link ActivityThreadHook} and wake up the waiting caller
 *
 */
class MainThreadFetcher implements Runnable {

    @Override
    public void run() {
        try {
            Object activityThread = LauncherHooks.currentActivityThreadMethod.invoke(LauncherHooks.targetClass.initialize(), new Object[]{});
            ActivityThreadHook.setActivityThread(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (LauncherHooks.currentActivityThreadMethod) {
            LauncherHooks.currentActivityThreadMethod.notify();
        }
    }
}
