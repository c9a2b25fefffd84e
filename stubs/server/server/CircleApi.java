// Part of the stand-in for the app's own server: the circle of friends' posts, likes and
// comments, answered to each viewer (isOwn, isLike, isFriend, counts, names).
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import im.lepu.weizhifu.bean.CircleIDReq;
import im.lepu.weizhifu.bean.CircleMessageReq;
import im.lepu.weizhifu.bean.CircleMessageResp;
import im.lepu.weizhifu.bean.CirclePublishReq;
import im.lepu.weizhifu.bean.Comment;
import im.lepu.weizhifu.bean.CommentReq;
import im.lepu.weizhifu.bean.DeleteCommentReq;
import im.lepu.weizhifu.bean.LikeUser;
import im.lepu.weizhifu.bean.Position;
import im.lepu.weizhifu.bean.ResourceImage;
import im.lepu.weizhifu.bean.ResourceVideo;

import static server.Server.fail;

/**
 * Keeps circle posts in memory and registers handlers on the given Server to publish, list, like,
 * comment on and delete them. Stored posts hold only user ids and resolved object URLs; names,
 * pictures, friendship flags and counts are worked out for each viewer when a post is answered, by
 * resp and comments. Posts and each post's comments are kept newest first by inserting at index 0,
 * and Server.page slices those lists for paging.
 */
class CircleApi {

    static class Post {
        long circleId, time;
        String userId, content;
        int type;
        List<String> images = new ArrayList<>();
        ResourceVideo video;
        Position position;
        /**
         * One like per user, kept in order of liking; likeUsers is answered in this order.
         */
        Set<String> likes = new LinkedHashSet<>();
        /** Newest first; names are filled in when answered. */
        List<Comment> comments = new ArrayList<>();
    }

    /** Newest first. */
    final List<Post> posts = new ArrayList<>();

    CircleApi(final Server s) {
        s.on("circle/publishCircle", r -> {
            CirclePublishReq req = r.body(CirclePublishReq.class);
            Server.User u = s.user(req.getUserId());
            CircleMessageReq m = req.getCircleInfo();
            if (m == null) throw fail("内容不能为空");
            Post p = new Post();
            p.circleId = s.nextId();
            p.time = Server.now();
            p.userId = u.userId;
            p.content = m.getContent();
            p.type = m.getType();
            // Type 1 needs at least one image; every other type is handled as a video and needs a
            // video URL.
            if (p.type == 1) {
                if (m.getImages() == null || m.getImages().isEmpty()) throw fail("至少需要一张图片");
                // Image keys are stored as full object URLs, so answers need no further mapping.
                for (String key : m.getImages()) p.images.add(s.objectUrl(Server.PICTURES, key));
            } else {
                if (m.getVideo() == null || m.getVideo().getUrl() == null) throw fail("视频不能为空");
                p.video = new ResourceVideo(s.objectUrl(Server.VIDEOS, m.getVideo().getUrl()),
                        s.objectUrl(Server.PICTURES, m.getVideo().getCover()));
            }
            // The position comes from the outer request, not from the circle info.
            p.position = req.getPosition();
            posts.add(0, p);
            return null;
        });
        s.on("circle/getCircleList", r -> {
            String viewer = s.user(r.q("userId")).userId;
            List<CircleMessageResp> list = new ArrayList<>();
            for (Post p : Server.page(posts, r.qi("countPerPage"), r.qi("pageIndex"))) {
                // countPerPage 0 leaves comments out of list entries; only the counts are sent.
                list.add(resp(s, p, viewer, 0));
            }
            return list;
        });
        // The page size given here doubles as the size of the first comment page embedded in the
        // post.
        s.on("circle/getCircleInfo", r -> resp(s, post(r.ql("circleId")), s.user(r.q("userId")).userId, r.qi("countPerPage")));
        s.on("circle/getCommentCircleById", r -> comments(s, post(r.ql("circleId")), r.qi("countPerPage"), r.qi("pageIndex")));
        s.on("circle/addComment", r -> {
            CommentReq req = r.body(CommentReq.class);
            Server.User u = s.user(req.getUserId());
            Post p = post(req.getCircleId());
            // User and post are resolved before the content check, so an unknown post fails before
            // an empty comment does.
            if (req.getContent() == null || req.getContent().trim().isEmpty()) throw fail("评论不能为空");
            Comment c = new Comment();
            c.setId(s.nextId());
            c.setUserId(u.userId);
            c.setContent(req.getContent().trim());
            c.setTime(Server.now());
            // The reply target is checked through s.user; only its id is stored, and its name is
            // looked up when answered.
            if (req.getReplyUserId() != null) c.setReplyUserId(s.user(req.getReplyUserId()).userId);
            p.comments.add(0, c);
            return c.getId();
        });
        s.on("circle/deleteComment", r -> {
            DeleteCommentReq req = r.body(DeleteCommentReq.class);
            for (Post p : posts) {
                for (Comment c : p.comments) {
                    if (c.getId().equals(req.getCommentId())) {
                        if (!c.getUserId().equals(req.getUserId())) throw fail("只能删除自己的评论");
                        // Removing inside the for-each is followed at once by return, so iteration
                        // never continues over the changed list.
                        p.comments.remove(c);
                        return null;
                    }
                }
            }
            throw fail("评论不存在");
        });
        s.on("circle/deleteCircle", r -> {
            CircleIDReq req = r.body(CircleIDReq.class);
            Post p = post(req.getCircleId());
            if (!p.userId.equals(req.getUserId())) throw fail("只能删除自己的圈子");
            posts.remove(p);
            return null;
        });
        s.on("circle/doLike", r -> {
            CircleIDReq req = r.body(CircleIDReq.class);
            // Adding to a set makes a repeated like a no-op; doNotLike likewise succeeds when
            // there was no like.
            post(req.getCircleId()).likes.add(s.user(req.getUserId()).userId);
            return null;
        });
        s.on("circle/doNotLike", r -> {
            CircleIDReq req = r.body(CircleIDReq.class);
            post(req.getCircleId()).likes.remove(s.user(req.getUserId()).userId);
            return null;
        });
    }

    private Post post(long circleId) {
        for (Post p : posts) {
            if (p.circleId == circleId) return p;
        }
        throw fail("该圈子已被删除");
    }

    /** The post as the viewer sees it, with its first page of comments when countPerPage > 0. */
    private static CircleMessageResp resp(Server s, Post p, String viewer, int countPerPage) {
        Server.User author = s.user(p.userId);
        CircleMessageResp m = new CircleMessageResp();
        m.setCircleId(p.circleId);
        m.setType(p.type);
        m.setContent(p.content);
        m.setTime(p.time);
        List<ResourceImage> images = new ArrayList<>();
        for (String url : p.images) {
            ResourceImage image = new ResourceImage();
            image.setUrl(url);
            images.add(image);
        }
        m.setImages(images);
        m.setVideo(p.video);
        // Status 0 when the viewer is in the author's friends, else 1; an author viewing their own
        // post gets 1 unless listed in their own friends.
        m.setUserInfo(Server.base(author, author.friends.contains(viewer) ? 0 : 1));
        m.setPosition(p.position);
        m.setIsOwn(p.userId.equals(viewer) ? 1 : 0);
        m.setIsFriend(author.friends.contains(viewer) ? 1 : 0);
        m.setIsLike(p.likes.contains(viewer) ? 1 : 0);
        m.setLikeCount(p.likes.size());
        // Counts are totals, not the size of any embedded comment page.
        m.setCommentCount(p.comments.size());
        List<LikeUser> likeUsers = new ArrayList<>();
        for (String id : p.likes) {
            LikeUser like = new LikeUser();
            like.setNickName(s.user(id).nickName);
            likeUsers.add(like);
        }
        m.setLikeUsers(likeUsers);
        // The embedded comments are always page 1.
        if (countPerPage > 0) m.setComments(comments(s, p, countPerPage, 1));
        return m;
    }

    private static List<Comment> comments(Server s, Post p, int countPerPage, int pageIndex) {
        List<Comment> list = new ArrayList<>();
        // Each comment is copied into a fresh object so names and pictures come from current user
        // data while stored comments stay without them.
        for (Comment c : Server.page(p.comments, countPerPage, pageIndex)) {
            Comment out = new Comment();
            Server.User u = s.user(c.getUserId());
            out.setId(c.getId());
            out.setUserId(u.userId);
            out.setNickName(u.nickName);
            out.setHeadPicture(u.headPicture);
            out.setContent(c.getContent());
            out.setTime(c.getTime());
            if (c.getReplyUserId() != null) {
                out.setReplyUserId(c.getReplyUserId());
                out.setReplyNickName(s.user(c.getReplyUserId()).nickName);
            }
            list.add(out);
        }
        return list;
    }
}
