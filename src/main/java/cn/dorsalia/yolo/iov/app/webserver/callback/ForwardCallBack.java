/*
 * A service's own callback: it keeps what a success brings, then hands every outcome on to the
 * caller's callback, which may be null.
 */
package cn.dorsalia.yolo.iov.app.webserver.callback;

public abstract class ForwardCallBack<T> extends MyAppServerCallBack<T> {

    private final MyAppServerCallBack<T> mCaller;

    protected ForwardCallBack(MyAppServerCallBack<T> caller) {
        mCaller = caller;
    }

    /** Keeps the result of a success before the caller hears of it. */
    protected abstract void keep(T info);

    @Override
    public void onSucceed(T info) {
        keep(info);
        if (mCaller != null) {
            mCaller.onSucceed(info);
        }
    }

    @Override
    public void onFailed(Throwable t) {
        if (mCaller != null) {
            mCaller.onFailed(t);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (mCaller != null) {
            mCaller.onError(code, msg);
        }
    }
}
