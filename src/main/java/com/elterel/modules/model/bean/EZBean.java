package com.elterel.modules.model.bean;

import java.io.Serializable;

/**
 * The EZ (Ezviz) app key and access token. It is the whole response body, not wrapped in
 * MyHttpResponse; Code "1" means success. Serializable because it is kept in the ACache.
 */
public class EZBean implements Serializable {

    /**
     * No serialVersionUID is declared. Adding or renaming a field changes the computed one, and
     * cached copies then fail to deserialize.
     */
    private String Code;
    private String Appkey;
    private String Token;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getAppkey() {
        return Appkey;
    }

    public void setAppkey(String Appkey) {
        this.Appkey = Appkey;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
