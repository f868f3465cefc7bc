/*
 * Adds files to a class loader's dex path list by reflection. It reads the private pathList field
 * declared by BaseDexClassLoader, then calls that object's addDexPath(String, File) once per file,
 * in list order. The loader must be a BaseDexClassLoader or a subclass of it, or the field read
 * throws. Any failure reaches the caller, and files added before the failure stay added.
 */
package com.dratetec.nougatlauncher.core;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Adds dex or archive files to the app's class loader (a BaseDexClassLoader) through its path
 * list, optimised into dir.
 */
class DexInstaller {

    static void install(ClassLoader loader, File dir, List<File> files, boolean optimized) throws Exception {
        Field pathListField = Class.forName("dalvik.system.BaseDexClassLoader").getDeclaredField("pathList");
        pathListField.setAccessible(true);
        Object pathList = pathListField.get(loader);
        Method addDexPath = pathList.getClass().getDeclaredMethod("addDexPath", String.class, File.class);
        addDexPath.setAccessible(true);
        for (File file : files) {
            // With optimized false, null goes in place of dir, so dir is used only when optimized
            // is true.
            addDexPath.invoke(pathList, file.getAbsolutePath(), optimized ? dir : null);
        }
    }

    static void installDexes(ClassLoader loader, File dir, List<File> files, boolean optimized) throws Exception {
        // Delegates unchanged to install.
        install(loader, dir, files, optimized);
    }
}
