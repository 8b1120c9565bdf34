/*
 * A two-way callback handed to Utility popups, as MainScreen does for the privacy policy.
 */
package it.ralvaren.synonymsantonyms.interfaces;

/**
 * Answer of a popup: onConfirm for its confirm button, onCancel for its cancel button or close
 * icon.
 */
public interface IConfirmListener {
    void onConfirm();

    void onCancel();
}
