package com.dalbetra.baselib.retrofit;

import com.dalbetra.baselib.net.ExceptBean;
import com.dalbetra.baselib.net.ExceptionHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求观察者：成功交给 onRequestSuccess，失败转换成 ExceptBean 交给 onRequestError。
 */
public abstract class RequestSubscribe<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onRequestSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onRequestError(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onRequestSuccess(T response);

    public abstract void onRequestError(ExceptBean e);
}
