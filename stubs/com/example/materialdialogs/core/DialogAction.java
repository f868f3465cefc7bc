/* Small replacement for the material-dialogs library (not served): the dialog's buttons. */
package com.example.materialdialogs.core;

public enum DialogAction {
    POSITIVE
}
