package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * An order. status: 1 unpaid, 2 to ship, 3 shipped (paid, for a top-up), 4 done, 99 closed.
 * orderType: 0 拼团好购, 1 拼好运, 2 手机充值. Money in fen; payType indexes Constants.PAY_TYPE and
 * equivalent is the amount of it paid. time in epoch millis.
 */
@Getter
@Setter
public class OrderResp {
    private String orderId;
    private Integer status;
    private Integer orderType;
    private String image;
    private long time;
    private String commodityName;
    private Long price;
    private Long count;
    private Long total;
    private int payType;
    private Long equivalent;
    private ReceiveInfo receiveInfo;
    private String rechargeMobilephone;
}
