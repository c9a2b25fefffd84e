// Part of the stand-in for the app's own server: group buying and lucky draws (goods from the
// data file), phone top-up, orders paid with the pay password, and refunds.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import im.lepu.weizhifu.bean.Commodity;
import im.lepu.weizhifu.bean.CreateOrderReq;
import im.lepu.weizhifu.bean.CreateOrderResp;
import im.lepu.weizhifu.bean.OrderBeforeInfo;
import im.lepu.weizhifu.bean.OrderResp;
import im.lepu.weizhifu.bean.PayReq;
import im.lepu.weizhifu.bean.ReceiveInfo;
import im.lepu.weizhifu.bean.Recharge;
import im.lepu.weizhifu.bean.RechargeBeanResp;
import im.lepu.weizhifu.bean.RechargeReq;
import im.lepu.weizhifu.bean.RefundReq;

import static server.Server.fail;

class ShopApi {
    static final int GROUP_BUY = 0, LUCKY_BUY = 1, PHONE = 2;
    static final String[] KINDS = {"拼团好购", "拼好运", "手机充值"};
    /** Order statuses as the app names them. */
    static final int UNPAID = 1, TO_SHIP = 2, PAID = 3, CLOSED = 99;

    static class Order {
        String orderId, userId, name, image, rechargeMobilephone;
        int orderType, payType, status;
        long commodityId, price, count, paid, time;
        ReceiveInfo receive;
    }

    /** Newest first. */
    final List<Order> orders = new ArrayList<>();

    ShopApi(final Server s) {
        s.on("commodity/getGroupBuyList", r -> list(s.data.groupBuys, GROUP_BUY, r.qi("countPerPage"), r.qi("pageIndex")));
        s.on("commodity/getLuckBuyList", r -> list(s.data.luckyBuys, LUCKY_BUY, r.qi("countPerPage"), r.qi("pageIndex")));
        s.on("commodity/getGroupBuyInfo", r -> commodity(s.data.groupBuys, GROUP_BUY, r.ql("commodityId")));
        s.on("commodity/getLuckBuyInfo", r -> commodity(s.data.luckyBuys, LUCKY_BUY, r.ql("commodityId")));
        s.on("order/getGroupBuyOrderBeForInfo", r -> {
            int type = WalletApi.type(r.qi("type"));
            long count = r.q("count") == null ? 1 : r.ql("count");
            Commodity c = commodity(s.data.groupBuys, GROUP_BUY, r.ql("commodityId"));
            return new OrderBeforeInfo(s.user(r.q("userId")).wallet[type], s.cost(type, c.getPrice() * Math.max(0, count)));
        });
        s.on("order/getLuckBuyOrderBeForInfo", r -> {
            int type = WalletApi.type(r.qi("type"));
            Commodity c = commodity(s.data.luckyBuys, LUCKY_BUY, r.ql("commodityId"));
            return new OrderBeforeInfo(s.user(r.q("userId")).wallet[type], s.cost(type, c.getPrice()));
        });
        s.on("order/submitGroupBuyOrder", r -> submit(s, r.body(CreateOrderReq.class), GROUP_BUY));
        s.on("order/submitLuckBuyOrder", r -> submit(s, r.body(CreateOrderReq.class), LUCKY_BUY));
        s.on("commodity/getRechargeList", r -> {
            int type = WalletApi.type(r.qi("typeId"));
            RechargeBeanResp resp = new RechargeBeanResp();
            List<Recharge> list = new ArrayList<>();
            for (Server.PhoneCard card : s.data.phoneRecharges) {
                Recharge recharge = new Recharge();
                recharge.setCommodityId(card.commodityId);
                recharge.setPrice(card.price);
                recharge.setEquivalent(s.cost(type, card.price));
                list.add(recharge);
            }
            resp.setRecharges(list);
            resp.setBalance(s.user(r.q("userId")).wallet[type]);
            return resp;
        });
        s.on("commodity/recharge", r -> {
            RechargeReq req = r.body(RechargeReq.class);
            Server.User u = s.user(req.getUserId());
            if (req.getMobilephone() == null || req.getMobilephone().trim().isEmpty()) throw fail("请输入手机号码!");
            for (Server.PhoneCard card : s.data.phoneRecharges) {
                if (req.getCommodityId() != null && card.commodityId == req.getCommodityId()) {
                    Order o = order(s, u, PHONE, card.commodityId, card.name, card.image, card.price, 1, WalletApi.type(req.getType()));
                    o.rechargeMobilephone = req.getMobilephone().trim();
                    return o.orderId;
                }
            }
            throw fail("充值金额不存在");
        });
        s.on("order/payOrder", r -> {
            PayReq req = r.body(PayReq.class);
            Server.User u = s.user(req.getUserId());
            Order o = order(u, req.getOrderId());
            if (o.status != UNPAID) throw fail("订单已付款或已关闭");
            if (u.payPassword == null) throw fail("请先设置支付密码");
            if (!u.payPassword.equals(req.getPayPassword())) throw fail("支付密码错误");
            int type = WalletApi.type(req.getType());
            long paid = s.cost(type, o.price * o.count);
            s.move(u, type, -paid, KINDS[o.orderType] + ": " + o.name);
            o.payType = type;
            o.paid = paid;
            o.status = o.orderType == PHONE ? PAID : TO_SHIP;
            return null;
        });
        s.on("order/refund", r -> {
            RefundReq req = r.body(RefundReq.class);
            Server.User u = s.user(req.getUserId());
            Order o = order(u, req.getOrderId());
            if (o.status != TO_SHIP || o.orderType == PHONE) throw fail("该订单不能退款");
            s.move(u, o.payType, o.paid, "退款: " + o.name);
            o.status = CLOSED;
            return null;
        });
        s.on("order/getOrderList", r -> {
            String userId = s.user(r.q("userId")).userId;
            List<Order> mine = new ArrayList<>();
            for (Order o : orders) {
                if (o.userId.equals(userId)) mine.add(o);
            }
            List<OrderResp> list = new ArrayList<>();
            for (Order o : Server.page(mine, r.qi("countPerPage"), r.qi("pageIndex"))) list.add(resp(s, o));
            return list;
        });
        s.on("order/getOrderInfo", r -> resp(s, order(s.user(r.q("userId")), r.q("orderId"))));
    }

    private List<Commodity> list(List<Commodity> all, int kind, int countPerPage, int pageIndex) {
        List<Commodity> counted = new ArrayList<>();
        for (Commodity c : all) counted.add(count(c, kind));
        return Server.page(counted, countPerPage, pageIndex);
    }

    private Commodity commodity(List<Commodity> all, int kind, long id) {
        for (Commodity c : all) {
            if (c.getCommodityId() == id) return count(c, kind);
        }
        throw fail("商品不存在");
    }

    /** Sets the people taking part: the data file's count plus the paid orders. */
    private Commodity count(Commodity c, int kind) {
        int base = c.getParticipateCount();
        for (Order o : orders) {
            if (o.orderType == kind && o.commodityId == c.getCommodityId() && o.status != UNPAID && o.status != CLOSED) base++;
        }
        Commodity copy = Server.GSON.fromJson(Server.GSON.toJson(c), Commodity.class);
        copy.setParticipateCount(base);
        return copy;
    }

    private Object submit(Server s, CreateOrderReq req, int kind) {
        Server.User u = s.user(req.getUserId());
        Commodity c = commodity(kind == GROUP_BUY ? s.data.groupBuys : s.data.luckyBuys, kind, req.getCommodityId() == null ? -1 : req.getCommodityId());
        if (c.getStatus() == 1 || c.getEndTime() < Server.now()) throw fail("活动已结束");
        long count = kind == LUCKY_BUY ? 1 : req.getCount() == null ? 0 : req.getCount();
        if (count <= 0) throw fail("购买数量必须大于0");
        if (kind == GROUP_BUY && count > c.getLimitBuyCount()) throw fail("每人最多可购买" + c.getLimitBuyCount() + c.getUnit());
        Order o = order(s, u, kind, c.getCommodityId(), c.getName(), c.getImage(), c.getPrice(), count, WalletApi.type(req.getType()));
        o.receive = new ReceiveInfo();
        o.receive.setReceiveName(u.nickName);
        o.receive.setReceiveMobilephone(u.mobilephone);
        o.receive.setReceiveInfo(join(u.province, u.city, u.address));
        CreateOrderResp resp = new CreateOrderResp();
        resp.setOrderId(o.orderId);
        return resp;
    }

    private Order order(Server s, Server.User u, int kind, long commodityId, String name, String image, long price, long count, int payType) {
        Order o = new Order();
        o.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", s.nextId() % 10000);
        o.userId = u.userId;
        o.orderType = kind;
        o.commodityId = commodityId;
        o.name = name;
        o.image = image;
        o.price = price;
        o.count = count;
        o.payType = payType;
        o.status = UNPAID;
        o.time = Server.now();
        orders.add(0, o);
        return o;
    }

    private Order order(Server.User u, String orderId) {
        for (Order o : orders) {
            if (o.orderId.equals(orderId) && o.userId.equals(u.userId)) return o;
        }
        throw fail("订单不存在");
    }

    private static OrderResp resp(Server s, Order o) {
        OrderResp r = new OrderResp();
        r.setOrderId(o.orderId);
        r.setStatus(o.status);
        r.setOrderType(o.orderType);
        r.setImage(o.image);
        r.setTime(o.time);
        r.setCommodityName(o.name);
        r.setPrice(o.price);
        r.setCount(o.count);
        r.setTotal(o.price * o.count);
        r.setPayType(o.payType);
        r.setEquivalent(o.status == UNPAID ? s.cost(o.payType, o.price * o.count) : o.paid);
        r.setReceiveInfo(o.receive);
        r.setRechargeMobilephone(o.rechargeMobilephone);
        return r;
    }

    private static String join(String... parts) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) {
            if (p != null && !p.isEmpty()) b.append(b.length() == 0 ? "" : " ").append(p);
        }
        return b.toString();
    }
}
