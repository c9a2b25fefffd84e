/*
 * Unchecked error that carries the message of a RongIMClient error code from a failed connection.
 */
package im.lepu.weizhifu.network;

public class RongException extends RuntimeException {
    public RongException(String detailMessage) {
        super(detailMessage);
    }
}
