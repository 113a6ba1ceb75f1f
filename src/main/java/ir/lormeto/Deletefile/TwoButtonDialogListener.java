/*
 * Answers of a two-button dialog: OK with the personalized choice, or cancel.
 */
package ir.lormeto.Deletefile;

public interface TwoButtonDialogListener {
    void onOk(boolean personalized);

    void onCancel();
}
