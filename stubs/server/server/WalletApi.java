// Part of the stand-in for the app's own server: wallets (余额, 宝贝, 商贝), bills, transfers,
// shop payments, 商贝 exchange, gold eggs, withdrawals, balance recharge charges (Ping++; nothing
// is credited until paid) and red packs. Every movement is written to the bills it touches.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import im.lepu.weizhifu.bean.BalanceRechargeReq;
import im.lepu.weizhifu.bean.EquivalentRMB;
import im.lepu.weizhifu.bean.ExchangeBean;
import im.lepu.weizhifu.bean.GoldEggReq;
import im.lepu.weizhifu.bean.PocketInfo;
import im.lepu.weizhifu.bean.RedPackInfo;
import im.lepu.weizhifu.bean.RedPackReceiver;
import im.lepu.weizhifu.bean.RedPackReceiverList;
import im.lepu.weizhifu.bean.RedPackSendReq;
import im.lepu.weizhifu.bean.TransferReq;
import im.lepu.weizhifu.bean.WithDrawReq;

import static server.Server.fail;

class WalletApi {

    /** A red pack: a single one has one share for toUserId, a group one count shares. */
    static class RedPack {
        long id, money, time;
        String userId, toUserId, remark;
        boolean group;
        int type, count;
        List<Long> shares = new ArrayList<>();
        Map<String, RedPackReceiver> receivers = new LinkedHashMap<>();
    }

    /** A balance recharge charge made for Ping++; nothing is credited for it (never paid). */
    static class Charge {
        String id, userId;
        long money;
    }

    final Map<Long, RedPack> redPacks = new LinkedHashMap<>();
    final List<Charge> charges = new ArrayList<>();

    WalletApi(final Server s) {
        s.on("user/getBalance", r -> s.user(r.q("userId")).wallet[type(r.qi("type"))]);
        s.on("user/getUserPocketInfo", r -> {
            Server.User u = s.user(r.q("userId"));
            PocketInfo p = new PocketInfo();
            p.setBalance(u.wallet[0]);
            p.setBaby(u.wallet[1]);
            p.setMerchant(u.wallet[2]);
            return p;
        });
        s.on("bill/getBillList", r -> Server.page(s.user(r.q("userId")).bills.get(type(r.qi("type"))),
                r.qi("countPerPage"), r.qi("pageIndex")));
        s.on("commodity/getEquivalentBusinessCell", r -> s.equivalent(type(r.qi("type")), r.ql("money")));
        s.on("transfer/transferAccount", r -> pay(s, r.body(TransferReq.class), "转账"));
        s.on("user/shopping", r -> pay(s, r.body(TransferReq.class), "消费购物"));
        s.on("user/businessCellConvertMoney", r -> {
            ExchangeBean req = r.body(ExchangeBean.class);
            Server.User u = s.user(req.getUserId());
            long money = positive(req.getMoney());
            s.move(u, 2, -money, "兑换余额");
            s.move(u, 0, money * s.data.rates[2] / s.data.rates[0], "商贝兑换");
            return null;
        });
        s.on("egg/getEquivalentRMBByEggCount", r -> {
            EquivalentRMB e = new EquivalentRMB();
            e.setRmb(Math.max(0, r.ql("count")) * s.data.eggPrice);
            e.setBalance(s.user(r.q("userId")).wallet[0]);
            return e;
        });
        s.on("egg/giveGoldEgg", r -> {
            GoldEggReq req = r.body(GoldEggReq.class);
            Server.User u = s.user(req.getUserId());
            Server.User to = s.user(req.getToUserId());
            if (u == to) throw fail("不可以赠送金蛋给自己");
            if (u.businessStatus != 1) throw fail("只有通过了商家认证才能赠送金蛋");
            long number = positive(req.getNumber());
            long rmb = number * s.data.eggPrice;
            s.move(u, 0, -rmb, "赠送" + number + "个金蛋给" + to.nickName);
            s.move(to, 1, s.cost(1, rmb), "收到" + u.nickName + "赠送的" + number + "个金蛋");
            return null;
        });
        s.on("cash/isAlipayAccount", r -> {
            String account = s.user(r.q("userId")).alipayAccount;
            return account == null ? "" : account;
        });
        s.on("cash/cash", r -> {
            WithDrawReq req = r.body(WithDrawReq.class);
            Server.User u = s.user(req.getUserId());
            if (u.alipayAccount == null) throw fail("必须绑定支付宝才能提现");
            s.move(u, 0, -positive(req.getMoney()), "提现到支付宝 " + u.alipayAccount);
            return null;
        });
        s.on("user/balanceRecharge", r -> {
            BalanceRechargeReq req = r.body(BalanceRechargeReq.class);
            Server.User u = s.user(req.getUserId());
            long money = positive(req.getMoney());
            if (money < 100) throw fail("充值最低金额不能小于1元");
            String[] channels = {"alipay", "wx", "upacp"};
            int channel = req.getPayType() == null ? 0 : req.getPayType();
            if (channel < 0 || channel > 2) throw fail("支付方式错误");
            Charge c = new Charge();
            c.id = "ch_" + Long.toHexString(s.random.nextLong());
            c.userId = u.userId;
            c.money = money;
            charges.add(c);
            Map<String, Object> charge = new LinkedHashMap<>();
            charge.put("id", c.id);
            charge.put("object", "charge");
            charge.put("created", Server.now() / 1000);
            charge.put("livemode", false);
            charge.put("paid", false);
            charge.put("app", "app_weizhifu");
            charge.put("channel", channels[channel]);
            charge.put("order_no", "R" + s.nextId());
            charge.put("amount", money);
            charge.put("currency", "cny");
            charge.put("subject", "余额充值");
            charge.put("body", "余额充值 " + u.mobilephone);
            // A real Ping++ charge fills credential with the payment parameters for the chosen
            // channel, which the Ping++ client SDK needs to start the payment; this stub always
            // returns it empty.
            charge.put("credential", new LinkedHashMap<String, Object>());
            return Server.GSON.toJson(charge);
        });

        s.on("hb/sendSingleHb", r -> send(s, r.body(RedPackSendReq.class), false));
        s.on("hb/sendGroupHb", r -> send(s, r.body(RedPackSendReq.class), true));
        s.on("hb/getHbInfo", r -> {
            RedPack hb = redPack(r.ql("hbId"));
            return info(s, hb, hb.money);
        });
        s.on("hb/getSingleHb", r -> open(s, redPack(r.ql("hbId")), s.user(r.q("userId"))));
        s.on("hb/getGroupHb", r -> open(s, redPack(r.ql("hbId")), s.user(r.q("userId"))));
        s.on("hb/getHbUsers", r -> {
            RedPack hb = redPack(r.ql("hbId"));
            Server.User from = s.user(hb.userId);
            RedPackReceiverList list = new RedPackReceiverList();
            list.setHeadPicture(from.headPicture);
            list.setNickName(from.nickName);
            list.setRemarks(hb.remark);
            list.setCount(hb.count);
            list.setPayType(hb.type);
            list.setMoney(hb.money);
            list.setUsers(new ArrayList<>(hb.receivers.values()));
            return list;
        });
    }

    static int type(int type) {
        if (type < 0 || type > 2) throw fail("支付方式错误");
        return type;
    }

    static long positive(Long money) {
        if (money == null || money <= 0) throw fail("金额必须大于0");
        return money;
    }

    /** A transfer or shop payment: the payer pays money, the receiver gets its equivalent. */
    private static Object pay(Server s, TransferReq req, String what) {
        Server.User u = s.user(req.getUserId());
        Server.User to = s.user(req.getToUserId());
        if (u == to) throw fail("不可以给自己转账");
        long money = positive(req.getMoney());
        int type = type(req.getPayType());
        String remark = req.getRemark() == null || req.getRemark().isEmpty() ? "" : " (" + req.getRemark() + ")";
        s.move(u, type, -money, what + "给" + to.nickName + remark);
        s.move(to, Server.receiving(type), s.equivalent(type, money), "收到" + u.nickName + "的" + what + remark);
        return s.nextId();
    }

    private Object send(Server s, RedPackSendReq req, boolean group) {
        Server.User u = s.user(req.getUserId());
        RedPack hb = new RedPack();
        hb.money = positive(req.getMoney());
        hb.count = group ? (req.getCount() == null ? 0 : req.getCount()) : 1;
        if (hb.count <= 0) throw fail("红包个数必须大于0个");
        if (hb.money < hb.count) throw fail("单个红包金额不能小于0.01");
        if (group) {
            s.chat.group(req.getToUserId());
        } else if (s.user(req.getToUserId()) == u) {
            throw fail("不可以给自己发红包");
        }
        hb.type = type(req.getType());
        hb.id = s.nextId();
        hb.userId = u.userId;
        hb.toUserId = req.getToUserId();
        hb.group = group;
        hb.remark = req.getRemark();
        hb.time = Server.now();
        long left = hb.money;
        for (int i = hb.count; i > 1; i--) {
            long share = Math.min(1 + (long) (s.random.nextDouble() * (2 * left / i)), left - (i - 1));
            hb.shares.add(share);
            left -= share;
        }
        hb.shares.add(left);
        s.move(u, hb.type, -hb.money, group ? "发群红包" : "发红包");
        redPacks.put(hb.id, hb);
        return hb.id;
    }

    private RedPack redPack(long id) {
        RedPack hb = redPacks.get(id);
        if (hb == null) throw fail("红包不存在");
        return hb;
    }

    /**
     * Opening: the sender and a receiver who opened it before see it without credit; the
     * receiver (any group member for a group pack) takes the next share once.
     */
    private Object open(Server s, RedPack hb, Server.User u) {
        RedPackReceiver got = hb.receivers.get(u.userId);
        if (got != null) return info(s, hb, got.getMoney());
        if (u.userId.equals(hb.userId)) return info(s, hb, hb.money);
        if (hb.group ? !s.chat.group(hb.toUserId).members.contains(u.userId) : !u.userId.equals(hb.toUserId)) {
            throw fail("这不是给你的红包");
        }
        if (hb.shares.isEmpty()) throw fail("手慢了,红包派完了");
        long money = s.equivalent(hb.type, hb.shares.remove(0));
        Server.User from = s.user(hb.userId);
        s.move(u, Server.receiving(hb.type), money, "领取" + from.nickName + "的红包");
        got = new RedPackReceiver();
        got.setHeadPicture(u.headPicture);
        got.setNickName(u.nickName);
        got.setTime(Server.now());
        got.setMoney(money);
        hb.receivers.put(u.userId, got);
        return info(s, hb, money);
    }

    private static RedPackInfo info(Server s, RedPack hb, long money) {
        Server.User from = s.user(hb.userId);
        RedPackInfo info = new RedPackInfo();
        info.setHeadPicture(from.headPicture);
        info.setNickName(from.nickName);
        info.setRemarks(hb.remark);
        info.setMoney(money);
        return info;
    }
}
