/*
 * Runs a Callable repeatedly until it yields an acceptable result or throws an exception that is
 * not retried, sleeping a fixed interval between attempts. Fluent setters set the attempt limit,
 * the sleep unit, which exception classes are retried (optionally filtered by message text), and
 * whether a null or mismatched result triggers another try. The settings live in instance fields
 * that call reads, so one instance applies the same policy to every callable passed to it.
 */
package co.lorvelin.utils.retryer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

public class Retryer<T>{
	
	public static enum INTERVAL { MILISECOND, SECOND, MINUTE };
	private INTERVAL intervalUnit = INTERVAL.SECOND;
	private int interval;
	/**
	 * Counts total attempts, not retries after the first: with a value of 3, the callable runs at
	 * most three times.
	 */
	private int numberOfRetry = 9999999;
	private boolean interruptEnabled = false; 
	private boolean interrupted = false; 
	private int interruptAfter = 0;
	
	private List<Class> noRetryExceptions = new ArrayList<>();
	private HashMap<Class, String> retryExceptions = new HashMap<>();
	private boolean nullResultRetry = false;
	private Object expectedResult = null;
	
	public Retryer(int interval) {
		this.interval = interval;
	}
	
	public T call(Callable<T> callable) throws Exception{
	    Random random = new Random();
	    int counter = 0;
	    
		while (counter < numberOfRetry) {
			try {
				T result = callable.call();
				// The null check takes precedence: once retryIfResultNull is set, expectedResult
				// is never consulted.
				if (nullResultRetry){
					if (result == null){
						pause(0, random, counter);
						counter = ++counter;
						continue;
					} else {
						return result;
					}
				} else if (expectedResult != null){
					// The expected value is a Boolean, so only a Boolean result of the same value
					// ends the loop.
					if (expectedResult.equals(result)){
						return result;
					} else {
						pause(0, random, counter);
						counter = ++counter;
						continue;
					}
				} else {
					return result;
				}
					
			} catch (Exception e) {
				// Registering retry types switches to allow-list mode. Only those exact classes
				// are retried, matched by getClass so that subclasses are rethrown, and
				// noRetryExceptions is not consulted.
				if (retryExceptions.size() > 0) {
					if (retryExceptions.containsKey(e.getClass())) {
						// A null message accepts any message. Otherwise the exception's message
						// must contain the registered text.
						if (retryExceptions.get(e.getClass()) == null
								|| (e.getMessage() != null && e.getMessage().contains(retryExceptions.get(e.getClass())))){
							// On the last permitted attempt the exception is rethrown instead of
							// falling through to another pass.
							if (counter + 1 >= numberOfRetry) {
								throw e;
							}
							//retry
						} else {
							e.printStackTrace();
							throw e;
						}
					} else {
						e.printStackTrace();
						throw e;
					}
				} else{
					// With no registered types, every exception is retried except those listed in
					// noRetryExceptions, again matched by exact class.
					if (noRetryExceptions.contains(e.getClass())){
						System.out.println("Exception 400"+e.getClass() + " Message " + e.getMessage());
						throw e;
					} else if ( counter + 1 < numberOfRetry ){
						//retry
					} else {
						System.out.println("Exception 500"+e.getClass() + " Message " + e.getMessage());
						throw e;
					}
				}
			}
			// pause always gets a jitter of 0 here, so the wait is exactly interval units.
			pause(0, random, counter);
			counter = ++counter;
		}
		
		// Reached when every attempt ended in a result retry, so the caller gets null rather than
		// an exception.
		return null;
	}
	

	/**
	 * sleep between attempts
	 * @param jitter
	 * @param random
	 * @param counter
	 * @throws InterruptedException
	 */
	public void pause(int jitter, Random random, int counter) throws InterruptedException {
	    int pause = interval;
	    if (jitter > 0) {
	      pause += random.nextInt(jitter);
	    }
	     
	    int sleepTime = 0; 
	    if (intervalUnit == INTERVAL.MINUTE){
	    	// For example, an interval of 2 gives 120000 ms for MINUTE and 2000 ms for SECOND.
	    	sleepTime += (pause * 60 * 1000);
	    } else if (intervalUnit == INTERVAL.SECOND){
	    	sleepTime += (pause * 1 * 1000);
	    } else if (intervalUnit == INTERVAL.MILISECOND){
	    	sleepTime += pause;
	    }
	    
	    // An interval of 0 or less skips sleeping, so attempts run back to back, though the log
	    // line is still printed.
	    if ( pause > 0){
	    	Thread.sleep(sleepTime);
	    }
	    System.out.println("Counter  " + counter + "   Waiting for " + pause + " " +interval);
  }

	/**
	 * Unit of interval ( minute, second)
	 * @param intervalUnit
	 * @return
	 */
	public Retryer<T> setIntervalUnit(INTERVAL intervalUnit) {
		this.intervalUnit = intervalUnit;
		return this;
	}


	public Retryer<T> setNumberOfRetry(int numberOfRetry) {
		this.numberOfRetry = numberOfRetry;
		return this;
	}
	

	/**
	 * retry if exception occurs
	 * @param classes
	 * @return
	 */
	public Retryer<T> retryIfExceptionOfType(Class... classes) {
		for (Class clazz : classes) {
			// Each class maps to a null message, which accepts any message. Registering a class
			// again replaces its earlier message filter.
			this.retryExceptions.put(clazz, null);
		}
		return this;
	}

	/**
	 * retry if exception occurs
	 * @param clazz
	 * @param message
	 * @return
	 */
	public Retryer<T> retryIfExceptionOfType(Class clazz, String message) {
		this.retryExceptions.put(clazz, message);
		return this;
	}
	
	/**
	 * retry if the result is null
	 * @return
	 */
	public Retryer<T> retryIfResultNull() {
		this.nullResultRetry = true;
		return this;
	}
	
	public Retryer<?> retryIfResultMatch(boolean result) {
		// The boolean is boxed to a Boolean and compared with equals against each result.
		this.expectedResult  = result;
		return this;
	}
}
