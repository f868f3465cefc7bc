package com.dratetec.nougatlauncher.core;

/** The reflection failures of one initialisation, thrown together. */
class ReflectionErrorChain extends Exception {

    ReflectionErrorChain(String message) {
        super(message);
    }

    void addFailure(ReflectionFailure failure) {
        addSuppressed(failure);
    }
}
