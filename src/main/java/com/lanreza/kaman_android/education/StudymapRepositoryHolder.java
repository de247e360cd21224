package com.lanreza.kaman_android.education;

/**
 * Inner holder class for studymap repository singleton
 */
class StudymapRepositoryHolder {
    /**
     * Single instance of studymap repository
     */
    final static StudymapRepository instance = new StudymapRepository();
}
