package com.dorrelix.common.exception;

/**
 * An error code and its text. The code of a failure envelope is its meta code (BaseRespV3) or its
 * result code read as a number (BaseResp); an HTTP error keeps its HTTP status; a request that
 * never got an answer is {@link #NETWORK_ERROR}; an answer that cannot be read is
 * {@link #RESPONSE_ERROR}.
 */
public class DorreLixException extends Exception {

    /** The request failed in transport: no connection, a timeout, a broken stream. */
    public static final int NETWORK_ERROR = 99991;

    /** The answer came but is not a readable envelope. */
    public static final int RESPONSE_ERROR = 99992;

    private final int errorCode;
    private final String errorDesc;

    public DorreLixException(int errorCode, String errorDesc) {
        super(errorCode + ": " + errorDesc);
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public DorreLixException(int errorCode, String errorDesc, Throwable cause) {
        this(errorCode, errorDesc);
        initCause(cause);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
