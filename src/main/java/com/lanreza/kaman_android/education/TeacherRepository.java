package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.models.ModelSuccessVerb;
import com.lanreza.kaman_android.models.ModelUserTeacher;

/**
 * Repository to handle CRUD operations on teacher library
 */
public class TeacherRepository {

    private Object activeRequest;
    private String teacherFilter;

    /**
     * @return Instance of the singleton
     */
    public synchronized static TeacherRepository getInstance() {
        return TeacherControllerHolder.controller;
    }

    /**
     * Create a new Teacher repository
     */
    TeacherRepository () {
        this.teacherFilter = AppPreferences.getInstance().getTimestamp("teachers");
    }

    /**
     * Set the filter for this session
     * @param filter Filter to apply
     */
    void saveFilter(String filter) {
        this.teacherFilter = filter;
        AppPreferences.getInstance().setTimestamp("teachers", this.teacherFilter);
    }

    /**
     * Cancel any active requests
     * @param request New request to replace active one
     */
    private void replaceRequest (Object request) {
        //cancel any other requests to the repository
        if (this.activeRequest != null) {
            NetworkManager.getInstance().cancelRequests(activeRequest);
        }
        //save this request to the repository
        this.activeRequest = request;
    }

    /**
     * Start a sync session with the server
     */
    public void fetchTeachers() {
        String url = String.format("/teacher/filter/%s", this.teacherFilter);
        Object token = NetworkManager.getInstance().getWithListener(url, ModelUserTeacher[].class, null, new TeacherSyncCallback(this));
        //save the request to this repository
        replaceRequest(token);
    }

    /**
     * Load teachers from the storage library
     */
    public void loadTeachersFromDb() {
        //ask for teachers to be loaded from the database asynchronously
        String query = String.format("SELECT * FROM teachers where (view_year & %d) != 0 AND (view_field & %d) != 0 ORDER BY zorder ASC",
                UserSession.getInstance().getProfileYear(),
                UserSession.getInstance().getProfileField());
        DatabaseManager.getInstance().queryListAsync(query, new ModelUserTeacher(), new TeacherLocalCallback(this));
    }

    /**
     * Load the count of all of the badges (total updates across all teachers)
     */
    public void loadBadgeCounter () {
        //ask for badge count from storage asynchronously
        String query = String.format("SELECT sum(badge) as counter FROM teachers where (view_year & %d) != 0 AND (view_field & %d) != 0",
                UserSession.getInstance().getProfileYear(),
                UserSession.getInstance().getProfileField());
        DatabaseManager.getInstance().queryIntAsync(query, "counter", new TeacherBadgeCallback(this));
    }

    /**
     * Perform a follow / unfollow action on this teacher
     * @param teacher Teacher to follow or unfollow
     * @param flag Indication to follow or unfollow the teacher
     */
    public void setFollowed(ModelUserTeacher teacher, boolean flag) {
        //pick the action path
        String path;
        if (flag) {
            path = "/follow/";
        } else {
            path = "/unfollow/";
        }

        String url = String.format("/student/%d%s%d", UserSession.getInstance().getUser().ID, path, teacher.ID);
        NetworkManager.getInstance().put(url, null, ModelSuccessVerb.class, new TeacherFollowCallback(this, teacher, flag));
    }

    /**
     * Perform a like / unlike action on this teacher
     * @param teacher Teacher to like or unlike
     * @param flag Indication to like or unlike the teacher
     */
    public void setLiked(ModelUserTeacher teacher, boolean flag) {
        //pick the action path
        String path;
        if (flag) {
            path = "/like/";
        } else {
            path = "/unlike/";
        }

        String url = String.format("/student/%d%s%d", UserSession.getInstance().getUser().ID, path, teacher.ID);
        NetworkManager.getInstance().put(url, null, ModelSuccessVerb.class, new TeacherLikeCallback(this, teacher, flag));
    }

    /**
     * Start a background fetch of a teacher item from the server
     * @param teacher Teacher to fetch
     */
    public void fetchTeacher (ModelUserTeacher teacher) {
        String url = String.format("/teacher/%d", teacher.ID);
        Object token = NetworkManager.getInstance().getWithoutParams(url, ModelUserTeacher.class, new TeacherDetailsCallback(this, teacher));
        //save the request to this controller
        replaceRequest(token);
    }


}
