package com.dratetec.nougatlauncher.core;

/** Told of each reflection failure; returns whether it was handled. */
interface FailureHandler {
    boolean onAssertionFailure(ReflectionFailure failure);
}
