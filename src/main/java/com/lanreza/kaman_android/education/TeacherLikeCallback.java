/*
 * Records a like or unlike on a teacher after the server accepts it, and tells teacher listeners
 * in both the success and failure cases.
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

class TeacherLikeCallback implements ResponseListener<ModelSuccessVerb> {

    final TeacherRepository controller;
    final ModelUserTeacher teacher;
    /**
     * The requested state: true for like and false for unlike.
     */
    final boolean liked;

    TeacherLikeCallback(TeacherRepository controller, ModelUserTeacher teacher, boolean liked) {
        this.controller = controller;
        this.teacher = teacher;
        this.liked = liked;
    }

    @Override
    public void onSuccess(ModelSuccessVerb object) {
        // Stored as an int flag, so true becomes 1 and false becomes 0. It is written only after
        // the server confirms the change.
        teacher.Relations.Liked = liked ? 1 : 0;
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Teachers, LoadRequest.ToggleLike.getValue(), teacher);
    }

    @Override
    public void onError(ModelError error) {
        // On failure the flag keeps its earlier value, and the same event still carries the
        // teacher, so listeners receive the unchanged state.
        Log.e("Nemo", String.format("Failed updating teacher like status: %s", error.getMessage()));
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Teachers, LoadRequest.ToggleLike.getValue(), teacher);
    }
}
