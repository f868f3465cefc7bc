/*
 * Copies an input stream into a file in 8 KB chunks and closes both streams afterwards.
 */
package com.dratetec.nougatlauncher.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes a stream into a file and closes both. */
class StreamCopier {
    static void copyStreamToFile(InputStream in, File file) throws IOException {
        // FileOutputStream empties an existing file first, so the result holds only the new bytes.
        // An empty stream leaves an empty file.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of stream, and n may be smaller than the buffer, so only
            // n bytes are written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Runs even when a read or write throws, so the streams are closed on failure as well.
            out.close();
            in.close();
        }
    }
}
