package com.dratetec.nougatlauncher.core;

/** The key that lets a subclass call HookBase's constructor; null is passed. */
final class HookBaseAccess {
    private HookBaseAccess() {
    }
}
