/*
 * Android service that runs a consumer thread for an AMQP connection, using the RabbitMQ Java
 * client, and reports connection state to the app by broadcast. Each start or bind replaces the
 * consumer thread with a new MessageConsumerTask, which is given this service and the triggering
 * intent; each start also rebuilds the connection factory. broadcastState records the state for
 * getConnectionState and sends it, with optional message and error text, as extras of one app-wide
 * action. Destroy interrupts the thread and closes the connection.
 */
package com.lanreza.kaman_android.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

public class MessageService extends Service {

    protected ConnectionFactory connectionFactory;
    protected Connection connection;
    protected MessageBinder messageBinder;
    protected ConnectionState connectionState;
    protected boolean receiving;
    protected Thread connectionThread;

    @Override
    public void onDestroy() {

        // Interrupting only signals the thread and does not wait for it to stop before the
        // connection is closed.
        if(connectionThread != null)
            connectionThread.interrupt();

        if(connection != null && connection.isOpen())
            try {
                connection.close();
                // Closed is broadcast only when an open connection was closed without an
                // exception.
                broadcastState(ConnectionState.Closed, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        configureConnection();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A fresh ConnectionFactory is built on every start command, replacing the one made in
        // onCreate.
        configureConnection();
        startConnectionThread(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    protected void configureConnection(){
        this.connectionFactory = new ConnectionFactory();
        // The host can be overridden with the kaman.amqp.host system property; otherwise the
        // built-in default is used.
        connectionFactory.setHost(System.getProperty("kaman.amqp.host", "203.0.113.10"));
        connectionFactory.setPort(5672);
        connectionFactory.setVirtualHost("messaging");
        connectionFactory.setUsername("YOUR_RABBITMQ_USERNAME");
        connectionFactory.setPassword("YOUR_RABBITMQ_PASSWORD");
        // With automatic recovery off, the client library does not reopen a dropped connection by
        // itself.
        connectionFactory.setAutomaticRecoveryEnabled(false);
    }

    protected void startConnectionThread(Intent intent){
        // The previous consumer thread is interrupted, and receiving is cleared before the new
        // consumer thread starts.
        if(connectionThread != null)
            connectionThread.interrupt();
        receiving = false;
        connectionThread = new Thread(new MessageConsumerTask(this, intent));
        connectionThread.start();
    }

    protected void broadcastState(ConnectionState connectionState, String message, String err){
        // The state is stored before broadcasting, so getConnectionState matches the latest
        // broadcast; the message and error extras are added only when non-null, so receivers must
        // treat them as optional.
        this.connectionState = connectionState;
        Intent intent = new Intent("com.lanreza.kaman_android.msgs_action");
        intent.putExtra("msgs_event", connectionState.getCode());
        if(message != null)
            intent.putExtra("msgs_msg", message);
        if(err != null)
            intent.putExtra("msgs_error", err);

        sendBroadcast(intent);
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding also restarts the consumer thread, interrupting any thread started earlier by
        // onStartCommand or a previous bind.
        startConnectionThread(intent);
        if(this.messageBinder == null)
            this.messageBinder = new MessageBinder(this, this);
        return this.messageBinder;
    }
}
