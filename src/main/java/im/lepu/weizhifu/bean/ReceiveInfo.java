package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Shipping details of an order: receiver, phone and address.
 */
@Getter
@Setter
public class ReceiveInfo {
    private String receiveName;
    private String receiveMobilephone;
    private String receiveInfo;
}
