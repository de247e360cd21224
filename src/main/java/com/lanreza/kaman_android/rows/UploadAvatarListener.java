/*
 * Callbacks for the send and choose actions of an avatar upload row.
 */
package com.lanreza.kaman_android.rows;

public interface UploadAvatarListener {
    void onSend();

    void onChoose();
}
