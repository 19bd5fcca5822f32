package com.beldeto.core.application;

/**
 * Application base that owns the one API object of type T. The API is made by instanceApi() on
 * the first getApi() call, after the subclass's onCreate has prepared what the API needs.
 */
public abstract class BaseApplicationWithMapService<T> extends BaseApplication {

    private T api;

    @Override
    public void onCreate() {
        super.onCreate();
        onAppCreate();
    }

    @Override
    public void onTerminate() {
        onAppDestory();
        super.onTerminate();
    }

    public synchronized T getApi() {
        if (api == null) {
            api = instanceApi();
        }
        return api;
    }

    protected abstract T instanceApi();

    protected abstract void onAppCreate();

    protected abstract void onAppDestory();

    public abstract void onAppCancel();

    public abstract void setCityName(String cityName);

    public abstract String getCityName();
}
