// Part of the stand-in for the app's own server: accounts, profile, verification codes, the
// word of the day, system info, provinces and cities, banners.
package server;

import java.util.ArrayList;
import java.util.List;

import im.lepu.weizhifu.bean.Area;
import im.lepu.weizhifu.bean.ChangeMobilePhoneReq;
import im.lepu.weizhifu.bean.FindPasswordReq;
import im.lepu.weizhifu.bean.IMUserInfo;
import im.lepu.weizhifu.bean.LoginReq;
import im.lepu.weizhifu.bean.ModifyHeadPictureReq;
import im.lepu.weizhifu.bean.ModifyInfoReq;
import im.lepu.weizhifu.bean.ModifyPassReq;
import im.lepu.weizhifu.bean.RealAuthReq;
import im.lepu.weizhifu.bean.RealAuthStatusResp;
import im.lepu.weizhifu.bean.RegisterReq;
import im.lepu.weizhifu.bean.SetAliPayReq;
import im.lepu.weizhifu.bean.SetPayPwdReq;
import im.lepu.weizhifu.bean.SystemInfo;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.bean.VerificationCodeReq;
import im.lepu.weizhifu.bean.WorldBean;

import static server.Server.fail;

class UserApi {

    UserApi(final Server s) {
        s.on("user/sendRegisterVerificationCode", r -> {
            String phone = r.body(VerificationCodeReq.class).getMobilephone();
            if (s.byPhone(phone) != null) throw fail("该手机号已注册");
            s.sendCode(phone);
            return null;
        });
        s.on("user/register", r -> {
            RegisterReq req = r.body(RegisterReq.class);
            if (s.byPhone(req.getMobilephone()) != null) throw fail("该手机号已注册");
            if (req.getPassword() == null || req.getPassword().isEmpty()) throw fail("密码不能为空");
            s.checkCode(req.getMobilephone(), req.getCode());
            Server.User u = s.newUser(req.getMobilephone().trim(), req.getPassword());
            return Server.info(u, u.userId);
        });
        s.on("user/login", r -> {
            LoginReq req = r.body(LoginReq.class);
            Server.User u = s.byPhone(req.getMobilephone());
            if (u == null || !u.password.equals(req.getPassword())) throw fail("手机号或密码错误");
            s.newToken(u);
            return Server.info(u, u.userId);
        });
        s.on("user/resetToken", r -> s.newToken(s.user(r.q("userId"))));
        s.on("user/sendFindPasswordVerificationCode", r -> {
            String phone = r.body(VerificationCodeReq.class).getMobilephone();
            if (s.byPhone(phone) == null) throw fail("该手机号未注册");
            s.sendCode(phone);
            return null;
        });
        s.on("user/findPassword", r -> {
            FindPasswordReq req = r.body(FindPasswordReq.class);
            Server.User u = s.byPhone(req.getMobilephone());
            if (u == null) throw fail("该手机号未注册");
            s.checkCode(req.getMobilephone(), req.getCode());
            u.password = req.getPassword();
            return null;
        });
        s.on("user/modifyPassword", r -> {
            ModifyPassReq req = r.body(ModifyPassReq.class);
            Server.User u = s.user(req.getUserId());
            if (!u.password.equals(req.getOldPassword())) throw fail("原密码错误");
            u.password = req.getNewPassword();
            return null;
        });
        s.on("user/sendChangeMobilephoneVerificationCode", r -> {
            String phone = r.body(VerificationCodeReq.class).getMobilephone();
            if (s.byPhone(phone) != null) throw fail("该手机号已注册");
            s.sendCode(phone);
            return null;
        });
        s.on("user/changeMobilephone", r -> {
            ChangeMobilePhoneReq req = r.body(ChangeMobilePhoneReq.class);
            Server.User u = s.user(req.getUserId());
            Server.checkPassword(u, req.getPassword());
            if (u.idNumber != null && !u.idNumber.equalsIgnoreCase(String.valueOf(req.getIdNumber()).trim())) {
                throw fail("身份证号码不正确");
            }
            if (s.byPhone(req.getMobilephone()) != null) throw fail("该手机号已注册");
            s.checkCode(req.getMobilephone(), req.getCode());
            u.mobilephone = req.getMobilephone().trim();
            return null;
        });
        s.on("user/getUserInfo", r -> {
            Server.User u = s.user(r.q("userId"));
            return Server.info(u, u.userId);
        });
        s.on("user/getOtherUserInfo", r -> Server.info(s.user(r.q("otherUserId")), r.q("userId")));
        s.on("user/getUserHeadPictureAndNickNameByUserId", r -> {
            Server.User u = s.user(r.q("userId"));
            IMUserInfo i = new IMUserInfo();
            i.setNickName(u.nickName);
            i.setHeadPicture(u.headPicture);
            return i;
        });
        s.on("user/searchMobilephone", r -> {
            Server.User u = s.byPhone(r.q("mobilephone"));
            if (u == null) {
                UserInfo i = new UserInfo();
                i.setMobilephone(r.q("mobilephone").trim());
                i.setStatus(2);
                return i;
            }
            return Server.info(u, r.q("userId"));
        });
        s.on("user/modifyInfo", r -> {
            ModifyInfoReq req = r.body(ModifyInfoReq.class);
            Server.User u = s.user(req.getUserId());
            if (req.getNickName() != null) u.nickName = req.getNickName();
            if (req.getSex() != null) u.sex = req.getSex();
            if (req.getProvince() != null) u.province = req.getProvince();
            if (req.getCity() != null) u.city = req.getCity();
            if (req.getAddress() != null) u.address = req.getAddress();
            if (req.getSignature() != null) u.signature = req.getSignature();
            return null;
        });
        s.on("user/modifyHeadPicture", r -> {
            ModifyHeadPictureReq req = r.body(ModifyHeadPictureReq.class);
            Server.User u = s.user(req.getUserId());
            if (req.getHeadPicture() == null || req.getHeadPicture().isEmpty()) throw fail("头像不能为空");
            u.headPicture = s.objectUrl(Server.PICTURES, req.getHeadPicture());
            return u.headPicture;
        });
        s.on("user/realAuth", r -> {
            RealAuthReq req = r.body(RealAuthReq.class);
            Server.User u = s.user(req.getUserId());
            for (String key : new String[]{req.getIdPictureFace(), req.getIdPictureBack(), req.getTakeIdPicture(),
                    req.getType() == 1 ? req.getBusinessLicense() : ""}) {
                if (key == null || !key.isEmpty() && !s.objects.containsKey(Server.PICTURES + "/" + key)) throw fail("照片未上传");
            }
            if (req.getType() == 1) {
                u.businessStatus = 2;
            } else {
                u.personalStatus = 2;
            }
            u.realName = req.getRealName();
            u.idNumber = req.getIdNumber() == null ? null : req.getIdNumber().trim();
            return null;
        });
        s.on("user/getRealAuthStatus", r -> {
            Server.User u = s.user(r.q("userId"));
            RealAuthStatusResp resp = new RealAuthStatusResp();
            resp.setHeadPicture(u.headPicture);
            resp.setNickName(u.nickName);
            resp.setPersonalStatus(u.personalStatus);
            resp.setBusinessStatus(u.businessStatus);
            return resp;
        });
        s.on("user/sendSetPayPasswordVerificationCodeWebApi", r -> {
            String phone = r.body(VerificationCodeReq.class).getMobilephone();
            if (s.byPhone(phone) == null) throw fail("该手机号未注册");
            s.sendCode(phone);
            return null;
        });
        s.on("user/setpayPassword", r -> {
            SetPayPwdReq req = r.body(SetPayPwdReq.class);
            Server.User u = s.user(req.getUserId());
            Server.checkPassword(u, req.getLoginPassword());
            if (!u.mobilephone.equals(String.valueOf(req.getMobilephone()).trim())) throw fail("手机号码与账号不符");
            s.checkCode(req.getMobilephone(), req.getCode());
            if (req.getPayPassword() == null || req.getPayPassword().isEmpty()) throw fail("支付密码不能为空");
            u.payPassword = req.getPayPassword();
            return null;
        });
        s.on("user/getPayPasswordStatus", r -> s.user(r.q("userId")).payPassword == null ? 0 : 1);
        s.on("user/setAlipayAccount", r -> {
            SetAliPayReq req = r.body(SetAliPayReq.class);
            Server.User u = s.user(req.getUserId());
            Server.checkPassword(u, req.getPassword());
            if (req.getAlipayAccount() == null || req.getAlipayAccount().trim().isEmpty()) throw fail("支付宝账号不能为空");
            u.alipayAccount = req.getAlipayAccount().trim();
            u.alipayName = req.getAlipayName();
            return null;
        });
        s.on("word/getWordList", r -> {
            if (s.data.words.isEmpty()) throw new Server.Refused(8, "没有内容");
            long day = Server.today();
            WorldBean w = new WorldBean();
            w.setContent(s.data.words.get((int) (day / 86400000L % s.data.words.size())));
            w.setTime(day);
            return w;
        });
        s.on("system/getSystemInfo", r -> {
            SystemInfo info = new SystemInfo();
            info.setServerMobilephone(s.data.hotLine);
            return info;
        });
        s.on("banner/getBannerList", r -> s.data.banners);
        s.on("city/getProvinceList", r -> {
            List<Area> list = new ArrayList<>();
            for (Server.Province p : s.data.provinces) {
                Area a = new Area();
                a.setId(p.id);
                a.setName(p.name);
                list.add(a);
            }
            return list;
        });
        s.on("city/getCityListByProvince", r -> {
            for (Server.Province p : s.data.provinces) {
                if (p.id == r.ql("provinceId")) return p.cities;
            }
            throw fail("省份不存在");
        });
    }
}
