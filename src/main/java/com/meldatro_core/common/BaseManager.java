package com.meldatro_core.common;

/**
 * Base of the process-wide managers. cleanUp drops the manager's shared instance.
 */
public abstract class BaseManager {

    public abstract void cleanUp();
}
