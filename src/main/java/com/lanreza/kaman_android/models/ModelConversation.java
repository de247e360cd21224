/*
 * Represents one chat message, filled either by Gson through the SerializedName fields or from a
 * conversations table row. It is written back through the insert and update statements, whose
 * placeholder order the bind methods must mirror. Sender and receiver are described twice: numeric
 * ids plus optional person names for logged-in users, and device objects for the offline device.
 * Display helpers decode bit flags, convert CreatedAt to a Persian display date and decide
 * ownership against UserSession or the offline ModelDevice, caching the last two results in
 * private fields.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.dialog.PersianDateConverter;
import com.lanreza.kaman_android.core.events.DbEntity;
import com.lanreza.kaman_android.core.types.MessageFlags;
import com.lanreza.kaman_android.education.UserSession;

public class ModelConversation extends ModelCore<ModelConversation> implements DbEntity<ModelConversation>{

    @SerializedName("message")
    public String Message;

    @SerializedName("sender_id")
    public int SenderID;

    @SerializedName("receiver_id")
    public int ReceiverID;

    @SerializedName("reply_id")
    public int ReplyID;

    @SerializedName("created_at")
    public String CreatedAt;

    @SerializedName("flags")
    public int Flags;

    @SerializedName("sender")
    public ConversationPersonModel Sender;

    @SerializedName("sender_device")
    public ConversationDeviceModel SenderDevice;

    @SerializedName("receiver")
    public ConversationPersonModel Receiver;

    @SerializedName("receiver_device")
    public ConversationDeviceModel ReceiverDevice;

    /**
     * Client-side state with no JSON key and no table column; the message constructor is what sets
     * isSending.
     */
    public boolean isSending = false;
    public boolean isFailed = false;

    /**
     * Lazy caches: mPersianCreatedAt is filled by getPersianDate, and isMyMessage is valid only
     * once isMyMessageCalculated is true.
     */
    private String mPersianCreatedAt;
    private boolean isMyMessageCalculated = false;
    private boolean isMyMessage = false;

    public class ConversationPersonModel{
        @SerializedName("firstname")
        public String Firstname;

        @SerializedName("lastname")
        public String Lastname;

        public String Fullname;

        /**
         * Builds and caches "Firstname Lastname" on the first call; rows loaded from the database
         * set Fullname directly, so no formatting happens for them. String.format writes a null
         * part as the text null, so the result is never null once built.
         */
        public String getFullname(){
            if( Fullname == null ){
                Fullname = String.format("%s %s", Firstname, Lastname);
            }
            return Fullname;
        }
    }

    public class ConversationDeviceModel{
        @SerializedName("id")
        public int ID;

        @SerializedName("duid")
        public String DeviceUID;
    }


    public ModelConversation(){}

    /**
     * Passing true sets Flags to exactly the Image bit; false leaves Flags at 0.
     */
    public ModelConversation(boolean image){
        if( image ){
            Flags = MessageFlags.Image.getValue();
        }
    }

    /**
     * Builds an outgoing message: a logged-in user is identified by user ID and student names,
     * otherwise the offline device supplies the device UID and key; isSending is set in both
     * cases.
     */
    public ModelConversation(String message){
        Message = message;
        if( UserSession.getInstance().isLoggedIn() ){
            SenderID = UserSession.getInstance().getUser().ID;
            Sender = new ConversationPersonModel();
            Sender.Firstname = UserSession.getInstance().getUser().Student.Firstname;
            Sender.Lastname = UserSession.getInstance().getUser().Student.Lastname;
        }
        else{
            SenderDevice = new ConversationDeviceModel();
            SenderDevice.DeviceUID = ModelDevice.getOfflineDevice().DeviceUID;
            SenderDevice.ID = ModelDevice.getOfflineDevice().ID;
        }
        isSending = true;
    }

    /**
     * Converts CreatedAt once and reuses the result, so a later change to CreatedAt is not
     * reflected.
     */
    public String getPersianDate(){
        if( mPersianCreatedAt == null ){
            mPersianCreatedAt = PersianDateConverter.getInstance().toDisplayDate(CreatedAt);
        }
        return mPersianCreatedAt;
    }

    /**
     * Each test masks one bit, so flags combine: with both the Image and Seen bits set,
     * isMediaMessage and isSeen both return true.
     */
    public boolean isMediaMessage(){
        return (Flags & MessageFlags.Image.getValue()) != 0;
    }

    public boolean isSeen(){
        return (Flags & MessageFlags.Seen.getValue()) != 0;
    }

    public boolean isDeleted(){
        return (Flags & MessageFlags.Deleted.getValue()) != 0;
    }

    /**
     * Computed once and cached: a logged-in user owns messages whose SenderID equals the user ID,
     * while offline ownership compares device UIDs, and a message without SenderDevice is not
     * owned. A later login or logout does not recompute it.
     */
    public boolean isMyMessage(){
        if( !isMyMessageCalculated ){
            isMyMessageCalculated = true;
            if( UserSession.getInstance().isLoggedIn() ) {
                isMyMessage = UserSession.getInstance().getUser().ID == SenderID;
            }
            else{
                if( SenderDevice != null) {
                    isMyMessage = ModelDevice.getOfflineDevice().DeviceUID.equals(SenderDevice.DeviceUID);
                }
                else{
                    isMyMessage = false;
                }
            }
        }
        return isMyMessage;
    }



    @Override
    public ModelConversation newInstance() {
        return new ModelConversation();
    }

    @Override
    public int getIndexValue() {
        return ID;
    }

    /**
     * Columns are looked up by name, so the SELECT column order does not matter; device and person
     * objects are created only when their uid or name column is non-null, otherwise those fields
     * stay null.
     */
    @Override
    public void extractDataFromCursor(Cursor cursor) {
        SenderID = cursor.getInt(cursor.getColumnIndex("sender_id"));
        ReceiverID = cursor.getInt(cursor.getColumnIndex("receiver_id"));
        String senderDeviceUid = cursor.getString(cursor.getColumnIndex("sender_device_uid"));
        String receiverDeviceUid = cursor.getString(cursor.getColumnIndex("receiver_device_uid"));
        if( senderDeviceUid != null ){
            SenderDevice = new ConversationDeviceModel();
            SenderDevice.DeviceUID = senderDeviceUid;
            SenderDevice.ID = cursor.getInt(cursor.getColumnIndex("sender_device_key"));
        }
        if( receiverDeviceUid != null ){
            ReceiverDevice = new ConversationDeviceModel();
            ReceiverDevice.DeviceUID = receiverDeviceUid;
            ReceiverDevice.ID = cursor.getInt(cursor.getColumnIndex("receiver_device_key"));
        }
        String sender = cursor.getString(cursor.getColumnIndex("sender_name"));
        String receiver = cursor.getString(cursor.getColumnIndex("receiver_name"));
        if( sender != null ){
            Sender = new ConversationPersonModel();
            // Stored as a finished full name, so getFullname returns it without needing the first
            // and last parts.
            Sender.Fullname = sender;
        }
        if( receiver != null ) {
            Receiver = new ConversationPersonModel();
            Receiver.Fullname = receiver;
        }
        Flags = cursor.getInt(cursor.getColumnIndex("flags"));
        Message = cursor.getString(cursor.getColumnIndex("message"));
        ID = cursor.getInt(cursor.getColumnIndex("id"));
        ReplyID = cursor.getInt(cursor.getColumnIndex("reply_id"));
        CreatedAt = cursor.getString(cursor.getColumnIndex("created_at"));
    }

    /**
     * Positions follow getInsertStatement's column list, where id is 11 and the device keys come
     * last as 12 and 13. Message and CreatedAt go through bindString, which rejects null, so both
     * must be set.
     */
    @Override
    public void bindInsertValuesToStatement(SQLiteStatement statement) {
        statement.bindLong(1, SenderID);
        statement.bindLong(2, ReceiverID);
        // A device is stored only with its UID; without one, both the UID and the key columns
        // become NULL.
        if( SenderDevice != null && SenderDevice.DeviceUID != null ){
            statement.bindString(3, SenderDevice.DeviceUID);
            statement.bindLong(12, SenderDevice.ID);
        }
        else{
            statement.bindNull(3);
            statement.bindNull(12);
        }
        if( ReceiverDevice != null && ReceiverDevice.DeviceUID != null ){
            statement.bindString(4, ReceiverDevice.DeviceUID);
            statement.bindLong(13, ReceiverDevice.ID);
        }
        else{
            statement.bindNull(4);
            statement.bindNull(13);
        }
        if( Sender != null && Sender.getFullname() != null ){
            statement.bindString(5, Sender.getFullname());
        }
        else{
            statement.bindNull(5);
        }
        if( Receiver != null && Receiver.getFullname() != null ){
            statement.bindString(6, Receiver.getFullname());
        }
        else{
            statement.bindNull(6);
        }
        statement.bindString(7, Message);
        statement.bindLong(8, Flags);
        statement.bindString(9, CreatedAt);
        statement.bindLong(10, ReplyID);
        statement.bindLong(11, ID);
    }

    /**
     * Binds the same values as the insert, but the update puts the device keys at 11 and 12 and
     * the id at 13 for the WHERE clause, so the two binders cannot be swapped.
     */
    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement statement) {
        statement.bindLong(1, SenderID);
        statement.bindLong(2, ReceiverID);
        if( SenderDevice != null && SenderDevice.DeviceUID != null ){
            statement.bindString(3, SenderDevice.DeviceUID);
            statement.bindLong(11, SenderDevice.ID);
        }
        else{
            statement.bindNull(3);
            statement.bindNull(11);
        }
        if( ReceiverDevice != null && ReceiverDevice.DeviceUID != null ){
            statement.bindString(4, ReceiverDevice.DeviceUID);
            statement.bindLong(12, ReceiverDevice.ID);
        }
        else{
            statement.bindNull(4);
            statement.bindNull(12);
        }
        if( Sender != null && Sender.getFullname() != null ){
            statement.bindString(5, Sender.getFullname());
        }
        else{
            statement.bindNull(5);
        }
        if( Receiver != null && Receiver.getFullname() != null ){
            statement.bindString(6, Receiver.getFullname());
        }
        else{
            statement.bindNull(6);
        }
        statement.bindString(7, Message);
        statement.bindLong(8, Flags);
        statement.bindString(9, CreatedAt);
        statement.bindLong(10, ReplyID);
        statement.bindLong(13, ID);
    }

    @Override
    public String getInsertStatement() {
        return "INSERT INTO conversations(sender_id, receiver_id, sender_device_uid, receiver_device_uid, sender_name, receiver_name, message, flags, created_at, reply_id, id, sender_device_key, receiver_device_key)" +
                " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatement() {
        return "UPDATE conversations"+
                " SET sender_id=?, receiver_id=?, sender_device_uid=?, receiver_device_uid=?, sender_name=?, receiver_name=?, message=?, flags=?, created_at=?, reply_id=?, sender_device_key=?, receiver_device_key=? " +
                "where id = ?";
    }

    /**
     * Merges only the sender and receiver ids; text, flags, devices and names keep their current
     * values.
     */
    @Override
    public void ApplyUpdatesFromModel(ModelConversation model) {
        SenderID = model.SenderID;
        ReceiverID = model.ReceiverID;
    }
}
