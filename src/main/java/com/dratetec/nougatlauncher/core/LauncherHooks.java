package com.dratetec.nougatlauncher.core;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.Map;

class LauncherHooks extends HookBase implements FailureHandler {
    private static final String[] strings;
    static final Logger logger;
    protected static boolean initialized;
    protected static boolean initAttempted;
    protected static boolean suppressErrors;
    protected static ArrayList hookedClasses;
    protected static ArrayList hookedMethods;
    private ReflectionErrorChain pendingFailure;
    protected static ClassHandle activityThreadClass;
    protected static ClassHandle serviceClass;
    protected static MethodHandle currentActivityThreadMethod;
    protected static ClassHandle assetManagerClass;
    protected static MethodHandle assetPathMethod;
    protected static ClassHandle viewClass;
    protected static FieldHandle viewContextField;
    protected static ClassHandle contextThemeWrapperClass;
    protected static FieldHandle baseContextField;
    protected static ClassHandle contextImplClass;
    protected static FieldHandle themeResourcesField;
    protected static FieldHandle themeField;
    protected static ClassHandle applicationClass;
    protected static FieldHandle applicationFieldB;
    protected static ClassHandle resourcesClass;
    protected static FieldHandle resourcesField;
    protected static FieldHandle resourcesImplField;
    protected static ClassHandle targetClass;
    protected static FieldHandle packagesField;
    protected static FieldHandle mapFactoryField;
    protected static ClassHandle serviceFieldClass;
    protected static FieldHandle instrumentationField;
    protected static FieldHandle collectionsField;
    protected static ClassHandle loadedApkClass;
    protected static FieldHandle stringFieldA;
    protected static FieldHandle stringFieldB;
    protected static FieldHandle themeFieldAlt;
    protected static MethodHandle contextMethod;
    protected static FieldHandle compatResourcesField;
    static ActivityHook onCreateHook;
    static ActivityHook onCreateListener;
    static ActivityHook newActivityHook;

    protected LauncherHooks() {
        super(null);
        this.pendingFailure = null;
    }

    protected static boolean initialize() throws ReflectionErrorChain {
        if (initAttempted) {
            return initialized;
        }
        LauncherHooks hooks = new LauncherHooks();
        try {
            Reflector.setFailureHandler(hooks);

            if (Build.VERSION.SDK_INT == 11) {
                hooks.onAssertionFailure(new ReflectionFailure(strings[23]));
            }

            initFrameworkFields();
            initExtraHooks();
            initCollectionHooks();
            initFrameworkMethods();

            if (hooks.pendingFailure != null) {
                initialized = false;
                throw hooks.pendingFailure;
            }

            initialized = true;
            return initialized;
        } catch (Throwable e) {
            initialized = false;
            logger.log(strings[4], LogLevel.ERROR, e);
            throw new ReflectionErrorChain(strings[21]);
        } finally {
            Reflector.setFailureHandler((FailureHandler) null);
            initAttempted = true;
        }
    }

    protected static void initFrameworkFields() throws ReflectionFailure {
        if (Build.VERSION.SDK_INT <= 8) {
            loadedApkClass = Reflector.forName(strings[6]);
        } else {
            loadedApkClass = Reflector.forName(strings[16]);
        }

        targetClass = Reflector.forName(strings[13]);
        resourcesClass = Reflector.forClass(Resources.class);
        applicationClass = Reflector.forClass(Application.class);
        assetManagerClass = Reflector.forClass(AssetManager.class);
        serviceFieldClass = Reflector.forName(strings[3]);
        serviceClass = Reflector.forClass(Service.class);
        contextImplClass = Reflector.forName(strings[5]);
        contextThemeWrapperClass = Reflector.forClass(ContextThemeWrapper.class);
        viewClass = Reflector.forName(strings[10]);
        suppressErrors = true;
        activityThreadClass = Reflector.forName(strings[12]);
        suppressErrors = false;
    }

    protected static void initCollectionHooks() throws ReflectionFailure {
        instrumentationField = targetClass.getField(strings[18]);
        instrumentationField.checkAssignableFrom(Instrumentation.class);
        collectionsField = targetClass.getField(strings[25]);
        collectionsField.checkAssignableType(ArrayList.class);
        packagesField = targetClass.getField(strings[1]);
        packagesField.checkAssignableType(Map.class);
        mapFactoryField = targetClass.findField(strings[11]).checkAssignableFrom(serviceFieldClass.getWrappedClass());
        applicationFieldB = loadedApkClass.getField(strings[19]);
        applicationFieldB.checkAssignableFrom(Application.class);
        resourcesField = loadedApkClass.getField(strings[2]);
        resourcesField.checkAssignableFrom(Resources.class);
        stringFieldB = loadedApkClass.getField(strings[14]);
        stringFieldB.checkAssignableFrom(String.class);
        stringFieldA = loadedApkClass.getField(strings[7]);
        stringFieldA.checkAssignableFrom(String.class);
        themeResourcesField = contextImplClass.getField(strings[2]);
        themeResourcesField.checkAssignableFrom(Resources.class);
        themeField = contextImplClass.getField(strings[15]);
        themeField.checkAssignableFrom(Resources.Theme.class);
        suppressErrors = true;
        baseContextField = contextThemeWrapperClass.getField(strings[26]);
        baseContextField.checkAssignableFrom(Context.class);
        suppressErrors = false;
        themeFieldAlt = contextThemeWrapperClass.getField(strings[15]);
        themeFieldAlt.checkAssignableFrom(Resources.Theme.class);

        try {
            if (Build.VERSION.SDK_INT >= 17 && contextThemeWrapperClass.getWrappedClass().getDeclaredField(strings[2]) != null) {
                compatResourcesField = contextThemeWrapperClass.getField(strings[2]);
                compatResourcesField.checkAssignableFrom(Resources.class);
            }
        } catch (NoSuchFieldException e) {
            logger.log(strings[20] + Build.VERSION.SDK_INT, LogLevel.WARN);
        }
        viewContextField = viewClass.getField(strings[26]);
        viewContextField.checkAssignableFrom(Context.class);
        resourcesImplField = resourcesClass.getField(strings[24]);
    }

    protected static void initFrameworkMethods() throws ReflectionFailure {
        currentActivityThreadMethod = targetClass.getMethod(strings[0], new Class[0]);
        assetPathMethod = assetManagerClass.getMethod(strings[9], new Class[]{String.class});
        contextMethod = applicationClass.getMethod(strings[17], new Class[]{Context.class});
    }

    protected static void initExtraHooks() throws ReflectionFailure {
    }

    @Override
    public boolean onAssertionFailure(ReflectionFailure failure) {
        if (!suppressErrors) {
            if (this.pendingFailure == null) {
                this.pendingFailure = new ReflectionErrorChain(strings[22]);
            }

            this.pendingFailure.addFailure(failure);
        }

        return true;
    }

    // Decodes the class's string table, then sets up the remaining static state
    static {
        String[] decoded = new String[27];
        String source = "";
        int totalLength = "".length();
        char chunkLength = '\u0015';
        int count = 0;
        int start = -1;
        outer:
        while (true) {
            int offset = start + 1;
            String chunk = source.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                for (int pos = 0; charCount > pos; pos++) {
                    char encoded = chars[pos];
                    int key;
                    switch (pos % 7) {
                        case 0:
                            key = 61;
                            break;
                        case 1:
                            key = 2;
                            break;
                        case 2:
                            key = 49;
                            break;
                        case 3:
                            key = 107;
                            break;
                        case 4:
                            key = 29;
                            break;
                        case 5:
                            key = 14;
                            break;
                        default:
                            key = 45;
                            break;
                    }
                    chars[pos] = (char) (key ^ encoded);
                }
                String value = new String(chars).intern();
                int nextCount;
                int nextStart;
                switch (stage) {
                    case 0:
                        nextCount = count + 1;
                        decoded[count] = value;
                        nextStart = offset + chunkLength;
                        if (nextStart < totalLength) {
                            chunkLength = source.charAt(nextStart);
                            break;
                        }
                        strings = decoded;
                        logger = LogConfig.getTagLogger(strings[8]);
                        initialized = false;
                        initAttempted = false;
                        suppressErrors = false;
                        hookedClasses = new ArrayList<>();
                        hookedMethods = new ArrayList<>();
                        break outer;
                    default:
                        nextCount = count + 1;
                        decoded[count] = value;
                        start = offset + chunkLength;
                        if (start < totalLength) {
                            chunkLength = source.charAt(start);
                            count = nextCount;
                            continue outer;
                        }
                        source = "";
                        totalLength = "".length();
                        chunkLength = '\u0010';
                        nextStart = -1;
                        break;
                }
                offset = nextStart + 1;
                chunk = source.substring(offset, offset + chunkLength);
                count = nextCount;
                stage = 0;
            }
        }
    }
}
