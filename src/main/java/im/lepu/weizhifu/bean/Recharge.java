/*
 * Describes a recharge option by commodity id, price and equivalent amount.
 */
package im.lepu.weizhifu.bean;

public class Recharge {
    private Long commodityId;
    private Long price;
    private Long equivalent;

    public Long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(Long commodityId) {
        this.commodityId = commodityId;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getEquivalent() {
        return equivalent;
    }

    public void setEquivalent(Long equivalent) {
        this.equivalent = equivalent;
    }

    /**
     * Equality uses only the commodity id. For example, two objects with id 5 and prices 100 and
     * 200 compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Recharge && this.getCommodityId().equals(((Recharge) o).getCommodityId());
    }

    /**
     * Hashes the same commodity id that equals compares, so equal objects land together in sets
     * and maps.
     */
    @Override
    public int hashCode() {
        return this.getCommodityId().hashCode();
    }
}
