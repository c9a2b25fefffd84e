/*
 * Holds a balance and an equivalent amount as boxed Long values. Its only constructor takes both
 * values, so plain Java code must supply them up front, though either may be null and may be
 * changed later.
 */
package im.lepu.weizhifu.bean;

public class OrderBeforeInfo {
    private Long balance;
    private Long equivalent;

    public OrderBeforeInfo(Long balance, Long equivalent) {
        this.balance = balance;
        this.equivalent = equivalent;
    }

    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public Long getEquivalent() {
        return equivalent;
    }

    public void setEquivalent(Long equivalent) {
        this.equivalent = equivalent;
    }
}
