/*
 * Unbounded FIFO of QueueTask backed by LinkedBlockingQueue, with a name, an active flag and the
 * time that flag last changed. dequeue uses poll, so it returns null on an empty queue instead of
 * blocking.
 */
package app.crawler;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class WorkQueue {
	private LinkedBlockingQueue<QueueTask> queue; // tasks to be run
	private boolean active = false;
	private long timestamp = 0;
	private String name;

	public WorkQueue() {
		queue = new LinkedBlockingQueue<QueueTask>();
	}

	public void enqueue(QueueTask task) {
		queue.add(task);
	}

	public void enqueueAll(List<QueueTask> list) {
		queue.addAll(list);
	}

	public QueueTask dequeue() {
		return queue.poll();
	}

	public Iterator<QueueTask> iterator() {
		return queue.iterator();
	}

	public int size() {
		return queue.size();
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.timestamp = System.currentTimeMillis();
		this.active = active;
	}

	/**
	 * Applies only if time still equals the stored timestamp: a caller that read 100 loses the
	 * update if setActive has since moved it.
	 */
	public void setActiveIfUnchanged(boolean active, long time) {
		if (time == timestamp) {
			timestamp = System.currentTimeMillis();
			this.active = active;
		}
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
