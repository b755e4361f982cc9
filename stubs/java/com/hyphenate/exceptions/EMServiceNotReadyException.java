// Stand-in for the Hyphenate (Easemob) SDK's EMServiceNotReadyException.
package com.hyphenate.exceptions;

public class EMServiceNotReadyException extends HyphenateException {

    public EMServiceNotReadyException(String message) {
        super(message);
    }
}
