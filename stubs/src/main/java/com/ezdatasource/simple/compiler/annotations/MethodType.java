package com.ezdatasource.simple.compiler.annotations;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * The kind of a data-source method.
 */
public enum MethodType {
    READ,
    WRITE
}
