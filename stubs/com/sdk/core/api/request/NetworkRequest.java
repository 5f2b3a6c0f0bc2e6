/*
 * Stand-in for the WeChat pay SDK's pay request: the order fields the app fills in before handing
 * it to IntentCallback.handleRequest.
 */
package com.sdk.core.api.request;

public class NetworkRequest {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
