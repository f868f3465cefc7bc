package com.dratetec.nougatlauncher.core;

import java.lang.reflect.Field;

class FieldHandle {
    private final Field field;

    FieldHandle(Class targetClass, String fieldName, int requiredModifiers) throws ReflectionFailure {
        Field found = null;
        if (targetClass == null) {
            this.field = null;
        } else {
            try {
                found = targetClass.getDeclaredField(fieldName);
                if (requiredModifiers > 0 && (found.getModifiers() & requiredModifiers) != requiredModifiers) {
                    Reflector.reportFailure(new ReflectionFailure(found + strings[1] + requiredModifiers));
                }

                found.setAccessible(true);
            } catch (Exception e) {
                ReflectionFailure failure = new ReflectionFailure(e);
                failure.setTargetClass(targetClass);
                failure.setFieldName(fieldName);
                Reflector.reportFailure(failure);
            } finally {
                this.field = found;
            }

        }
    }

    protected FieldHandle checkAssignableType(Class type) throws ReflectionFailure {
        if (this.field != null && !type.isAssignableFrom(this.field.getType())) {
            Reflector.reportFailure(new ReflectionFailure(new ClassCastException(this.field + strings[0] + type)));
        }

        return this;
    }

    protected FieldHandle checkAssignableFrom(Class type) throws ReflectionFailure {
        if (this.field != null && !type.isAssignableFrom(this.field.getType())) {
            Reflector.reportFailure(new ReflectionFailure(new ClassCastException(this.field + strings[0] + type)));
        }

        return this;
    }

    protected FieldHandle findClass(String className) throws ReflectionFailure {
        FieldHandle handle = null;

        try {
            handle = this.checkAssignableFrom(Class.forName(className));
        } catch (Exception e) {
            Reflector.reportFailure(new ReflectionFailure(e));
        }

        return handle;
    }

    protected Object getValue(Object owner) {
        Object value = null;

        try {
            value = this.field.get(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return value;
    }

    protected Field getField() {
        return this.field;
    }

    protected void replaceWithProxy(Object owner, ProxyHandler handler) {
        Object current = this.getValue(owner);
        if (current == null) {
            throw new IllegalStateException(strings[2]);
        } else {
            this.setValue(owner, ProxyFactory.createProxy(current, handler, current.getClass().getInterfaces()));
        }
    }

    protected void setValue(Object owner, Object value) {
        try {
            this.field.set(owner, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    private static final String[] strings;

    // Decodes the class's string table
    static {
        String[] decoded = new String[3];
        int totalLength = "".length();
        int start = -1;
        char chunkLength = '\u0010';
        int count = 0;
        while (true) {
            int offset = start + 1;
            char[] chars = "".substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            for (int pos = 0; charCount > pos; pos++) {
                char encoded = chars[pos];
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 42;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 44;
                        break;
                    case 4:
                        key = 72;
                        break;
                    case 5:
                        key = 48;
                        break;
                    default:
                        key = 61;
                        break;
                }
                chars[pos] = (char) (key ^ encoded);
            }
            String value = new String(chars).intern();
            int nextCount = count + 1;
            decoded[count] = value;
            start = chunkLength + offset;
            if (start >= totalLength) {
                strings = decoded;
                break;
            }
            chunkLength = "".charAt(start);
            count = nextCount;
        }
    }
}
