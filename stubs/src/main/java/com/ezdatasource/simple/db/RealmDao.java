package com.ezdatasource.simple.db;

import com.ezdatasource.simple.db.model.ModelField;
import com.ezdatasource.simple.db.model.ModelHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * Reads and writes one model class through a RealmSession. Models are stored and handed out as
 * copies made by the model holder, so a caller's object never aliases a stored row.
 */
public abstract class RealmDao<M, K> {

    private final Class<M> mModelClass;
    private final RealmSession mSession;
    private ModelHolder<M, K> mModelHolder;

    public RealmDao(Class<M> modelClass, DbSession session) {
        mModelClass = modelClass;
        mSession = (RealmSession) session;
    }

    protected abstract ModelHolder<M, K> newModelHolder();

    public synchronized ModelHolder<M, K> getModelHolder() {
        if (mModelHolder == null) {
            mModelHolder = newModelHolder();
        }
        return mModelHolder;
    }

    /** Stores a copy of model, replacing the stored row with the same key when there is a key field. */
    public void save(M model) {
        ModelField<M, ?> keyField = getModelHolder().getKeyField();
        List<Object> table = mSession.table(mModelClass);
        synchronized (table) {
            if (keyField != null) {
                removeWhere(table, keyField, keyField.getFieldValue(model));
            }
            table.add(getModelHolder().copy(model));
        }
    }

    public void save(List<M> models) {
        for (M model : models) {
            save(model);
        }
    }

    /** A copy of the stored row whose key is key, or null. */
    public M find(K key) {
        List<M> found = findBy(requireKeyField().getFieldName(), key);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Copies of the stored rows whose field fieldName equals value. */
    public List<M> findBy(String fieldName, Object value) {
        ModelField<M, ?> field = requireField(fieldName);
        List<M> result = new ArrayList<>();
        for (M row : findAll()) {
            if (Objects.equals(field.getFieldValue(row), value)) {
                result.add(row);
            }
        }
        return result;
    }

    /** Copies of all stored rows, in the order they were saved. */
    public List<M> findAll() {
        List<Object> table = mSession.table(mModelClass);
        List<M> result = new ArrayList<>();
        synchronized (table) {
            for (Object row : table) {
                result.add(getModelHolder().copy(mModelClass.cast(row)));
            }
        }
        return result;
    }

    public void delete(K key) {
        ModelField<M, ?> keyField = requireKeyField();
        List<Object> table = mSession.table(mModelClass);
        synchronized (table) {
            removeWhere(table, keyField, key);
        }
    }

    public void deleteAll() {
        List<Object> table = mSession.table(mModelClass);
        synchronized (table) {
            table.clear();
        }
    }

    private void removeWhere(List<Object> table, ModelField<M, ?> field, Object value) {
        for (Iterator<Object> it = table.iterator(); it.hasNext(); ) {
            if (Objects.equals(field.getFieldValue(mModelClass.cast(it.next())), value)) {
                it.remove();
            }
        }
    }

    private ModelField<M, ?> requireKeyField() {
        ModelField<M, ?> keyField = getModelHolder().getKeyField();
        if (keyField == null) {
            throw new IllegalStateException(mModelClass.getName() + " has no key field");
        }
        return keyField;
    }

    private ModelField<M, ?> requireField(String fieldName) {
        ModelField<M, ?> field = getModelHolder().getFields().get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException(mModelClass.getName() + " has no field " + fieldName);
        }
        return field;
    }
}
