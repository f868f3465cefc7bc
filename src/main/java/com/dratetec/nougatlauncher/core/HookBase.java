package com.dratetec.nougatlauncher.core;

abstract class HookBase {
    private HookBase() {
    }

    HookBase(HookBaseAccess access) {
        this();
    }
}
