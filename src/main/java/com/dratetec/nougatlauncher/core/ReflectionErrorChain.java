package com.dratetec.nougatlauncher.core;

import java.util.ArrayList;
import java.util.List;

/** The reflection failures of one initialisation, thrown together. */
class ReflectionErrorChain extends Exception {
    private final List<ReflectionFailure> failures = new ArrayList<ReflectionFailure>();

    ReflectionErrorChain(String message) {
        super(message);
    }

    void addFailure(ReflectionFailure failure) {
        failures.add(failure);
        addSuppressed(failure);
    }

    List<ReflectionFailure> getFailures() {
        return failures;
    }
}
