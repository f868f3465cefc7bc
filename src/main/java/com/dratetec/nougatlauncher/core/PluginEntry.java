package com.dratetec.nougatlauncher.core;

import java.io.InputStream;

/**
 * Basic properties of a bundle and its update operation.
 *
 */
interface PluginEntry {

    long getBundleId() ;

    String getLocation() ;

    int getState();

    void update(InputStream in) throws WrappedException ;
}
