package com.quariria.key.multiton;

import java.util.concurrent.ConcurrentHashMap;

public abstract class Multiton<T> {

  private ConcurrentHashMap<String, T> pool = new ConcurrentHashMap<>();

  public T get(String tag) {
    T t = pool.get(tag);
    // Check-then-put is not atomic: two threads may each generate for one tag, and the later put
    // wins.
    if (t == null) {
      t = generate();
      pool.put(tag, t);
    }
    return t;
  }

  protected abstract T generate();

  protected ConcurrentHashMap<String, T> getMultitonPool() {
    return pool;
  }
}
