/*
 * Caps how many submitted threads run at once at MAX_CONNECTIONS. push queues a thread and starts
 * the oldest queued one if fewer than five are active, and didComplete frees a slot and starts the
 * next.
 */
package com.norvirio.familyroute.http;

import java.util.ArrayList;

public class HttpQueueManager {

  public static final int MAX_CONNECTIONS = 5;

  private ArrayList<Thread> active = new ArrayList<Thread>();
  private ArrayList<Thread> queue = new ArrayList<Thread>();

  private static HttpQueueManager instance;

  public static synchronized HttpQueueManager getInstance() {
    if (instance == null) {
      instance = new HttpQueueManager();
    }

    return instance;
  }

  public synchronized void push(Thread r) {
    queue.add(r);

    if (active.size() < MAX_CONNECTIONS) {
      startNext();
    }
  }

  private void startNext() {
    if (!queue.isEmpty()) {
      Thread r = queue.get(0);
      queue.remove(0);
      active.add(r);
      r.start();
    }
  }

  /**
   * Must be called when a pushed thread ends, or its slot is never freed.
   */
  public synchronized void didComplete(Thread r) {
    active.remove(r);
    startNext();
  }
}
