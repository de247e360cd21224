/*
 * Long-running consumer that connects to RabbitMQ through the owning MessageService's
 * connectionFactory and subscribes to the topic named in the start intent. It reports each state
 * change and each received message through service.broadcastState. It shares service.connection
 * with the service and replaces it on every attempt. A failure other than an interrupt closes the
 * connection and retries after five seconds, while an interrupt ends the task.
 */
package com.lanreza.kaman_android.core;

import android.content.Intent;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.QueueingConsumer;

import java.security.InvalidKeyException;

class MessageConsumerTask implements  Runnable {
    final MessageService service;
    final Intent intent;

    MessageConsumerTask(MessageService o, Intent i) {
        this.service = o;
        this.intent = i;
    }

    @Override
    public void run() {
        try {
            while (true) {
                try {
                    String topic = this.intent.getStringExtra("topic");
                    // A missing topic is handled like any other failure: Disconnected is reported,
                    // then a retry follows five seconds later.
                    if (topic == null) {
                        throw new InvalidKeyException("No topic selected");
                    }
                    this.service.broadcastState(ConnectionState.Connecting, null, null);
                    this.service.connection = this.service.connectionFactory.newConnection();
                    final Channel channel = this.service.connection.createChannel();
                    channel.basicQos(1);
                    channel.exchangeDeclare("logic_topic", "topic");
                    // The queue is server-named, so each connection gets a fresh queue, bound to
                    // the topic exchange with the intent's topic as the routing pattern.
                    final String queueName = channel.queueDeclare().getQueue();
                    final QueueingConsumer consumer = new QueueingConsumer(channel);
                    channel.queueBind(queueName, "logic_topic", topic);
                    // Deliveries are acknowledged automatically on receipt.
                    channel.basicConsume(queueName, true, consumer);
                    this.service.broadcastState(ConnectionState.Connected, null, null);
                    while (true) {
                        // Blocks until a message arrives; a lost connection shows up here as an
                        // exception, which leads to a reconnect.
                        QueueingConsumer.Delivery delivery = consumer.nextDelivery();
                        // Bodies are decoded with the platform default charset.
                        String message = new String(delivery.getBody());
                        this.service.broadcastState(ConnectionState.ReceivedMessage, message, null);
                    }
                } catch (InterruptedException e) {
                    // An interrupt while connecting or waiting reports Error and ends the task;
                    // the finally blocks still close the connection.
                    this.service.broadcastState(ConnectionState.Error, null, e.getLocalizedMessage());
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    this.service.broadcastState(ConnectionState.Disconnected, null, e.getLocalizedMessage());
                    e.printStackTrace();
                    try {
                        Thread.sleep(5000); //retry in 5s
                    } catch (InterruptedException ies) {
                        ies.printStackTrace();
                        return;
                    }
                } finally {
                    // Runs after every attempt, so each retry starts from a closed connection, and
                    // Closed is sent only when an open connection was shut.
                    try {
                        if (this.service.connection != null && this.service.connection.isOpen()) {
                            this.service.connection.close();
                            this.service.broadcastState(ConnectionState.Closed, null, null);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } finally {
            try {
                // A last guard on exit; normally the inner finally has already closed the
                // connection.
                if (this.service.connection != null && this.service.connection.isOpen()) {
                    this.service.connection.close();
                    this.service.broadcastState(ConnectionState.Closed, null, null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
