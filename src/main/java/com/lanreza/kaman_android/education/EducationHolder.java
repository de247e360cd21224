package com.lanreza.kaman_android.education;

/**
 * Inner holder class for education library singleton
 */
class EducationHolder {

    /**
     * Single instance of the education repository
     */
    final static EducationRepository instance = new EducationRepository();
}
