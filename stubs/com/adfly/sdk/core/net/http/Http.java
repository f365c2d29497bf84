/* Stand-in for the AdFly SDK's HTTP result holder. */
package com.adfly.sdk.core.net.http;

public class Http {
    public static class HttpResult<T> {
        public int code;
        public T data;
    }
}
