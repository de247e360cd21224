/*
 * Row data for the row_upload_avatar layout holding a user, an avatar bitmap, an upload state and
 * a listener.
 */
package com.lanreza.kaman_android.rows;

import android.graphics.Bitmap;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.models.ModelUser;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class UploadAvatarRowData extends RowHolder<UploadAvatarRowData> {
    public UploadAvatarState state;
    public UploadAvatarListener listener;
    public Bitmap avatar;

    public ModelUser user;

    public UploadAvatarRowData(ModelUser user, UploadAvatarListener listener) {
        super(0, R.layout.row_upload_avatar);
        this.user = user;
        // A new row always starts in the Choose state, with the avatar bitmap left null.
        this.state = UploadAvatarState.Choose;
        this.listener = listener;
        this.enabled = false;
    }

    @Override
    public void copyFrom(UploadAvatarRowData m) {
        this.user = m.user;
    }
}
