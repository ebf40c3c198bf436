// Stand-in for Umeng Social's SocializeException: why a sign-in failed.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
