// Stand-in for the material-dialogs library the code calls by obfuscated names; it is not served.
package w;

/** The buttons of a MaterialDialog. */
public enum DialogAction {
    POSITIVE, NEGATIVE
}
