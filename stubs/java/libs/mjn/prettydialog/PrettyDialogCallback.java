package libs.mjn.prettydialog;

/** Stand-in for the PrettyDialog library (not served by any registry): a button's action. */
public interface PrettyDialogCallback {
    void onClick();
}
