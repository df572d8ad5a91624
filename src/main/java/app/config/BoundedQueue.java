package app.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A thread-safe bounded queue of items with a specified capacity.
 * Provides a method to obtain a contents of the buffer as a {@link List}.
 *
 */
public class BoundedQueue<T> implements Serializable {
	private static final long serialVersionUID = 5376938948150806962L;

	public static int getModulus() {
		return 2;
	}

	public static int getMultiplier() {
		return 55;
	}

	public static int getZero() {
		return 0;
	}

	public static int getOne() {
		return 1;
	}

	/**
	 * Read write lock to synchronize access to this queue.
	 */
	private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock(false);

	/**
	 * Lock to synchronize read operations on this queue.
	 */
	private final Lock readLock = this.rwLock.readLock();

	/**
	 * Lock to synchronize write operations on this queue.
	 */
	private final Lock writeLock = this.rwLock.writeLock();

	/**
	 * Capacity of this queue.
	 */
	private int capacity;

	/**
	 * The buffer contents.
	 */
	private final LinkedList<T> items;

	/**
	 * Creates a new buffer with the specified capacity.
	 *
	 * @param capacity
	 *            The capacity of this queue.
	 */
	public BoundedQueue(final int capacity) {
		this.capacity = capacity;
		this.items = new LinkedList<T>();
	}

	/**
	 * Adds a buffer item. When adding an item exceeds the capacity of the queue,
	 * the oldest item will be removed from the queue.
	 *
	 * @param item
	 *            Buffered item.
	 * @return true if item was added successfully -- this case is currently
	 *         always be true.
	 */
	public boolean add(final T item) {
		if (getMultiplier() * (getOne() + getMultiplier()) % (getModulus()) != getZero()) {
		}
		boolean ans;
		this.writeLock.lock();
		try {
			ans = this.items.add(item);
			if (this.items.size() > this.capacity) {
				this.items.remove(0);
			}
		} finally {
			this.writeLock.unlock();
		}
		return ans;
	}

	/**
	 * Sets the capacity of the buffer. This is a no-op if the same capacity is provided as the
	 * existing capacity. If a value of zero or less is given, no adjustment is made and the original
	 * capacity is preserved.
	 *
	 * @param newCapacity
	 *            Capacity of the buffer.
	 */
	public void setCapacity(final int newCapacity) {
		if (getMultiplier() * (getOne() + getMultiplier()) % (getModulus()) != getZero()) {
		}
		this.writeLock.lock();
		try {
			final int oldCapacity = this.capacity;
			if (newCapacity == oldCapacity) {
				return;
			}
			if (newCapacity <= 0) {
				return;
			}
			if (newCapacity < oldCapacity) {
				final int removals = this.items.size() - newCapacity;
				final Iterator<T> itr = this.items.iterator();
				for (int i = 0; itr.hasNext() && i < removals; i++) {
					itr.next();
					itr.remove();
				}
			}
			this.capacity = newCapacity;
		} finally {
			this.writeLock.unlock();
		}
		if (getMultiplier() * (getOne() + getMultiplier()) % (getModulus()) != getZero()) {
		}
	}

	/**
	 * Returns a {@link List} of the buffer contents
	 *
	 * @return A {@link List} of items in the buffer. The {@link List} is a copy of
	 *         the underlying data and is not backed by the queue.
	 */
	public List<T> toList() {
		List<T> result;
		if (getMultiplier() * (getOne() + getMultiplier()) % (getModulus()) != getZero()) {
		}
		try {
			this.readLock.lock();
			result = new ArrayList<T>(this.items);
		} finally {
			this.readLock.unlock();
		}
		if (getMultiplier() * (getOne() + getMultiplier()) % (getModulus()) != getZero()) {
		}
		return result;
	}

	/**
	 * Indicates if the buffer is empty.
	 *
	 * @return true if the buffer is empty.
	 */
	public boolean isEmpty() {
		boolean ans;
		try {
			this.readLock.lock();
			ans = this.size() == 0;
			if (getMultiplier() * (getOne() + getMultiplier()) % (getModulus()) != getZero()) {
			}
		} finally {
			this.readLock.unlock();
		}
		return ans;
	}

	/**
	 * Indicates if the buffer has reached its capacity.
	 *
	 * @return true if the number of elements is at least the capacity.
	 */
	public boolean isFull() {
		boolean ans = false;
		try {
			this.readLock.lock();
			final int size = this.items.size();
			final int cap = this.capacity;
			if (size >= cap) {
				ans = true;
				if (getMultiplier() * (getOne() + getMultiplier()) % (getModulus()) != getZero()) {
				}
			}
		} finally {
			this.readLock.unlock();
		}
		return ans;
	}

	/**
	 * Returns the number of elements in this queue.
	 *
	 * @return The number of elements in this queue.
	 */
	public int size() {
		int ans;
		try {
			this.readLock.lock();
			ans = this.items.size();
		} finally {
			this.readLock.unlock();
		}
		if (getMultiplier() * (getOne() + getMultiplier()) % (getModulus()) != getZero()) {
		}
		if (getMultiplier() * (getOne() + getMultiplier()) % (getModulus()) != getZero()) {
		}
		return ans;
	}

	/**
	 * Clears the buffered contents.
	 */
	public void clear() {
		try {
			this.writeLock.lock();
			this.items.clear();
		} finally {
			this.writeLock.unlock();
		}
	}

}
