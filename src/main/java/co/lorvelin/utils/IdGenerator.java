package co.lorvelin.utils;

/**
 * Unique, increasing 63-bit ids: milliseconds since 2020-01-01 (41 bits), the worker id (10 bits)
 * and a per-millisecond sequence (12 bits).
 */
public class IdGenerator {

	private static final long EPOCH = 1577836800000L;
	private static final long WORKER_BITS = 10L;
	private static final long SEQUENCE_BITS = 12L;
	private static final long MAX_WORKER_ID = ~(-1L << WORKER_BITS);
	private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);

	private final long workerId;
	private long lastTimestamp = -1L;
	private long sequence = 0L;

	public IdGenerator(long workerId) {
		if (workerId < 0 || workerId > MAX_WORKER_ID) {
			throw new IllegalArgumentException("workerId must be between 0 and " + MAX_WORKER_ID);
		}
		this.workerId = workerId;
	}

	public synchronized long nextId() {
		long timestamp = System.currentTimeMillis();
		// Within the same millisecond, or when the clock steps back, the last time is reused with
		// the next sequence; a full sequence moves on to the following millisecond.
		if (timestamp <= lastTimestamp) {
			sequence = (sequence + 1) & SEQUENCE_MASK;
			timestamp = sequence == 0 ? lastTimestamp + 1 : lastTimestamp;
		} else {
			sequence = 0L;
		}
		lastTimestamp = timestamp;
		return ((timestamp - EPOCH) << (WORKER_BITS + SEQUENCE_BITS)) | (workerId << SEQUENCE_BITS) | sequence;
	}
}
