/*
 * Handles a teacher sync reply in two steps. process saves the sync time, upserts the teachers
 * into the database and collects which ones were added and which were removed. onComplete then
 * sends those two lists to teacher listeners.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.events.ResponseProcessor;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.LoadRequest;
import com.lanreza.kaman_android.images.TeacherChanges;
import com.lanreza.kaman_android.models.ModelUserTeacher;

import java.util.ArrayList;

class TeacherSyncCallback implements ResponseProcessor<ModelUserTeacher[]> {

    final TeacherRepository controller;
    /**
     * Both lists are created only in process, so onComplete depends on process having run first.
     * Otherwise they are still null when it reads them.
     */
    ArrayList<ModelUserTeacher> addedTeachers;
    ArrayList<ModelUserTeacher> removedTeachers;

    TeacherSyncCallback(TeacherRepository controller) {
        this.controller = controller;
    }

    @Override
    public ModelUserTeacher[] process(ModelUserTeacher[] object) {
        // Saves the network manager's last sync time through the repository before any rows are
        // written.
        controller.saveFilter(NetworkManager.getInstance().lastSyncTime);
        addedTeachers = new ArrayList<>();
        removedTeachers = new ArrayList<>();
        // Blocks until the upsert into the teachers table finishes, so both lists are filled
        // before this method returns the array unchanged.
        DatabaseManager.getInstance().upsertAllBlocking("teachers", null, object, addedTeachers, removedTeachers);
        return object;
    }

    @Override
    public void onComplete() {
        TeacherChanges changes = new TeacherChanges();
        // Added teachers go into the teacherChanges field and removed ones into teachers, and
        // readers of these fields must use that mapping.
        changes.teacherChanges = addedTeachers;
        changes.teachers = removedTeachers;
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Teachers, LoadRequest.Synced.getValue(), changes);
    }
}
