/* Stand-in for the QQ open SDK (com.tencent.tauth.IUiListener): the answer of a QQ sign-in. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
