/*
 * States of an avatar upload row; the send click handler acts on Choose and Send only.
 */
package com.lanreza.kaman_android.rows;

public enum UploadAvatarState {
    Choose,
    Send,
    Waiting,
}
