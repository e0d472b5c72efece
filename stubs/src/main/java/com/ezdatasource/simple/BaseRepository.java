package com.ezdatasource.simple;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * A repository keeps the listeners registered with it, by listener type, for its data sources.
 */
public abstract class BaseRepository {

    private final Map<Class<?>, List<Object>> mListeners = new ConcurrentHashMap<>();

    public <T> void addListener(Class<T> listenerClass, T listener) {
        List<Object> listeners = mListeners.computeIfAbsent(listenerClass, k -> new CopyOnWriteArrayList<>());
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public <T> void removeListener(Class<T> listenerClass, T listener) {
        List<Object> listeners = mListeners.get(listenerClass);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
