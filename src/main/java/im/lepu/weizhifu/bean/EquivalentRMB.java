/*
 * Pairs a balance with an rmb amount, both boxed Long values that read as null until set.
 */
package im.lepu.weizhifu.bean;

public class EquivalentRMB {
    private Long balance;
    private Long rmb;

    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public Long getRmb() {
        return rmb;
    }

    public void setRmb(Long rmb) {
        this.rmb = rmb;
    }
}
