package com.dratetec.nougatlauncher.core;

import android.app.Application;
import android.content.res.Resources;

/** The host application and the resources that its activities get. */
class AppContext {
    static Application application;
    static Resources resources;
}
