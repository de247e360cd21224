/*
 * Records a follow or unfollow on a teacher after the server accepts it, and tells teacher
 * listeners in both the success and failure cases.
 */
package com.lanreza.kaman_android.education;

import android.util.Log;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.LoadRequest;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelSuccessVerb;
import com.lanreza.kaman_android.models.ModelUserTeacher;

class TeacherFollowCallback implements ResponseListener<ModelSuccessVerb> {

    final TeacherRepository controller;
    final ModelUserTeacher teacher;
    /**
     * The requested state: true for follow and false for unfollow.
     */
    final boolean followed;

    TeacherFollowCallback(TeacherRepository controller, ModelUserTeacher teacher, boolean followed) {
        this.controller = controller;
        this.teacher = teacher;
        this.followed = followed;
    }

    @Override
    public void onSuccess(ModelSuccessVerb object) {
        // The relation is stored as an int flag, so true becomes 1 and false becomes 0. It is set
        // only after the server confirms the change.
        teacher.Relations.Followed = followed ? 1 : 0;
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Teachers, LoadRequest.ToggleFollow.getValue(), teacher);
    }

    @Override
    public void onError(ModelError error) {
        // On failure the flag keeps its earlier value, and the teacher is still sent under the
        // same event, so listeners receive the unchanged state.
        Log.e("Nemo", String.format("Failed updating teacher follow status: %s", error.getMessage()));
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Teachers, LoadRequest.ToggleFollow.getValue(), teacher);
    }
}
