package com.jalrarix.core.application;

import com.jalrarix.core.http.HttpAPIAdapter;

/**
 * Application base for apps that use the location service; the set-up is that of BaseApplication.
 */
public abstract class BaseApplicationWithMapService<T extends HttpAPIAdapter> extends BaseApplication<T> {
}
