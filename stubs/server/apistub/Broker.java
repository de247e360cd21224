// Stand-in for the app's API server (not available): publishes chat events to the RabbitMQ topic
// exchange "logic_topic" that core/MessageService listens on. Publishing runs on one background
// thread; when the broker cannot be reached the event is logged and dropped.
package apistub;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

final class Broker {
	static final String EXCHANGE = "logic_topic";

	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "apistub-amqp");
		t.setDaemon(true);
		return t;
	});
	private Connection connection;
	private Channel channel;
	private long retryAfter;
	private volatile int published;

	void publish(String routingKey, String json) {
		worker.execute(() -> send(routingKey, json));
	}

	/** Number of events handed to the broker so far. */
	int published() {
		return published;
	}

	/** Waits until every event queued so far has been sent or dropped. */
	void flush() {
		try {
			worker.submit(() -> { }).get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void send(String routingKey, String json) {
		try {
			if (channel == null || !channel.isOpen()) {
				if (System.currentTimeMillis() < retryAfter) {
					System.out.println("[apistub] broker unreachable, event for " + routingKey + " dropped");
					return;
				}
				ConnectionFactory factory = new ConnectionFactory();
				factory.setHost(System.getProperty("kaman.amqp.host", "127.0.0.1"));
				factory.setPort(Integer.getInteger("kaman.amqp.port", 5672));
				factory.setVirtualHost("messaging");
				factory.setUsername("YOUR_RABBITMQ_USERNAME");
				factory.setPassword("YOUR_RABBITMQ_PASSWORD");
				factory.setConnectionTimeout(2000);
				factory.setAutomaticRecoveryEnabled(false);
				connection = factory.newConnection("apistub");
				channel = connection.createChannel();
				// Declared exactly as the app declares it (non-durable topic exchange), or the broker
				// refuses the second declaration.
				channel.exchangeDeclare(EXCHANGE, "topic");
			}
			channel.basicPublish(EXCHANGE, routingKey, null, json.getBytes(StandardCharsets.UTF_8));
			published++;
			System.out.println("[apistub] published to " + EXCHANGE + " [" + routingKey + "]: " + json);
		} catch (Exception e) {
			retryAfter = System.currentTimeMillis() + 5000;
			System.out.println("[apistub] broker unreachable (" + e + "), event for " + routingKey + " dropped");
			close();
		}
	}

	private void close() {
		try {
			if (connection != null && connection.isOpen())
				connection.close();
		} catch (Exception ignored) {
		}
		connection = null;
		channel = null;
	}

	void stop() {
		worker.execute(this::close);
		worker.shutdown();
		try {
			worker.awaitTermination(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
