/*
 * Holds a balance and an equivalent amount as boxed Long values that read as null until a setter
 * fills them.
 */
package im.lepu.weizhifu.bean;

public class LuckyBuyBeforeInfo {
    private Long balance;
    private Long equivalent;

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
