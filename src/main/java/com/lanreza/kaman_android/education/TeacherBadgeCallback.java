/*
 * Forwards a number it receives to teacher listeners as a badge load event.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.IntCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.LoadRequest;

class TeacherBadgeCallback implements IntCallback {

    final TeacherRepository controller;

    TeacherBadgeCallback(TeacherRepository controller) {
        this.controller = controller;
    }

    @Override
    public void onIndexSelected(int number) {
        // The number is boxed and sent as the payload under the badge load request value.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Teachers, LoadRequest.Badge.getValue(), number);
    }
}
