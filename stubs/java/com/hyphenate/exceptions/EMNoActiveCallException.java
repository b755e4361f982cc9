// Stand-in for the Hyphenate (Easemob) SDK's EMNoActiveCallException.
package com.hyphenate.exceptions;

public class EMNoActiveCallException extends HyphenateException {

    public EMNoActiveCallException(String message) {
        super(message);
    }
}
