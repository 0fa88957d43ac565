package app.crawler;

/**
 * The queue task handlers put task messages into (AppContext.getQueue()); TaskMessageQueue sends
 * them through the queues of queue.xml.
 */
public interface TaskQueue {

    /**
     * Hands the message on for later delivery to its handler.
     */
    void enqueue(Message2 message);
}
