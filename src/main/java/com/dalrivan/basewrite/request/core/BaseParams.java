/*
 * Field initializers read token and channel when an instance is built, so params made before
 * sign-in keep that earlier token.
 */
package com.dalrivan.basewrite.request.core;

import com.zenlenix.BaseApplication;

/**
 * Base of every write-service request's parameters. token is the signed-in user's token, taken
 * when the parameters are made; BaseRequest signs a form body with it.
 */
public class BaseParams {
    public String token = BaseApplication.Companion.getToken();
    public String modelEssayType = BaseApplication.Companion.getChannelOrDefault();
    public String macAddress = "";
}
