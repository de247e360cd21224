/*
 * Reads stored conversations page by page with hand-built SQL, and sends new text or file messages
 * to the server. Each load method computes a LIMIT clause from its page index and filters by a
 * message kind flag. It then passes the query to DatabaseManager with a callback that receives the
 * page index and house id. The send methods build a path with buildConversationUrl and form fields
 * with buildMessageParams, and hand both to NetworkManager. They return the new local conversation
 * object at once. A single shared instance comes from a holder class.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.types.MessageFlags;
import com.lanreza.kaman_android.models.ModelConversation;
import com.lanreza.kaman_android.models.ModelDevice;

import java.io.File;
import java.util.HashMap;

public class ConversationRepository {

    public static synchronized ConversationRepository getInstance() {
        return ConversationRepositoryHolder.INSTANCE;
    }

    ConversationRepository() {
    }

    // Conversation
    // ------------

    // Stored conversations are queried from the local database page by page;
    // the callbacks handle the results.

    public void loadRoomConversations(int houseId, int lastId) {
        // lastId is a page index. For example, lastId 2 gives the LIMIT text "20, 10".
        int offset = 10;
        int firstId = lastId * offset;

        String offsetText = String.format("%d, %d", firstId, offset);

        // Only top-level rows with flag bit 4 clear and the Room bit set match, newest id first,
        // so page 0 holds the latest ten.
        String query = String.format("SELECT * FROM conversations WHERE receiver_id = %d" +
                " AND (flags & 4) = 0 AND (flags & %d) != 0 AND reply_id = 0 ORDER BY id" +
                " DESC LIMIT %s", houseId, MessageFlags.Room.getValue(), offsetText);

        DatabaseManager.getInstance().queryListAsync(query, new ModelConversation(),
                new ConversationLoadCallback(this, lastId, houseId));
    }

    /**
     * Uses the same paging and filters as loadRoomConversations except for the Global bit, and
     * sends the results to ConversationLocalLoader.
     */
    public void loadGlobalConversations(int houseId, int lastId) {
        int offset = 10;
        int firstId = lastId * offset;

        String offsetText = String.format("%d, %d", firstId, offset);

        String query = String.format("SELECT * FROM conversations WHERE receiver_id = %d" +
                " AND (flags & 4) = 0 AND (flags & %d) != 0 AND reply_id = 0 ORDER BY id" +
                " DESC LIMIT %s", houseId, MessageFlags.Global.getValue(), offsetText);

        DatabaseManager.getInstance().queryListAsync(query, new ModelConversation(),
                new ConversationLocalLoader(this, lastId, houseId));
    }

    /**
     * Unlike the room and global loads, this does not filter on reply_id. It also builds a server
     * path ending in timestamp/ alongside the query and hands that path to ConversationPageLoader.
     */
    public void loadPrivateConversations(int houseId, int lastId) {
        int offset = 10;
        int firstId = lastId * offset;

        String offsetText = String.format("%d, %d", firstId, offset);

        String query, timestamp;

        // Signed in users are matched by their user id, others by the
        // device UID of the offline device.
        if(UserSession.getInstance().isLoggedIn()) {
            int userId = UserSession.getInstance().getUser().ID;
            query = String.format("SELECT * FROM conversations WHERE" +
                    " ((sender_id = %d AND receiver_id = %d) OR (receiver_id = %d AND sender_id = %d))" +
                    " AND (flags & %d) != 0 AND (flags & 4) = 0 ORDER BY id DESC LIMIT %s", userId, houseId,
                    userId, houseId, MessageFlags.Private.getValue(), offsetText);

            // For user 7 and house 3 the path is /conversation/7/with/3/timestamp/.
            timestamp = String.format("/conversation/%d/with/%d/timestamp/", userId, houseId);
        } else {
            String deviceId = ModelDevice.getOfflineDevice().DeviceUID;
            // Offline, houseId is not part of the query, so every private message to or from this
            // device matches.
            query = String.format("SELECT * FROM conversations WHERE (sender_device_uid = '%s' OR receiver_device_uid = '%s')" +
                    " AND (flags & %d) != 0 AND (flags & 4) = 0 ORDER BY id DESC LIMIT %s", deviceId, deviceId,
                    MessageFlags.Private.getValue(), offsetText);

            timestamp = String.format("/conversation/anonymous/%s/all/timestamp/", deviceId);
        }

        DatabaseManager.getInstance().queryListAsync(query, new ModelConversation(),
                new ConversationPageLoader(this, lastId, timestamp, houseId));
    }

    /**
     * The returned object exists before the server answers, and MessageSendCallback is handed that
     * same object.
     */
    public ModelConversation sendMessage(String text, int houseId, boolean isGlobal) {
        ModelConversation conversation = new ModelConversation(text);
        String url = buildConversationUrl(null, houseId, isGlobal);
        HashMap<String, String> postParams = buildMessageParams(text, false);
        NetworkManager.getInstance().post(url, postParams, ModelConversation.class,
                new MessageSendCallback(this, conversation));
        return conversation;
    }

    /**
     * The file goes through NetworkManager.download with the Image flag in the form fields, and
     * MessageSendNotifier gets the returned object.
     */
    public ModelConversation sendFileMessage(File filePath, int houseId, boolean isGlobal) {
        ModelConversation conversation = new ModelConversation(true);

        NetworkManager.getInstance().download(buildConversationUrl(null, houseId, isGlobal),
                filePath, ModelConversation.class,
                buildMessageParams("", true), new MessageSendNotifier(this, conversation));
        return conversation;
    }

    /**
     * Signed in as user 7, house 3 with global set gives /conversation/7/to/3/global. An offline
     * device with UID abc gives /conversation/anonymous/abc/to/3 with no suffix. Any non-null
     * keyPass also drops the suffix and replaces the /to/ segment.
     */
    protected String buildConversationUrl(String keyPass, int houseId, boolean isGlobal) {
        String res;

        boolean isAnonymous = false;
        if (UserSession.getInstance().isLoggedIn()) {
            res = String.format("%s%d", "/conversation/",
                    UserSession.getInstance().getUser().ID);
        } else {
            res = String.format("%sanonymous/%s", "/conversation/",
                    ModelDevice.getOfflineDevice().DeviceUID);
            isAnonymous = true;
        }

        if (keyPass != null) {
            res = String.format("%s/anonymous/%s", res, keyPass);
            isAnonymous = true;
        } else res = String.format("%s/to/%d", res, houseId);

        if (!isAnonymous)
            if (isGlobal)
                res = String.format("%s/global", res);
            else
                res = String.format("%s/private", res);

        return res;
    }

    /**
     * A null message leaves the message field out; flags is 0 for text and the Image flag value
     * for files.
     */
    protected HashMap<String, String> buildMessageParams(String message, boolean isImage) {
        HashMap<String, String> params = new HashMap<>();

        if (message != null) params.put("message", message);

        if (isImage) {
            params.put("flags", String.valueOf(MessageFlags.Image.getValue()));
        } else params.put("flags", "0");

        return params;
    }
}
