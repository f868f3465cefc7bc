/*
 * Contract for a bundle's stored archive: reading asset and non-asset entries, creating and
 * returning revisions, tracking dex optimization, and removing or closing the storage.
 */
package com.dratetec.nougatlauncher.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Storage of a bundle's archive and its revisions.
 *
 */
interface BundleArchive {

    InputStream openAssetInputStream(String filename) throws IOException;

    InputStream openNonAssetInputStream(String filename) throws IOException;

    File getArchiveFile();

    BundleRevision newRevision(File revisionDir, InputStream in) throws IOException;

    BundleRevision getCurrentRevision();

    boolean isDexOpted() ;

    boolean isBundleInstalled();

    void optDexFile() throws Exception;

    void purge() throws Exception;

    void close();
}
