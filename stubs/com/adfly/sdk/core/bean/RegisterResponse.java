/* Stand-in for the AdFly SDK's registration response: the uid, publisher flag and name, and the event-log endpoint. */
package com.adfly.sdk.core.bean;

import com.google.gson.JsonElement;

public class RegisterResponse {
    private String uid;
    private JsonElement publisherFlag;
    private String publisherName;
    private EasyLogInfo easyLogInfo;

    public RegisterResponse(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public JsonElement getPublisherFlag() {
        return publisherFlag;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public EasyLogInfo getEasyLogInfo() {
        return easyLogInfo;
    }

    public static class EasyLogInfo {
        private String scheme;
        private String host;
        private String path;
        private String secret;
        private String key;

        public String getScheme() {
            return scheme;
        }

        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }

        public String getSecret() {
            return secret;
        }

        public String getKey() {
            return key;
        }
    }
}
