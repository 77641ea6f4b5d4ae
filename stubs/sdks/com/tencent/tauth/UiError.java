/* Stand-in for the QQ open SDK (com.tencent.tauth.UiError): a failed sign-in. */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
}
