package com.dratetec.nougatlauncher.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

class PluginPackage {
    private static final String[] strings;
    private static final Logger logger;
    private static final String dexFileName;
    private File pluginDir;
    private String pluginName;
    private File dexFile;


    PluginPackage(File dir) {
        this.pluginDir = dir;
        if (!this.pluginDir.exists())
            this.pluginDir.mkdirs();
        this.pluginName = dir.getName();
        this.dexFile = new File(dir, strings[5]);
    }

    PluginPackage(File dir, InputStream inputStream) throws IOException {
        this.pluginDir = dir;
        if (!this.pluginDir.exists())
            this.pluginDir.mkdirs();
        this.pluginName = dir.getName();
        this.dexFile = new File(dir, strings[5]);
        StreamCopier.copyStreamToFile(inputStream, dexFile); // writes the stream into the dex file
    }

    // Checks if a file is a valid zip archive
    private boolean isValidZip(File file) {
        try {
            ZipFile zipFile = new ZipFile(file);

            try {
                zipFile.close();
                return true;
            } catch (IOException e) {
                logger.log(strings[1] + file.getAbsolutePath(), LogLevel.ERROR, e);
            }
        } catch (ZipException e) {
            logger.log(strings[2] + file.getAbsolutePath() + strings[3], LogLevel.ERROR, e);
        } catch (IOException e) {
            logger.log(strings[0] + file.getAbsolutePath(), LogLevel.ERROR, e);
        }

        return false;
    }

    // Recursively deletes a dir
    private void deleteRecursive(File dir) {
        File[] children = dir.listFiles();

        if (children != null) {
            for (int index = 0; index < children.length; ++index) {
                if (children[index].isDirectory()) {
                    this.deleteRecursive(children[index]);
                } else {
                    children[index].delete();
                }
            }
        }

        dir.delete();
    }

    // Property access
    protected String getPluginName() {
        return this.pluginName;
    }

    // Checks if the dex file is valid. Returns true if it is.
    protected boolean isDexValid() {
        return !this.dexFile.exists() ? false : this.isValidZip(this.dexFile);
    }

    // Installs the plugin's dex file into the app class loader
    protected void loadDex() throws Exception {
        List dexFiles = new ArrayList();
        dexFiles.add(this.dexFile);

        DexInstaller.installDexes(AppContext.application.getClassLoader(), this.pluginDir, dexFiles, false);
    }

    protected void loadDexOptimized() throws Exception {
        List dexFiles = new ArrayList();
        dexFiles.add(this.dexFile);

        DexInstaller.installDexes(AppContext.application.getClassLoader(), this.pluginDir, dexFiles, true);
    }

    // Cleans up the plugin package
    protected void clean() {
        this.deleteRecursive(this.pluginDir);
    }

    // Decodes the class's string table
    static {
        String[] decoded = new String[6];
        String source = "";
        int totalLength = "".length();
        char chunkLength = ',';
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
                            key = 32;
                            break;
                        case 1:
                            key = 88;
                            break;
                        case 2:
                            key = 127;
                            break;
                        case 3:
                            key = 68;
                            break;
                        case 4:
                            key = 96;
                            break;
                        case 5:
                            key = 123;
                            break;
                        default:
                            key = 27;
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
                        dexFileName = strings[5];
                        logger = LogConfig.getTagLogger(strings[4]);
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
                        chunkLength = '\f';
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
