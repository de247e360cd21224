/*
 * Holds the single ConversationRepository, created when this class is first loaded.
 */
package com.lanreza.kaman_android.education;

class ConversationRepositoryHolder
{
    final static ConversationRepository INSTANCE = new ConversationRepository();
}
