package com.dratetec.nougatlauncher.core;

/** A field, method or class that reflection could not reach, with where it was looked for. */
class ReflectionFailure extends Exception {
    private Class targetClass;
    private String fieldName;
    private String methodName;

    ReflectionFailure(String message) {
        super(message);
    }

    ReflectionFailure(Throwable cause) {
        super(cause);
    }

    void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
