/*
 * Holds the single NewsRepository, built when this class is first loaded.
 */
package com.lanreza.kaman_android.education;

class NewsRepositoryHolder
{
    final static NewsRepository INSTANCE = new NewsRepository();
}
