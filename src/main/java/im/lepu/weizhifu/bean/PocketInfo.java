/*
 * Holds three boxed Long amounts: merchant, baby and balance. Each is null until set, and the
 * getters and setters do no checks or conversion.
 */
package im.lepu.weizhifu.bean;

public class PocketInfo {
    private Long merchant;
    private Long baby;
    private Long balance;

    public Long getBaby() {
        return baby;
    }

    public void setBaby(Long baby) {
        this.baby = baby;
    }

    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public Long getMerchant() {
        return merchant;
    }

    public void setMerchant(Long merchant) {
        this.merchant = merchant;
    }
}
