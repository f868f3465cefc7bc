/*
 * Represents one stored revision of a bundle: a directory holding the archive file and a manifest
 * whose only content is one UTF string, the revision id. One constructor reloads an existing
 * revision by reading that manifest. The other copies a stream into the archive, sets the initial
 * id and writes the manifest. Entries inside the archive are read through a fresh AssetManager
 * with the archive path added by reflection, and dex loading goes through DexInstaller with the
 * application class loader. Static helpers such as openAssetOf and installDexOf let the rest of
 * the package reach the private instance methods.
 */
package com.dratetec.nougatlauncher.core;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * A single revision of a bundle: its directory, the archive file stored in it
 * and a manifest file holding the revision id.
 *
 */
class BundleRevision {
    
    /**
     * Eleven slots filled from two packed tables; the named constants below take slots 4 to 6 and
     * the logger tag takes slot 10.
     */
    private static final String[] strings;
    static final String sarchiveName;
    static final String sinitialRevision;
    static final String sdexOptMarkerName;
    final static Logger logger;

    /**
     * Supplied by the caller; it is never written to the manifest, which holds only the revision
     * id.
     */
    private final long revision;
    private File directory;
    private String revisionId;
    private File archiveFile;

    // Decodes the string table: each entry is XOR-ed with a 7-byte key and prefixed by its length.
    static {
        String[] packed = {"", ""};
        // Length of the first entry of each packed table; later entries carry their own length
        // char.
        char[] firstLength = {4, 23};
        String[] strs = new String[11];
        int rix = 0;
        // rix is not reset between the tables, so the second table's entries follow the first's in
        // strs.
        for (int part = 0; part < packed.length; part++) {
            String str = packed[part];
            int total = str.length();
            int lix = 0;
            int delta = firstLength[part];
            while (true) {
                char[] ca = str.substring(lix, lix + delta).toCharArray();
                for (int ix = 0; ix < ca.length; ix++) {
                    int key = (0 == (ix%7) ? 40 : (1 == (ix%7) ? 11 : (2 == (ix%7) ? 69
                                            : (3 == (ix%7) ? 78 : (4 == (ix%7) ? 116 : (5 == (ix%7) ? 122 : 28))))) );
                    ca[ix] = (char) (((int)ca[ix]) ^ key);
                }
                strs[rix++] = new String( ca ).intern();
                lix += delta;
                if (lix >= total) break;
                delta = str.charAt(lix);
                lix += 1;
            }
        }
        strings = strs;
        sarchiveName = strs[4];
        sinitialRevision = strs[5];
        sdexOptMarkerName = strs[6];
        logger = LogConfig.getTagLogger(strs[10]);
    }

    BundleRevision(long revision, File dir) throws IOException {
        // The manifest must already exist. Only the revision id is read from it, and the revision
        // number is kept as passed.
        File manifestFile = new File(dir, strings[0]);
        if (!manifestFile.exists()) {
            throw new IOException(strings[3] + dir.getAbsolutePath());
        }
        DataInputStream in = new DataInputStream(new FileInputStream(manifestFile));
        try {
            this.revisionId = in.readUTF();
        } finally {
            in.close();
        }
        this.revision = revision;
        this.directory = dir;
        if (!this.directory.exists()) {
            this.directory.mkdirs();
        }
        this.archiveFile = new File(dir, sarchiveName);
    }

    BundleRevision(long revision, File dir, InputStream inputStream) throws IOException {
        this.revision = revision;
        this.directory = dir;
        if (!this.directory.exists()) {
            this.directory.mkdirs();
        }
        // The manifest is written after the copy, so if copying throws no manifest exists and the
        // reloading constructor will reject this directory.
        revisionId = sinitialRevision;
        archiveFile = new File(dir, sarchiveName);
        StreamCopier.copyStreamToFile(inputStream, archiveFile);
        writeManifest();
    }

    static File archiveFileOf(BundleRevision bundleRevision) {
        return bundleRevision.getArchiveFile();
    }

    static InputStream openAssetOf(BundleRevision bundleRevision, String name) throws IOException {
        return bundleRevision.openAsset(name);
    }

    private InputStream openAsset(String name) throws IOException {
        AssetManager assetManager = null;
        try {
            // A fresh AssetManager per call holds only this archive.
            assetManager = AssetManager.class.newInstance();
            // The add-path call returns a cookie, and zero means the archive was not added. In
            // that case null is returned, and reflection failures are printed and also give null.
            if (((Integer)LauncherHooks.assetPathMethod.invoke(assetManager, new Object[]{archiveFile.getAbsolutePath()})) != 0) {
                return assetManager.open(name);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Check the validation of the zipped archive file */
    private boolean isZipValid(File zippedFile) { 
        // Opening the file as a ZipFile checks that it can be parsed as a zip, and it is closed at
        // once; ZipException is an IOException subtype, so it is caught before the general
        // IOException.
        try {
            ZipFile zipFile = new ZipFile(zippedFile);
            try {
                zipFile.close();
                return true;
            } catch (IOException e) {
                logger.log(strings[2] + zippedFile.getAbsolutePath(), LogLevel.ERROR, e);
            }
        } catch (ZipException e) {
            logger.log(strings[8] + zippedFile.getAbsolutePath() + strings[1], LogLevel.ERROR, e);
        } catch (IOException e) {
            logger.log(strings[7] + zippedFile.getAbsolutePath(), LogLevel.ERROR, e);
        }
        return false;
    }

    static InputStream openNonAssetOf(BundleRevision bundleRevision, String name) throws IOException {
        return bundleRevision.openNonAsset(name);
    }

    /**
     * Opens a non-asset file of the archive.
     * 
     * @param name the non asset path
     * @return the InputStream instance of the non asset file, or null when the archive
     *         could not be added or the reflective call failed
     * @throws IOException when the file cannot be opened
     */
    private InputStream openNonAsset(String name) throws IOException {
        AssetManager assetManager = null;
        try {
            assetManager = AssetManager.class.newInstance();
            // The cookie for the added archive is passed to openNonAssetFd so the name is looked
            // up in that archive.
            int cookie = (int) LauncherHooks.assetPathMethod.invoke(assetManager, new Object[]{archiveFile.getAbsolutePath()});
            if (cookie != 0) {
                return assetManager.openNonAssetFd(cookie, name).createInputStream();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * Check the validation of the zipped archive file
     */
    static boolean hasValidArchiveOf(BundleRevision bundleRevision) {
        return bundleRevision.hasValidArchive();
    }

    private File getDirectory() {
        return directory;
    }

    static boolean isDexOptedOf(BundleRevision bundleRevision) {
        return bundleRevision.isDexOpted();
    }

    private File getArchiveFile() {
        return archiveFile;
    }

    static void installDexOf(BundleRevision bundleRevision) throws Exception {
        bundleRevision.installDex();
    }

    static File directoryOf(BundleRevision bundleRevision) {
        return bundleRevision.getDirectory();
    }

    private boolean isDexOpted() {
        // Dex optimization is recorded only by whether the marker file exists in the revision
        // directory; its contents are not read.
        return new File(directory, strings[6]).exists();
    }

    private boolean hasValidArchive() {
        // A missing archive counts as invalid without any attempt to open it.
        return archiveFile.exists() ? isZipValid(archiveFile) : false ;
    }

    private void installDex() throws Exception {
        List<File> archiveFile = new ArrayList<File>();
        archiveFile.add(this.archiveFile);
        // The archive is wrapped in a one-item list because DexInstaller.install takes a list of
        // files; the revision directory is passed along with it.
        DexInstaller.install(AppContext.application.getClassLoader(), directory, archiveFile, false);
    }

    void writeManifest() throws IOException {
        File manifestFile = new File(directory, strings[0]);
        DataOutputStream out = null;
        try {
            // Recreates the parent directory in case it no longer exists when the manifest is
            // rewritten.
            if (!manifestFile.getParentFile().exists()) {
                manifestFile.getParentFile().mkdirs();
            }
            out = new DataOutputStream(new FileOutputStream(manifestFile));
            out.writeUTF(revisionId);
            out.flush();
        } catch (IOException e) {
            // Any write failure is rethrown as a new IOException whose message names the manifest
            // path.
            throw new IOException( strings[9] + manifestFile.getAbsolutePath());
        } finally {
            if (null != out) {
                out.close();
            }
        }
    }

    protected long getRevision() {
        return revision;
    }
}
