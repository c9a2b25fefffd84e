/*
 * Checked, message-less signal raised from RongConnectOnSubscribe when the connection token is
 * rejected.
 */
package im.lepu.weizhifu.network;

public class RongTokenIncorrectException extends Exception {

}
