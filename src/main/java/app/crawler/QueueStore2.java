package app.crawler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * QueueStore implementation using ActiveMQ.
 */
public class QueueStore2 implements QueueStoreApi
{
	private Session session;
	private Connection connection;
	private Integer retryLimit;

	private int concurrency = 15;
	private AppContext queueManager;
	private boolean running;
	private Map<String, MessageProducer> producers = new HashMap<String, MessageProducer>();
	private Map<String, MessageConsumer> consumers = new HashMap<String, MessageConsumer>();

	/**
	 * Requires the broker URL under "queue.store.activeMQ"; any later connection failure is only
	 * logged, leaving session null.
	 */
	public QueueStore2(AppContext queueManager, Map<String, String> config)
	{
		if (! config.containsKey("queue.store.activeMQ"))
			throw new ServiceException("Queue store ActiveMQ broker URL not found.");

		this.queueManager = queueManager;

		try
		{
			ActiveMQConnectionFactory connectionFactory =
				new ActiveMQConnectionFactory(config.get("queue.store.activeMQ"));
			List<String> trustedPackages = new ArrayList<String>(connectionFactory.getTrustedPackages());
			// ActiveMQ only deserializes ObjectMessage payloads from trusted packages, so the
			// QueueTask package is added to the existing list.
			trustedPackages.add(QueueTask.class.getPackage().getName());
			connectionFactory.setTrustedPackages(trustedPackages);

			connection = connectionFactory.createConnection();
			connection.start();
			// Non-transacted with automatic acknowledgement: each received message is acknowledged
			// on receipt.
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
	}

	/**
	 * Sends a list of tasks to the queue.
	 */
	@Override
	public void sendBatch(String resourceId, String queueName, List<QueueTask> tasks)
	{
		for (QueueTask task : tasks)
		{
			sendMessage(resourceId, queueName, task);
		}
	}

	/**
	 * Sends a task to the queue.
	 */
	@Override
	public void sendMessage(String resourceId, String queueName, QueueTask task)
	{
		MessageProducer producer = getProducer(resourceId, queueName);

		try
		{
			ObjectMessage msg = session.createObjectMessage(task);
			// The group id ties messages to one resource, and the consumer selector filters on the
			// same property.
			msg.setStringProperty("JMSXGroupID", resourceId);

			producer.send(msg);
		}
		catch (JMSException e)
		{
			ErrorLogger.logError(e);
		}
	}

	/**
	 * Receives up to the given amount of messages from the queue without waiting.
	 *
	 * @return the received tasks, possibly empty.
	 */
	@Override
	public List<QueueTask> receiveBatch(String resourceId, String queueName, int amount)
	{
		List<QueueTask> tasks = new ArrayList<QueueTask>();
		try
		{
			MessageConsumer consumer = getConsumer(resourceId, queueName);

			// Stops early when the queue is empty, so fewer than amount tasks may come back; an
			// amount of zero or less returns an empty list.
			for (int i = 0; i < amount; i++)
			{
				Message msg = consumer.receiveNoWait();

				if (msg == null) {
					return tasks;
				}

				ObjectMessage objMsg = (ObjectMessage) msg;
				QueueTask task = (QueueTask) objMsg.getObject();
				tasks.add(task);
			}

			return tasks;
		}
		catch (JMSException e)
		{
			// On error, the tasks read so far are still returned.
			ErrorLogger.logError(e);
		}

		return tasks;
	}

	/**
	 * ActiveMQ creates a queue on the fly.
	 */
	@Override
	public boolean supportsQueue(String queueName)
	{
		return true;
	}

	@Override
	public Integer getRetryLimit()
	{
		return retryLimit;
	}

	@Override
	public void setRetryLimit(Integer retryLimit)
	{
		this.retryLimit = retryLimit;
	}

	@Override
	public boolean refreshEntry(String key, Long version)
	{
		// With a version, lookup goes by the ">"-prefixed key, ignoring key.
		String key2 = keyFor(key, version);

		QueueConfig queueConfig = queueManager.getConfigRegistry().getEntries().get(key2);
		if (queueConfig == null)
		{
			return false;
		}

		// Marks the entry persisted, and re-puts it under its current key.
		queueConfig.setVersion(version);
		queueConfig.setPersisted(true);

		queueManager.getConfigRegistry().getEntries().put(queueConfig.getKey(), queueConfig);
		ConfigLookup.forStore(this).persist(queueConfig.getKey());

		ConsumerHub.getInstance().register(queueConfig.getKey());

		// State -1 follows a refresh; addEntry uses 0.
		queueManager.getDispatcher().setState(version, -1);

		return true;
	}

	/**
	 * The version is needed to generate the key.
	 *
	 * @return false if the original queue was not found.
	 */
	@Override
	public boolean addEntry(String key, Long version)
	{
		String key2 = keyFor(key, version);

		// Reuses an existing versioned entry; otherwise copies the base entry so the base keeps
		// its own key.
		QueueConfig queueConfig = queueManager.getConfigRegistry().getEntries().get(key2);
		if (queueConfig == null)
		{
			QueueConfig origQueueConfig = queueManager.getConfigRegistry().getEntries().get(key);
			if (origQueueConfig == null)
			{
				return false;
			}

			queueConfig = origQueueConfig.copy();
			queueConfig.setVersion(version);
		}
		else
		{
			// An existing entry is reset to unpersisted before being stored again.
			queueConfig.setPersisted(false);
		}

		queueManager.getConfigRegistry().getEntries().put(queueConfig.getKey(), queueConfig);

		ConfigLookup.forStore(this).unpersist(queueConfig.getKey());

		QueueStoreRegistry.getInstance().attach(queueConfig, this);

		queueManager.getDispatcher().setState(version, 0);

		return true;
	}

	@Override
	public int pendingCount(String key, Long version)
	{
		String key2 = keyFor(key, version);
		QueueConfig queueConfig = queueManager.getConfigRegistry().getEntries().get(key2);
		if (queueConfig == null)
		{
			// Returns 0 instead of failing when neither the versioned nor the base entry exists.
			if (key == null)
				return 0;

			queueConfig = queueManager.getConfigRegistry().getEntries().get(key);
			if (queueConfig == null)
				return 0;

			// This changes the base entry's key in place to the versioned form.
			queueConfig.setVersion(version);
		}

		return QueueStoreRegistry.getInstance().count(queueConfig);
	}

	/**
	 * Returns the key derived from the version, or the given key if there is no version.
	 */
	private String keyFor(String key, Long version)
	{
		String key2 = key;
		if (version != null)
		{
			key2 = ">" + version;
		}
		return key2;
	}

	@Override
	public void removeEntry(Long version)
	{
		queueManager.getDispatcher().remove(version);
	}

	@Override
	public QueueConfigRegistry getConfigRegistry()
	{
		return queueManager.getConfigRegistry();
	}

	@Override
	public int getConcurrency()
	{
		return concurrency;
	}

	@Override
	public void setConcurrency(int concurrency)
	{
		this.concurrency = concurrency;
	}

	@Override
	public boolean isRunning()
	{
		return running;
	}

	@Override
	public void setRunning(boolean running)
	{
		this.running = running;
	}

	@Override
	public boolean close()
	{
		try
		{
			// Each resource is closed in turn; the first failure stops the rest and is only
			// logged, and true is still returned.
			for (MessageProducer producer : producers.values()) {
				if (producer != null) {
					producer.close();
				}
			}

			for (MessageConsumer consumer : consumers.values()) {
				if (consumer != null) {
					consumer.close();
				}
			}

			if (session != null) {
				session.close();
			}

			if (connection != null) {
				connection.close();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
		return true;
	}

	private MessageProducer getProducer(String groupId, String queueName)
	{
		// Producers are cached per queue name only; the group id is set on each message instead.
		if (producers.containsKey(queueName))
		{
			return producers.get(queueName);
		}

		// Locks on the name string, so only identical instances serialize; the second check avoids
		// creating a producer twice.
		synchronized (queueName)
		{
			if (producers.containsKey(queueName))
			{
				return producers.get(queueName);
			}

			try
			{
				Queue queue = session.createQueue(queueName);
				MessageProducer producer = session.createProducer(queue);

				// Non-persistent delivery means messages are not written to broker storage.
				producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);

				producers.put(queueName, producer);

				return producer;
			}
			catch (Exception e)
			{
				ErrorLogger.logError(e);
			}
		}

		// Returns null after a logged failure, so sendMessage then fails on the null producer.
		return null;
	}

	private synchronized MessageConsumer getConsumer(String groupId, String queueName)
	{
		// Consumers are cached per queue and group, with names simply concatenated.
		final String consumerId = queueName + groupId;

		if (consumers.containsKey(consumerId))
		{
			return consumers.get(consumerId);
		}

		synchronized (consumerId)
		{
			if (consumers.containsKey(consumerId))
			{
				return consumers.get(consumerId);
			}

			try
			{
				Queue queue = session.createQueue(queueName);
				// quotes inside a selector string literal are escaped by doubling them
				String selectorValue = String.valueOf(groupId).replace("'", "''");
				// The selector restricts this consumer to messages of one resource.
				MessageConsumer consumer = session.createConsumer(queue, "JMSXGroupID='" + selectorValue + "'");

				consumers.put(consumerId, consumer);

				return consumer;
			}
			catch (Exception e)
			{
				ErrorLogger.logError(e);
			}
		}

		return null;
	}
}
