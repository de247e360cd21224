/*
 * Singleton that supplies avatar and conversation-attachment bitmaps. A lookup tries memory first,
 * then a file recorded in mediaFilenames, and otherwise starts a network load through
 * NetworkManager. That load's MediaImageCallback saves the file, records it in the medias table
 * and notifies Image listeners. init must run before any other call, because the caches, maps and
 * context are created only there.
 */
package com.lanreza.kaman_android.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.types.MediaType;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.models.ModelDevice;
import com.lanreza.kaman_android.models.ModelMediaStorage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaCache {
    protected LruCache<String, Bitmap> mediaCache;
    protected LruCache<String, Bitmap> avatarCache;
    /**
     * Maps media keys such as "u42" (avatar of user 42) or "i7" (attachment 7) to saved filenames;
     * it is filled asynchronously from the medias table.
     */
    protected HashMap<String, String> mediaFilenames;
    /**
     * Keys with a network load in flight, so the same key is not requested twice;
     * MediaImageCallback removes them when the load ends.
     */
    protected ArrayList<String> loadingKeys;

    public static synchronized MediaCache getInstance() {
        return MediaCacheHolder.instance;
    }

    protected Context context;

    MediaCache() {

    }

    public void init(Context context) {
        // Later calls only swap the context and keep the existing caches and filename map.
        if (this.context != null) {
            this.context = context;
            return;
        }
        this.context = context;
        // Sizes are in kilobytes to match the sizeOf overrides: with a 64 MB heap limit, maxSize
        // is 65536 and each cache gets 8192.
        final int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxSize / 8;
        mediaCache = new MediaLruCache(this, cacheSize);
        avatarCache = new AvatarLruCache(this, cacheSize);
        loadingKeys = new ArrayList<String>();
        mediaFilenames = new HashMap<String, String>();
        // Until this query delivers its rows, getAvatar and getConversationMedia find no filenames
        // and go to the network.
        DatabaseManager.getInstance().queryListAsync("SELECT * FROM medias", new ModelMediaStorage(), new MediaStorageLoader(this));
    }

    /**
     * Key must name a public static int field of R.drawable; any lookup or decode failure
     * is logged and yields null. Only non-null bitmaps are cached.
     */
    public Bitmap getResourceBitmap(String key) {
        Bitmap result = null;
        if (key != null) {
            result = mediaCache.get(key);
            if (result == null) {
                try {
                    Field f = R.drawable.class.getField(key);
                    int drawableId = f.getInt(null);
                    result = BitmapFactory.decodeResource(this.context.getResources(), drawableId, null);
                } catch (Exception e) {
                    Log.e("Nemo", "Could not find bitmap: " + e.getLocalizedMessage());
                } finally {
                    if (result != null)
                        mediaCache.put(key, result);
                }
            }
        }
        return result;
    }

    public void clearMediaCache() {
        mediaCache.evictAll();
    }

    public void clearAvatarCache() {
        avatarCache.evictAll();
    }

    protected void fetchAvatar(int userID) {
        // For user 42 the key is "u42" and the path /avatar/user/42, which loadImage prefixes with
        // the API base URL.
        fetchMedia(String.format("/avatar/user/%d", userID), avatarCache, String.format("u%d", userID), MediaType.Avatar);
    }

    protected void fetchConversationMedia(int attachmentID) {
        String mediaUrl = "";
        // Logged-in users fetch through their user ID; otherwise the path uses the offline device
        // UID.
        if (UserSession.getInstance().isLoggedIn()) {
            mediaUrl = String.format("/conversation/%s/attachment/%d", UserSession.getInstance().getUser().ID, attachmentID);
        } else {
            mediaUrl = String.format("/conversation/anonymous/%s/attachment/%d", String.format("%s", ModelDevice.getOfflineDevice().DeviceUID), attachmentID);
        }
        // Attachments pass no memory cache, so here they are kept only as saved files.
        fetchMedia(mediaUrl, null, String.format("i%d", attachmentID), MediaType.ConversationMedia);
    }

    public void refreshAvatar(int userID) {
        fetchAvatar(userID);
    }

    public Bitmap getAvatar(int userID) {
        String key = String.format("u%d", userID);
        Bitmap result = avatarCache.get(key);
        // Order: memory, then the saved file (cached on success), then a network load with the
        // placeholder returned meanwhile; the AvatarFetched event tells listeners when the real
        // bitmap arrives.
        if (result == null) {
            String filename = this.mediaFilenames.get(key);
            if (filename != null) {
                result = StorageManager.getInstance().loadBitmap(filename);
                if (result != null) {
                    avatarCache.put(key, result);
                } else {
                    fetchAvatar(userID);
                    // The placeholder is not stored under the user's key here, so later calls keep
                    // asking, and loadingKeys prevents a second load.
                    result = getResourceBitmap("teacher_avatar_placeholder");
                }
            } else {
                fetchAvatar(userID);
                result = getResourceBitmap("teacher_avatar_placeholder");
            }
        }
        return result;
    }

    public Bitmap getConversationMedia(int attachmentID) {
        Bitmap result = null;
        String key = String.format("i%d", attachmentID);
        String filename = this.mediaFilenames.get(key);
        // Returns null rather than a placeholder while the attachment is missing;
        // ConversationMediaFetched signals its arrival.
        if (filename != null) {
            result = StorageManager.getInstance().loadBitmap(filename);
            if (result == null) {
                fetchConversationMedia(attachmentID);
            }
        } else {
            fetchConversationMedia(attachmentID);
        }
        return result;
    }

    public Bitmap getPlaceholder() {
        return getResourceBitmap("teacher_avatar_placeholder");
    }

    public boolean isPlaceholder(Bitmap bitmap) {
        return getResourceBitmap("teacher_avatar_placeholder").equals(bitmap);
    }

    public void removeAvatar(int userID) {
        removeMedia(String.format("u%d", userID));
    }

    /**
     * Removes the database row, the avatarCache entry and the filename mapping; mediaCache and the
     * saved file are not touched here.
     */
    public void removeMedia(String key) {
        String sql = String.format("DELETE FROM medias WHERE media_key = '%s'", key);
        DatabaseManager.getInstance().executeSqlAsync(sql);
        avatarCache.remove(key);
        this.mediaFilenames.remove(key);
    }

    protected void fetchMedia(String mediaUrl, LruCache<String, Bitmap> cache, String key, MediaType mediaKind) {
        // A repeated request only logs; the caller learns the result from the listener event fired
        // by the first load.
        if (loadingKeys.contains(key)) {
            Log.d("Nemo", "Media with key: " + key + " is already in loading progress, waiting for result...");
        } else {
            loadingKeys.add(key);
            NetworkManager.getInstance().loadImage(mediaUrl, null, new MediaImageCallback(this, key, cache, mediaKind));
        }
    }
}
