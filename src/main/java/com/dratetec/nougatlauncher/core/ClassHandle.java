package com.dratetec.nougatlauncher.core;

/** A class reached by reflection, and the handles of its fields and methods. */
class ClassHandle {
    private final Class wrappedClass;

    ClassHandle(Class wrappedClass) {
        this.wrappedClass = wrappedClass;
    }

    FieldHandle getField(String name) throws ReflectionFailure {
        return new FieldHandle(wrappedClass, name, 0);
    }

    FieldHandle findField(String name) throws ReflectionFailure {
        return getField(name);
    }

    MethodHandle getMethod(String name, Class[] parameterTypes) throws ReflectionFailure {
        return new MethodHandle(wrappedClass, name, parameterTypes, 0);
    }

    Class getWrappedClass() {
        return wrappedClass;
    }

    /** Loads and initialises the class; a static call needs no receiver, so this returns null. */
    Object initialize() throws ReflectionFailure {
        try {
            Class.forName(wrappedClass.getName(), true, wrappedClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            Reflector.reportFailure(new ReflectionFailure(e));
        }
        return null;
    }
}
