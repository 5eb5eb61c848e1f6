package com.alsalin.sdk.ui.view;

/**
 * A saved account was deleted from the drop-down; position is its row before removal.
 */
public interface OnDeletedListener {
    void onDeletedListener(int position);
}
