package com.dratetec.nougatlauncher.core;

/**
 * Entry to the handles: looks classes up and reports failures to the handler that is set, or
 * throws them when none is.
 */
class Reflector {
    private static FailureHandler failureHandler;

    static void setFailureHandler(FailureHandler handler) {
        failureHandler = handler;
    }

    static ClassHandle forName(String className) throws ReflectionFailure {
        try {
            return new ClassHandle(Class.forName(className));
        } catch (ClassNotFoundException e) {
            reportFailure(new ReflectionFailure(e));
            return new ClassHandle(null);
        }
    }

    static ClassHandle forClass(Class clazz) {
        return new ClassHandle(clazz);
    }

    static void reportFailure(ReflectionFailure failure) throws ReflectionFailure {
        if (failureHandler == null || !failureHandler.onAssertionFailure(failure)) {
            throw failure;
        }
    }
}
