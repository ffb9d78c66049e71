/*
 * Base for request callbacks: the constructor records the concrete type argument so that the reply
 * can be parsed into T before onSuccess or onFail is called.
 */
package com.valnonor.sdk.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调，mType 为匿名子类声明的结果类型（NetUtil 用它解析返回）
 */
public abstract class ValnonorCallback<T> {
    public Type mType;

    public ValnonorCallback() {
        // The type argument is present only when a subclass fixes it, as in new
        // ValnonorCallback<Result>() {}; a raw subclass makes this cast throw ClassCastException.
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(Exception e);
}
