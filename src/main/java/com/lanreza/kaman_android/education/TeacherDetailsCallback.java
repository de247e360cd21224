/*
 * Refreshes a teacher object from its detail reply and tells teacher listeners, sending that same
 * teacher whether or not the fetch worked.
 */
package com.lanreza.kaman_android.education;

import android.util.Log;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.LoadRequest;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelUserTeacher;

class TeacherDetailsCallback implements ResponseListener<ModelUserTeacher> {

    final TeacherRepository controller;
    final ModelUserTeacher teacher;

    TeacherDetailsCallback(TeacherRepository controller, ModelUserTeacher teacher) {
        this.controller = controller;
        this.teacher = teacher;
    }

    @Override
    public void onSuccess(ModelUserTeacher object) {
        // The reply is applied to the teacher passed in at construction, so any code holding that
        // object sees the new details.
        teacher.ApplyUpdatesFromModel(object);
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Teachers, LoadRequest.Details.getValue(), teacher);
    }

    @Override
    public void onError(ModelError error) {
        // On error the failure is logged and the unchanged teacher is still sent under the same
        // event, so the event alone doesn't show whether the details were refreshed.
        Log.e("Nemo", String.format("Failed updating teacher details: %s", error.getMessage()));
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Teachers, LoadRequest.Details.getValue(), teacher);
    }
}
