/*
 * Forwards a loaded list of teachers to teacher listeners under the local load request value.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.LoadRequest;
import com.lanreza.kaman_android.models.ModelUserTeacher;

import java.util.List;

class TeacherLocalCallback implements ListCallback<ModelUserTeacher> {

    final TeacherRepository controller;

    TeacherLocalCallback(TeacherRepository controller) {
        this.controller = controller;
    }

    @Override
    public void onItemsLoaded(List<ModelUserTeacher> entities) {
        // The list is sent as given, so an empty list still produces the event.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Teachers, LoadRequest.Local.getValue(), entities);
    }
}
