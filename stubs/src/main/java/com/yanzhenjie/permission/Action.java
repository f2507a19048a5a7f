// Stand-in for AndPermission's Action (served by no registry): receives the outcome of a request.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
