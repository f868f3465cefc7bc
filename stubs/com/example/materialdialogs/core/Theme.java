/* Small replacement for the material-dialogs library (not served): the dialog themes. */
package com.example.materialdialogs.core;

public enum Theme {
    LIGHT
}
