package com.dratetec.nougatlauncher.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class MethodHandle {
    protected final Method method;

    MethodHandle(Class targetClass, String methodName, Class[] parameterTypes, int requiredModifiers) throws ReflectionFailure {
        Method found = null;
        if (targetClass == null) {
            this.method = null;
        } else {
            try {
                found = targetClass.getDeclaredMethod(methodName, parameterTypes);
                if (requiredModifiers > 0 && (found.getModifiers() & requiredModifiers) != requiredModifiers) {
                    Reflector.reportFailure(new ReflectionFailure(found + separator + requiredModifiers));
                }

                found.setAccessible(true);
            } catch (Exception e) {
                ReflectionFailure failure = new ReflectionFailure(e);
                failure.setTargetClass(targetClass);
                failure.setMethodName(methodName);
                Reflector.reportFailure(failure);
            } finally {
                this.method = found;
            }

        }
    }

    protected Object invoke(Object receiver, Object[] args) throws IllegalArgumentException, InvocationTargetException {
        Object result = null;

        try {
            result = this.method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return result;
    }

    protected Method getMethod() {
        return this.method;
    }

    private static final String separator;

    // Decodes the class's string constant
    static {
        char[] chars = "".toCharArray();
        int charCount = chars.length;

        for (int pos = 0; charCount > pos; ++pos) {
            char encoded = chars[pos];
            int key;
            switch (pos % 7) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 1;
                    break;
                case 4:
                    key = 93;
                    break;
                case 5:
                    key = 50;
                    break;
                default:
                    key = 99;
                    break;
            }

            chars[pos] = (char) (key ^ encoded);
        }

        separator = (new String(chars)).intern();
    }
}
