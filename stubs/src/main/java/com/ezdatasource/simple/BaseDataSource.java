package com.ezdatasource.simple;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * A data source answers for one repository.
 */
public abstract class BaseDataSource {

    protected final BaseRepository mRepository;

    public BaseDataSource(BaseRepository repository) {
        mRepository = repository;
    }
}
