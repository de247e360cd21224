/*
 * Mirrors the relation block received as JSON between the current user and another user. Liked and
 * Followed hold the server's counters as sent, while each is-method tests one RelationFlag bit in
 * Flags and ignores the two counters.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.types.RelationFlag;

public class ModelRelations {
    @SerializedName("liked")
    public int Liked = 0;

    @SerializedName("following")
    public int Followed = 0;

    @SerializedName("flags")
    public int Flags = 0;

    /**
     * Nonzero when the Liked bit is set in Flags, whatever the Liked field holds.
     */
    public boolean isLiked() {
        return (Flags & RelationFlag.Liked.getValue()) != 0;
    }

    public boolean isFollowing() {
        return (Flags & RelationFlag.Following.getValue()) != 0;
    }

    public boolean isFriend() {
        return (Flags & RelationFlag.Firend.getValue()) != 0;
    }

    public boolean isFriendRequested() {
        return (Flags & RelationFlag.FriendRequested.getValue()) != 0;
    }

    public boolean isPartner() {
        return (Flags & RelationFlag.Partner.getValue()) != 0;
    }
}
