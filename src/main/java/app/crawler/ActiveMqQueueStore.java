/*
 * Carries crawl tasks through ActiveMQ queues over one connection and one session, which the
 * constructor opens and close releases, so every send and receive has to come between those two
 * calls. Producers are cached per queue name and shared by all resources, while consumers are
 * cached per queue name plus resource id. sendMessage stamps each message with its resource id as
 * JMSXGroupID, and each consumer selects on that property. After construction, failures are logged
 * rather than thrown.
 */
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
public class ActiveMqQueueStore extends VersionedQueueStore
{
	private Session session;
	private Connection connection;
	private Map<String, MessageProducer> producers = new HashMap<String, MessageProducer>();
	private Map<String, MessageConsumer> consumers = new HashMap<String, MessageConsumer>();

	/**
	 * Requires the broker URL under "queue.store.activeMQ"; a broker that can't be reached fails
	 * the construction with ServiceException.
	 */
	public ActiveMqQueueStore(AppContext queueContext, Map<String, String> config)
	{
		super(queueContext);
		if (! config.containsKey("queue.store.activeMQ"))
			throw new ServiceException("Queue store ActiveMQ broker URL not found.");

		try
		{
			ActiveMQConnectionFactory connectionFactory =
				new ActiveMQConnectionFactory(config.get("queue.store.activeMQ"));
			// ActiveMQ only deserializes ObjectMessage bodies from trusted packages, so adding
			// QueueTask's package to the factory's existing list lets getObject in receiveBatch
			// return tasks.
			List<String> trustedPackages = new ArrayList<String>(connectionFactory.getTrustedPackages());
			trustedPackages.add(QueueTask.class.getPackage().getName());
			connectionFactory.setTrustedPackages(trustedPackages);

			connection = connectionFactory.createConnection();
			// A JMS connection delivers nothing to its consumers until it is started, so without
			// this call receiveNoWait would find no messages.
			connection.start();
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw new ServiceException(e);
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
			// The producer is shared by every resource on the queue, so this tag is the only
			// per-resource part; the consumer that getConsumer built for this resource id is the
			// one whose selector matches it.
			msg.setStringProperty("JMSXGroupID", resourceId);

			producer.send(msg);
		}
		catch (JMSException e)
		{
			ErrorLogger.log(e);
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

			for (int i = 0; i < amount; i++)
			{
				Message msg = consumer.receiveNoWait();

				// receiveNoWait returns null when no message is ready right away, which ends the
				// batch early: asking for 10 with 3 waiting gives a list of 3.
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
			// Tasks read before the failure are still returned.
			ErrorLogger.log(e);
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
	public boolean close()
	{
		try
		{
			// Producers and consumers are closed before the session and connection that created
			// them. An exception from any close skips the steps after it, and true is returned
			// either way.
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
			ErrorLogger.log(e);
		}
		return true;
	}

	private synchronized MessageProducer getProducer(String groupId, String queueName)
	{
		if (producers.containsKey(queueName))
		{
			return producers.get(queueName);
		}

		// The method holds the store's lock, as getConsumer does, so one thread at a time reads and
		// fills the map.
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

				// With non-persistent delivery the broker keeps these messages in memory only, so
				// they do not survive a broker restart.
				producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);

				producers.put(queueName, producer);

				return producer;
			}
			catch (Exception e)
			{
				ErrorLogger.log(e);
			}
		}

		return null;
	}

	private synchronized MessageConsumer getConsumer(String groupId, String queueName)
	{
		// For example, queue "crawl" and resource "r1" give the key "crawlr1", which means one
		// consumer per queue and resource pair.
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
				// For groupId r'1 the selector reads JMSXGroupID='r''1'; a null groupId becomes
				// the text "null" through String.valueOf.
				MessageConsumer consumer = session.createConsumer(queue, "JMSXGroupID='" + selectorValue + "'");

				consumers.put(consumerId, consumer);

				return consumer;
			}
			catch (Exception e)
			{
				ErrorLogger.log(e);
			}
		}

		return null;
	}
}
