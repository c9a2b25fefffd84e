// Part of the stand-in for the app's own server: friends, friend requests and groups. It tells
// the IM stand-in (io.rong.imlib.IMServer) about group members and sends the deleteFriend,
// deleteGroupUser and quitGroup commands.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import im.lepu.weizhifu.bean.AddFriendReq;
import im.lepu.weizhifu.bean.AddGroupUserReq;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.bean.CreateGroupReq;
import im.lepu.weizhifu.bean.DeleteGroupUserReq;
import im.lepu.weizhifu.bean.GroupInfo;
import im.lepu.weizhifu.bean.IMGroupInfo;
import im.lepu.weizhifu.bean.ModifyGroupNameReq;
import io.rong.imlib.IMServer;

import static server.Server.fail;

/**
 * Keeps groups in memory and registers friend and group handlers on the given Server, each reading
 * query values or a JSON body and returning a value or throwing a failure. Friendships and friend
 * requests live on Server.User objects, groups in the groups map keyed by id. Every change to a
 * group's members is pushed whole to IMServer through tellMembers, and removals the other side
 * must learn about also send an IM command: deleteFriend, deleteGroupUser, or quitGroup on
 * dismissal. Constructing this with a Server is what registers the handlers.
 */
class ChatApi {

    static class Group {
        long id;
        String name, createrId;
        /**
         * Insertion-ordered and duplicate-free, so the creator added first stays first and a user
         * listed twice is kept once.
         */
        Set<String> members = new LinkedHashSet<>();
    }

    final Map<Long, Group> groups = new LinkedHashMap<>();

    /**
     * A null or non-numeric id throws from Long.parseLong, is caught, and ends in the same
     * group-not-found failure as an unknown number.
     */
    Group group(String groupId) {
        Group g = null;
        try {
            g = groups.get(Long.parseLong(groupId));
        } catch (RuntimeException ignored) {
            // not a group id
        }
        if (g == null) throw fail("群不存在");
        return g;
    }

    ChatApi(final Server s) {
        s.on("friend/getFriendList", r -> {
            Server.User u = s.user(r.q("userId"));
            // A missing key becomes empty, and since every string contains the empty string, no
            // key lists all friends.
            String key = r.q("searchKey") == null ? "" : r.q("searchKey").trim();
            List<BaseUserInfo> list = new ArrayList<>();
            for (String id : u.friends) {
                Server.User f = s.user(id);
                if (f.nickName.contains(key) || f.mobilephone.contains(key)) list.add(Server.base(f, 0));
            }
            // Only a non-empty search with no match is refused with code 8; with no key an empty
            // friend list is returned as an empty list.
            if (list.isEmpty() && !key.isEmpty()) throw new Server.Refused(8, "没有搜索结果");
            return list;
        });
        s.on("friend/addFriend", r -> {
            AddFriendReq req = r.body(AddFriendReq.class);
            Server.User u = s.user(req.getUserId());
            Server.User f = s.user(req.getFriendId());
            // Identity comparison: true when both ids resolved to the same user object.
            if (u == f) throw fail("不能添加自己为好友");
            if (u.friends.contains(f.userId)) throw fail("你们已经是好友了");
            // The request is stored on the target keyed by the requester with status 0, the value
            // getNewFriendCount counts and AcceptAddFriend turns into 1; removing first re-inserts
            // a repeated request instead of updating it in place, which puts it last when the map
            // keeps insertion order.
            f.requests.remove(u.userId);
            f.requests.put(u.userId, 0);
            return null;
        });
        s.on("user/AcceptAddFriend", r -> {
            AddFriendReq req = r.body(AddFriendReq.class);
            Server.User u = s.user(req.getUserId());
            Server.User f = s.user(req.getFriendId());
            // The entry stays, marked 1, so it still appears in getNewFriendList but no longer
            // counts as new.
            if (!u.requests.containsKey(f.userId)) throw fail("没有该好友请求");
            u.requests.put(f.userId, 1);
            u.friends.add(f.userId);
            f.friends.add(u.userId);
            return null;
        });
        s.on("friend/deleteFriend", r -> {
            AddFriendReq req = r.body(AddFriendReq.class);
            Server.User u = s.user(req.getUserId());
            Server.User f = s.user(req.getFriendId());
            // remove returns false when f was not a friend, so the check and the removal are one
            // step.
            if (!u.friends.remove(f.userId)) throw fail("对方不是你的好友");
            f.friends.remove(u.userId);
            // Clearing the old status-1 entries both ways means AcceptAddFriend cannot restore the
            // friendship without a new request.
            u.requests.remove(f.userId);
            f.requests.remove(u.userId);
            // Tells f's client, sent as from u, with u's id as the command data.
            IMServer.sendCommand(u.userId, f.userId, "deleteFriend", u.userId);
            return null;
        });
        s.on("user/getNewFriendCount", r -> {
            long n = 0;
            for (int status : s.user(r.q("userId")).requests.values()) {
                if (status == 0) n++;
            }
            return n;
        });
        s.on("user/getNewFriendList", r -> {
            List<BaseUserInfo> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : s.user(r.q("userId")).requests.entrySet()) {
                // Inserting at index 0 reverses iteration order: requests from A then B come back
                // as B, A.
                list.add(0, Server.base(s.user(e.getKey()), e.getValue()));
            }
            return list;
        });

        s.on("group/createGroup", r -> {
            CreateGroupReq req = r.body(CreateGroupReq.class);
            Server.User creator = s.user(req.getCreaterId());
            if (req.getGroupName() == null || req.getGroupName().trim().isEmpty()) throw fail("群名称不能为空");
            Group g = new Group();
            g.id = s.nextId();
            g.name = req.getGroupName().trim();
            g.createrId = creator.userId;
            g.members.add(creator.userId);
            if (req.getUserIds() != null) {
                // Each id goes through s.user, and the resolved user's id is what is stored.
                for (String id : req.getUserIds()) g.members.add(s.user(id).userId);
            }
            groups.put(g.id, g);
            tellMembers(g);
            return g.id;
        });
        s.on("group/addGroupUser", r -> {
            AddGroupUserReq req = r.body(AddGroupUserReq.class);
            Group g = group(req.getGroupId());
            // A null id list adds nobody but still re-sends the member list.
            if (req.getUserIds() != null) {
                for (String id : req.getUserIds()) g.members.add(s.user(id).userId);
            }
            tellMembers(g);
            return null;
        });
        s.on("group/deleteGroupUser", r -> {
            DeleteGroupUserReq req = r.body(DeleteGroupUserReq.class);
            Group g = group(req.getGroupId());
            // The user is removed before tellMembers so the pushed list no longer has them; then
            // they get a deleteGroupUser command, sent as from the creator, carrying the group id.
            if (!g.members.remove(req.getUserId())) throw fail("该用户不在群中");
            tellMembers(g);
            IMServer.sendCommand(g.createrId, req.getUserId(), "deleteGroupUser", String.valueOf(g.id));
            return null;
        });
        s.on("group/quitGroup", r -> {
            Group g = group(r.q("groupId"));
            // Unlike deleteGroupUser, quitting sends no command; only the member list is pushed.
            if (!g.members.remove(r.q("userId"))) throw fail("你不在该群中");
            tellMembers(g);
            return null;
        });
        s.on("group/dismissGroup", r -> {
            Group g = group(r.q("groupId"));
            if (!g.createrId.equals(r.q("userId"))) throw fail("只有群主可以解散群");
            // The group leaves the map but keeps its members set, which the loop below still
            // walks.
            groups.remove(g.id);
            IMServer.setGroupMembers(String.valueOf(g.id), new ArrayList<String>());
            for (String id : g.members) {
                // Every member but the creator gets a quitGroup command carrying the group id.
                if (!id.equals(g.createrId)) IMServer.sendCommand(g.createrId, id, "quitGroup", String.valueOf(g.id));
            }
            return null;
        });
        s.on("group/modifyGroupName", r -> {
            ModifyGroupNameReq req = r.body(ModifyGroupNameReq.class);
            // The name is checked before the group lookup, so a blank name fails first even for an
            // unknown group.
            if (req.getGroupName() == null || req.getGroupName().trim().isEmpty()) throw fail("群名称不能为空");
            group(req.getGroupId()).name = req.getGroupName().trim();
            return null;
        });
        s.on("group/getGroupList", r -> {
            String userId = s.user(r.q("userId")).userId;
            String key = r.q("searchKey") == null ? "" : r.q("searchKey").trim();
            List<GroupInfo> list = new ArrayList<>();
            for (Group g : groups.values()) {
                // Same matching as the friend list: the user's groups whose name contains the key,
                // all of them when there is no key.
                if (g.members.contains(userId) && g.name.contains(key)) list.add(info(s, g));
            }
            if (list.isEmpty() && !key.isEmpty()) throw new Server.Refused(8, "没有搜索结果");
            return list;
        });
        s.on("group/getGroupUserList", r -> info(s, group(r.q("groupId"))));
        s.on("group/getGroupNameAndHeadPicture", r -> {
            Group g = group(r.q("groupId"));
            IMGroupInfo i = new IMGroupInfo();
            i.setName(g.name);
            // The group's picture is its creator's head picture; no picture is stored per group.
            i.setHeadPicture(s.user(g.createrId).headPicture);
            return i;
        });
        s.on("group/getGroupUserCount", r -> (long) group(r.q("groupId")).members.size());
    }

    /**
     * Members are listed in set order, each passed to Server.base with status 0.
     */
    GroupInfo info(Server s, Group g) {
        GroupInfo i = new GroupInfo();
        i.setGroupId(String.valueOf(g.id));
        i.setName(g.name);
        i.setHeadPicture(s.user(g.createrId).headPicture);
        List<BaseUserInfo> list = new ArrayList<>();
        for (String id : g.members) list.add(Server.base(s.user(id), 0));
        i.setUsers(list);
        return i;
    }

    private static void tellMembers(Group g) {
        // A copy of the set is passed, so later member changes don't alter the list IMServer was
        // given.
        IMServer.setGroupMembers(String.valueOf(g.id), new ArrayList<>(g.members));
    }
}
