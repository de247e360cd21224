/*
 * Disabled profile title row model holding a user, a label, an optional avatar bitmap and a weakly
 * held listener.
 */
package com.lanreza.kaman_android.rows;

import android.graphics.Bitmap;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.models.ModelUser;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.lang.ref.WeakReference;

public class ProfileTitleModel extends RowHolder<ProfileTitleModel> {


    public String label;
    public ModelUser user;
    /**
     * A weak reference does not keep the listener reachable, so once it is collected taps are
     * ignored; a null listener yields a reference whose get() returns null.
     */
    public WeakReference<ProfileTitleListener> listenerRef ;
    /**
     * Left null by the constructor and only set by other code.
     */
    public Bitmap avatar;

    public ProfileTitleModel(ModelUser user,String label, ProfileTitleListener listener) {
        super(0, R.layout.row_profile_title);
        this.user = user;
        this.label = label;
        listenerRef = new WeakReference<ProfileTitleListener>(listener);
        this.enabled = false;
    }

    @Override
    public void copyFrom(ProfileTitleModel object) {

    }
}
