package com.quariria.key.multiton;

import java.util.concurrent.ConcurrentHashMap;

public abstract class Multiton<T> {

  private ConcurrentHashMap<String, T> pool = new ConcurrentHashMap<>();

  public T get(String tag) {
    T t = pool.get(tag);
    // Two threads may each generate for one tag; putIfAbsent keeps the first and both return it.
    if (t == null) {
      t = generate();
      T prev = pool.putIfAbsent(tag, t);
      if (prev != null) {
        t = prev;
      }
    }
    return t;
  }

  protected abstract T generate();

  protected ConcurrentHashMap<String, T> getMultitonPool() {
    return pool;
  }
}
