// Stand-in for the app's own backend (see BackendServer): the area of moments (moments/*). It keeps
// the groups and their topics, the posts (text, pictures, voice or video, a topic, a prize draw, @
// mentions in the text), their likes, reads, shares and transmits, the comments and replies with
// their likes, the reports, the topics each user follows, the groups each user keeps as feed tabs and
// the tips recorded on a post. A share with a friend, and a comment, reply or like, reach the other
// person by IM (BackendServer.im): the share card, and the notice under 消息 → 动态. Seeds:
// resources/backend/moments_groups.json (groups with their topics) and moments_posts.json (posts of
// the seeded users with their comments, likes and tips).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.LxImKeys;
import com.netease.nim.uikit.extension.CustomAttachmentType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.Account;

import static backend.BackendServer.fail;
import static backend.BackendServer.isEmpty;
import static backend.BackendServer.ok;

class Moments {

    /** A post. content is the text as the app sends it: @ mentions coded as #!@{account_id, nickname}@!#. */
    static class Post {
        int id;
        int accountId;
        String content = "";
        int topicId;
        String mediaType = "";
        JSONArray pictures = new JSONArray();
        String video = "";
        String voice = "";
        long voiceTime;
        long publishAt;
        final Set<Integer> liked = new LinkedHashSet<>();
        int reads, transmits, shares;
        /** title, prize_num, join_type ("comment,liked"), is_concern ("1"/"0"), open_at; winners once drawn. */
        JSONObject lottery;
        /** The author's skill linked to the post: skill_type with its approve_info or feature_info. */
        JSONObject skill;
        final List<JSONObject> rewards = new ArrayList<>(); // account_id, gift, gift_thumb, num
    }

    /** A comment on a post (parentId 0), or a reply under one (toAccountId set when it answers a reply). */
    static class Comment {
        int id;
        int postId;
        int parentId;
        int accountId;
        int toAccountId;
        String content = "";
        String picture = "";
        long at;
        final Set<Integer> liked = new LinkedHashSet<>();
    }

    private static final int PAGE_SIZE = 5;
    private static final JSONArray groups = BackendServer.seed("moments_groups");
    private static final JSONArray games = BackendServer.seed("games"); // the search's services
    private static final Map<Integer, JSONObject> topics = new LinkedHashMap<>(); // id -> topic (with group_id)
    private static final List<Post> posts = new ArrayList<>();                    // newest first
    private static final Map<Integer, Comment> comments = new LinkedHashMap<>();  // in the order made
    private static final Map<Integer, Set<Integer>> topicFollows = new LinkedHashMap<>(); // account -> topics
    private static final Map<Integer, List<Integer>> groupChoices = new LinkedHashMap<>(); // account -> its feed tabs' groups
    static final List<JSONObject> reports = new ArrayList<>();
    private static int nextPostId = 1;
    private static int nextCommentId = 1;

    static {
        for (Object g : groups) {
            for (Object t : ((JSONObject) g).getJSONArray("topic")) {
                ((JSONObject) t).put("group_id", ((JSONObject) g).getIntValue("id"));
                topics.put(((JSONObject) t).getIntValue("id"), (JSONObject) t);
            }
        }
        // Seeded posts carry their age in minutes (and a prize draw the minutes until it opens), so
        // that they read as recent whenever the stand-in starts.
        long now = System.currentTimeMillis();
        for (Object o : BackendServer.seed("moments_posts")) {
            JSONObject s = (JSONObject) o;
            Post post = new Post();
            post.id = s.getIntValue("id");
            post.accountId = s.getIntValue("account_id");
            post.content = s.getString("content");
            post.topicId = s.getIntValue("topic_id");
            post.mediaType = s.getString("media_type");
            if (s.containsKey("pictures")) post.pictures = s.getJSONArray("pictures");
            if (s.containsKey("voice")) post.voice = s.getString("voice");
            post.voiceTime = s.getLongValue("voice_time");
            post.publishAt = now - s.getLongValue("minutes_ago") * 60000L;
            for (Object a : s.getJSONArray("liked_by")) post.liked.add((Integer) a);
            if (s.containsKey("lottery")) {
                post.lottery = s.getJSONObject("lottery");
                post.lottery.put("open_at", format("yyyy-MM-dd HH:mm", now + post.lottery.getLongValue("open_in_minutes") * 60000L));
            }
            if (s.containsKey("rewards")) post.rewards.addAll(s.getJSONArray("rewards").toJavaList(JSONObject.class));
            posts.add(post);
            nextPostId = Math.max(nextPostId, post.id + 1);
            for (Object c : s.getJSONArray("comments")) {
                Comment comment = seedComment(post, 0, (JSONObject) c, post.publishAt);
                for (Object r : ((JSONObject) c).getJSONArray("replies")) {
                    seedComment(post, comment.id, (JSONObject) r, comment.at);
                }
            }
        }
    }

    private static Comment seedComment(Post post, int parentId, JSONObject s, long after) {
        Comment c = new Comment();
        c.id = s.getIntValue("id");
        nextCommentId = Math.max(nextCommentId, c.id + 1);
        c.postId = post.id;
        c.parentId = parentId;
        c.accountId = s.getIntValue("account_id");
        c.toAccountId = s.getIntValue("to_account_id");
        c.content = s.getString("content");
        c.at = after + s.getLongValue("minutes_after") * 60000L;
        comments.put(c.id, c);
        return c;
    }

    /** Answers one call of this area; null where it needs a signed-in user and has none. */
    static JSONObject api(String path, JSONObject p, Account user) {
        int me = user == null ? 0 : user.info.getIntValue("account_id");
        Post post = post(p.getIntValue("post_id"));
        switch (path) {
            case "moments/group/setting/info": {
                // The moments settings: no wait between posts or comments; a prize draw has at most
                // 100 winners and opens within 7 days.
                JSONObject data = new JSONObject();
                data.put("establish_interval", 0);
                data.put("reply_interval", 0);
                JSONObject lottery = new JSONObject();
                lottery.put("max_account", 100);
                lottery.put("max_lottery_at", 7);
                data.put("lottery", lottery);
                return ok("", data);
            }
            case "moments/group/list": {
                // The feed tabs: the groups I chose (moments/group/save), else every group; the
                // follow tab's row of topics, those I follow first.
                JSONArray selected = new JSONArray();
                for (Object g : groups) {
                    if (groupChoices.containsKey(me) && !groupChoices.get(me).contains(((JSONObject) g).getIntValue("id"))) continue;
                    JSONObject tab = new JSONObject();
                    tab.put("id", ((JSONObject) g).getIntValue("id"));
                    tab.put("title", ((JSONObject) g).getString("title"));
                    selected.add(tab);
                }
                List<JSONObject> row = new ArrayList<>();
                for (JSONObject t : topics.values()) {
                    if (followsTopic(me, t.getIntValue("id"))) row.add(t);
                }
                for (JSONObject t : topics.values()) {
                    if (!row.contains(t)) row.add(t);
                }
                if (groupChoices.containsKey(me)) {
                    selected.sort((a, b) -> groupChoices.get(me).indexOf(((JSONObject) a).getIntValue("id"))
                            - groupChoices.get(me).indexOf(((JSONObject) b).getIntValue("id")));
                }
                JSONObject group = new JSONObject();
                group.put("selected", selected);
                JSONObject data = new JSONObject();
                data.put("group", group);
                data.put("topic", new JSONArray(new ArrayList<Object>(row)));
                return ok("", data);
            }
            case "moments/group/save": {
                // The groups of my feed tabs, in their order: group_ids "1,2", or "0" for none.
                if (user == null) return null;
                List<Integer> chosen = new ArrayList<>();
                for (String id : (p.getString("group_ids") == null ? "" : p.getString("group_ids")).split(",")) {
                    if (id.trim().equals("0") || id.trim().isEmpty()) continue;
                    if (!id.trim().matches("\\d+") || group(Integer.parseInt(id.trim())).isEmpty()) return fail("圈子不存在");
                    chosen.add(Integer.parseInt(id.trim()));
                }
                groupChoices.put(me, chosen);
                return ok("保存成功", new JSONObject());
            }
            case "moments/group/tree":
                return okArray(groups);
            case "moments/group/ad": {
                // A group tab's header: its topics, each with how many take part and who.
                JSONArray ads = new JSONArray();
                for (JSONObject t : topics.values()) {
                    if (t.getIntValue("group_id") != p.getIntValue("group_id")) continue;
                    Set<Integer> joined = joined(t.getIntValue("id"));
                    JSONObject ad = new JSONObject();
                    ad.put("type", "topic");
                    ad.put("value", t.getString("id"));
                    ad.put("title", "#" + t.getString("title") + "#");
                    ad.put("thumb", t.getString("background"));
                    ad.put("join_num", joined.size());
                    ad.put("avatars", avatars(joined));
                    ads.add(ad);
                }
                return okArray(ads);
            }
            case "moments/post/list": {
                // One feed: of a topic, of a group, of the users I follow, or every post (recommend,
                // square); newest first.
                if ("concern".equals(p.getString("type")) && user == null) return null;
                List<JSONObject> list = new ArrayList<>();
                for (Post each : posts) {
                    JSONObject topic = topics.get(each.topicId);
                    boolean in;
                    if (!isEmpty(p.getString("topic_id"))) in = each.topicId == p.getIntValue("topic_id");
                    else if (p.getIntValue("group_id") > 0) in = topic != null && topic.getIntValue("group_id") == p.getIntValue("group_id");
                    else if ("concern".equals(p.getString("type"))) in = Profiles.follows(user, each.accountId);
                    else in = true;
                    if (in) list.add(view(each, user));
                }
                return feed(list, p);
            }
            case "moments/post/user": {
                List<JSONObject> list = new ArrayList<>();
                for (Post each : posts) {
                    if (each.accountId == p.getIntValue("account_id")) list.add(view(each, user));
                }
                return feed(list, p);
            }
            case "moments/post/search":
                return search(p, user);
            case "moments/post/detail": {
                if (post == null) return gone();
                JSONObject data = view(post, user);
                Set<Integer> tippers = new LinkedHashSet<>();
                for (int i = post.rewards.size() - 1; i >= 0; i--) tippers.add(post.rewards.get(i).getIntValue("account_id"));
                JSONObject reward = new JSONObject();
                reward.put("count", post.rewards.size());
                reward.put("avatars", avatars(tippers));
                data.put("reward_info", reward);
                return ok("", data);
            }
            case "moments/post/establish":
                return establish(p, user);
            case "moments/post/del":
                if (user == null) return null;
                if (post == null) return gone();
                if (post.accountId != me) return fail("只能删除自己的动态");
                posts.remove(post);
                comments.values().removeIf(c -> c.postId == post.id);
                return ok("删除成功", new JSONObject());
            case "moments/post/liked": {
                // action Y likes, N takes the like back; data.status is the state now.
                if (user == null) return null;
                if (post == null) return gone();
                if ("N".equals(p.getString("action"))) post.liked.remove(me);
                else if (post.liked.add(me)) notice(post, post.accountId, user, "moment-post", "赞了你的动态", null);
                JSONObject data = new JSONObject();
                data.put("status", post.liked.contains(me) ? "Y" : "N");
                return ok("", data);
            }
            case "moments/post/read":
            case "moments/post/transmit":
                if (post == null) return gone();
                if (path.endsWith("read")) post.reads++;
                else post.transmits++;
                return ok("", new JSONObject());
            case "moments/post/share":
                // Shared with a friend (the app's relations screen): the card, then the note typed with it as a text.
                if (user == null) return null;
                if (post == null) return gone();
                if (BackendServer.account(p.getIntValue("account_id")) == null) return fail("用户不存在");
                post.shares++;
                share(post, user, p.getIntValue("account_id"));
                if (!isEmpty(p.getString("message"))) BackendServer.imText(user.info.getString("accid"), p.getIntValue("account_id"), p.getString("message"));
                return ok("分享成功", new JSONObject());
            case "moments/post/reward/list": {
                // The tips on a post, newest first.
                if (post == null) return gone();
                List<JSONObject> list = new ArrayList<>();
                for (int i = post.rewards.size() - 1; i >= 0; i--) {
                    JSONObject r = post.rewards.get(i);
                    JSONObject row = user(r.getIntValue("account_id"), null);
                    row.put("nick_name", row.getString("nickname"));
                    row.put("description", "打赏了" + r.getIntValue("num") + "个" + r.getString("gift"));
                    row.put("gift_thumb", r.getString("gift_thumb"));
                    list.add(row);
                }
                return ok("", BackendServer.page(list, p, 20));
            }
            case "moments/post/lottery/detail": {
                if (post == null || post.lottery == null) return gone();
                JSONArray winners = draw(post);
                JSONObject detail = new JSONObject();
                detail.put("account_id", post.accountId);
                detail.put("title", post.lottery.getString("title"));
                detail.put("join_type", joinType(post.lottery));
                detail.put("prize_num", post.lottery.getIntValue("prize_num"));
                detail.put("open_at", post.lottery.getString("open_at"));
                if (winners != null) detail.put("is_prize", winners.contains(me) ? "Y" : "N");
                List<JSONObject> list = new ArrayList<>();
                if (winners != null) {
                    for (Object w : winners) list.add(user((Integer) w, null));
                }
                JSONObject data = BackendServer.page(list, p, 20);
                data.put("detail", detail);
                return ok("", data);
            }
            case "moments/comment/lists": {
                // The comments on a post, newest first, each with its first two replies.
                if (post == null) return gone();
                List<JSONObject> list = new ArrayList<>();
                for (Comment c : comments.values()) {
                    if (c.postId == post.id && c.parentId == 0) list.add(0, comment(c, post, user));
                }
                return ok("", BackendServer.page(list, p, 50));
            }
            case "moments/comment/reply/lists": {
                // One comment and the replies under it, oldest first.
                Comment c = comments.get(p.getIntValue("id"));
                if (post == null || c == null) return gone();
                List<JSONObject> list = new ArrayList<>();
                for (Comment r : comments.values()) {
                    if (r.parentId == c.id) list.add(comment(r, post, user));
                }
                JSONObject data = BackendServer.page(list, p, 20);
                data.put("comment", comment(c, post, user));
                return ok("", data);
            }
            case "moments/comment/establish": {
                // A comment on the post, or (id) a reply to a comment or to a reply under it.
                if (user == null) return null;
                if (post == null) return gone();
                if (isEmpty(p.getString("content"))) return fail("请输入回复内容");
                Comment c = new Comment();
                Comment to = null;
                if (!isEmpty(p.getString("id"))) {
                    to = comments.get(p.getIntValue("id"));
                    if (to == null || to.postId != post.id) return fail("评论已删除");
                    c.parentId = to.parentId == 0 ? to.id : to.parentId;
                    if (to.parentId != 0) c.toAccountId = to.accountId;
                }
                c.id = nextCommentId++;
                c.postId = post.id;
                c.accountId = me;
                c.content = p.getString("content").trim();
                c.picture = isEmpty(p.getString("picture")) ? "" : p.getString("picture");
                c.at = System.currentTimeMillis();
                comments.put(c.id, c);
                if (to == null) notice(post, post.accountId, user, "moment-post", "评论了你的动态", c);
                else notice(post, to.accountId, user, "moment-reply", "回复了你的评论", c);
                return ok("评论成功", new JSONObject());
            }
            case "moments/comment/liked": {
                // Likes a comment, or takes the like back.
                if (user == null) return null;
                Comment c = comments.get(p.getIntValue("id"));
                if (c == null) return fail("评论已删除");
                if (!c.liked.remove(me)) c.liked.add(me);
                JSONObject data = new JSONObject();
                data.put("status", c.liked.contains(me) ? "Y" : "N");
                return ok("", data);
            }
            case "moments/comment/delete": {
                // My comment (with the replies under it), or any comment on my post.
                if (user == null) return null;
                Comment c = comments.get(p.getIntValue("id"));
                if (c == null) return fail("评论已删除");
                if (!canDelete(c, me)) return fail("只能删除自己的评论");
                comments.values().removeIf(r -> r.id == c.id || r.parentId == c.id);
                return ok("删除成功", new JSONObject());
            }
            case "moments/comment/post/report": {
                if (user == null) return null;
                if (post == null) return gone();
                if (isEmpty(p.getString("type"))) return fail("请选择举报类型");
                JSONObject report = new JSONObject();
                report.put("post_id", post.id);
                report.put("account_id", me);
                report.put("type", p.getString("type"));
                report.put("reason", p.getString("reason"));
                report.put("picture", p.getString("picture"));
                reports.add(report);
                return ok("举报成功，我们会尽快处理", new JSONObject());
            }
            case "moments/topic/info": {
                JSONObject t = topics.get(p.getIntValue("topic_id"));
                if (t == null) return fail("话题不存在");
                Set<Integer> joined = joined(t.getIntValue("id"));
                JSONObject data = new JSONObject();
                data.put("group_id", t.getIntValue("group_id"));
                data.put("group_name", group(t.getIntValue("group_id")).getString("title"));
                data.put("title", t.getString("title"));
                data.put("background", t.getString("background"));
                data.put("hot", count(t.getIntValue("id")));
                data.put("is_concern", followsTopic(me, t.getIntValue("id")) ? "Y" : "N");
                data.put("join_num", String.valueOf(joined.size()));
                data.put("avatars", avatars(joined));
                data.put("top_post", new JSONObject());
                return ok("", data);
            }
            case "moments/topic/concern": {
                // Follows a topic, or stops following it.
                if (user == null) return null;
                int id = p.getIntValue("topic_id");
                if (!topics.containsKey(id)) return fail("话题不存在");
                Set<Integer> mine = topicFollows.computeIfAbsent(me, k -> new LinkedHashSet<>());
                if (!mine.remove(id)) mine.add(id);
                JSONObject data = new JSONObject();
                data.put("is_concern", mine.contains(id) ? "Y" : "N");
                return ok(mine.contains(id) ? "关注成功" : "已取消关注", data);
            }
            case "moments/order/check":
                // Before ordering the skill linked to a post: the order itself is made by the
                // order screen (Orders).
                if (user == null) return null;
                return ok("", new JSONObject());
            default:
                return BackendServer.empty(path);
        }
    }

    /** Records a tip paid on a post (called where the gift is paid for, chat/gift/reward/out/room). */
    static void reward(int postId, Account from, String gift, String giftThumb, int num) {
        Post post = post(postId);
        if (post == null) return;
        JSONObject r = new JSONObject();
        r.put("account_id", from.info.getIntValue("account_id"));
        r.put("gift", gift);
        r.put("gift_thumb", giftThumb);
        r.put("num", num);
        post.rewards.add(r);
    }

    private static JSONObject establish(JSONObject p, Account user) {
        if (user == null) return null;
        Post post = new Post();
        post.content = p.getString("content") == null ? "" : p.getString("content").trim();
        post.mediaType = isEmpty(p.getString("media_type")) ? "" : p.getString("media_type");
        JSONArray pictures = parseArray(p.getString("pictures"));
        if ("pictures".equals(post.mediaType)) {
            post.pictures = pictures;
        } else if ("voice".equals(post.mediaType)) {
            // The cover is the one picture; voice is {"url", "time"} as JSON text.
            post.pictures = pictures;
            JSONObject voice = parseObject(p.getString("voice"));
            post.voice = voice.getString("url");
            post.voiceTime = voice.getLongValue("time");
        } else if ("video".equals(post.mediaType)) {
            post.video = p.getString("video");
        }
        boolean media = "pictures".equals(post.mediaType) ? post.pictures.size() > 0
                : "voice".equals(post.mediaType) ? !isEmpty(post.voice) : "video".equals(post.mediaType) && !isEmpty(post.video);
        if (!media) post.mediaType = "";
        if (post.content.isEmpty() && !media) return fail("请输入发表内容");
        if (!isEmpty(p.getString("topic_id"))) {
            if (!topics.containsKey(p.getIntValue("topic_id"))) return fail("话题不存在");
            post.topicId = p.getIntValue("topic_id");
        }
        if ("1".equals(p.getString("is_lottery"))) {
            if (isEmpty(p.getString("lottery_title"))) return fail("请填写奖品名称");
            if (p.getIntValue("lottery_prize_num") <= 0) return fail("请选择中奖人数");
            if (parse(p.getString("lottery_open_at")) == 0) return fail("请选择开奖时间");
            post.lottery = new JSONObject();
            post.lottery.put("title", p.getString("lottery_title"));
            post.lottery.put("prize_num", p.getIntValue("lottery_prize_num"));
            post.lottery.put("join_type", p.getString("lottery_join_type"));
            post.lottery.put("is_concern", p.getString("lottery_is_concern"));
            post.lottery.put("open_at", p.getString("lottery_open_at"));
        }
        if (!isEmpty(p.getString("approve_id")) || !isEmpty(p.getString("goods_id"))) {
            post.skill = skill(user, p);
            if (post.skill == null) return fail("技能不存在");
        }
        post.id = nextPostId++;
        post.accountId = user.info.getIntValue("account_id");
        post.publishAt = System.currentTimeMillis();
        posts.add(0, post);
        return ok("发布成功", new JSONObject());
    }

    /**
     * The skill a post links: one of the author's services (approve_id) or feature goods (goods_id),
     * as user/profile/skill lists them; null if the author has no such skill.
     */
    private static JSONObject skill(Account user, JSONObject p) {
        boolean approve = !isEmpty(p.getString("approve_id"));
        String id = approve ? p.getString("approve_id") : p.getString("goods_id");
        JSONArray skills = user.info.getJSONArray(approve ? "service_info" : "feature_info");
        for (Object o : skills == null ? new JSONArray() : skills) {
            JSONObject s = (JSONObject) o;
            if (!id.equals(s.getString("id"))) continue;
            JSONObject info = new JSONObject();
            info.put("title", s.getString("title"));
            info.put("price", s.getString("price"));
            info.put("unit", s.getString("unit"));
            info.put("unit__desc", isEmpty(s.getString("unit__desc")) ? s.getString("unit") : s.getString("unit__desc"));
            info.put("appointment", s.getString("appointment"));
            if (approve) {
                info.put("type", s.getString("type"));
                info.put("game", s.getString("game"));
                info.put("star", s.getString("star"));
            } else {
                info.put("goods_id", s.getIntValue("id"));
            }
            JSONObject skill = new JSONObject();
            skill.put("skill_type", approve ? "approve" : "feature");
            skill.put(approve ? "approve_info" : "feature_info", info);
            return skill;
        }
        return null;
    }

    /** Users whose nickname or id holds the keywords, posts whose text holds them, and games (services) whose title holds them. */
    private static JSONObject search(JSONObject p, Account user) {
        String keywords = p.getString("keywords") == null ? "" : p.getString("keywords").trim();
        if (keywords.isEmpty()) return fail("请输入搜索内容");
        List<JSONObject> users = new ArrayList<>();
        for (Account a : BackendServer.accounts()) {
            if (a.info.getString("nickname").contains(keywords) || a.info.getString("account_id").equals(keywords)) {
                JSONObject row = user(a.info.getIntValue("account_id"), user);
                row.put("badge", new JSONArray());
                users.add(row);
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (Post post : posts) {
            String text = plain(post.content);
            if (!text.contains(keywords)) continue;
            JSONObject row = user(post.accountId, null);
            row.put("id", post.id);
            row.put("content", text);
            row.put("pictures", post.pictures);
            found.add(row);
        }
        List<JSONObject> rooms = Rooms.search(keywords, user);
        List<JSONObject> services = new ArrayList<>();
        for (Object o : games) {
            JSONObject game = (JSONObject) o;
            if (!game.getString("title").contains(keywords)) continue;
            JSONObject row = new JSONObject();
            row.put("type", "game");
            row.put("game_name", game.getString("game"));
            row.put("title", game.getString("title"));
            row.put("thumb", game.getString("thumb"));
            services.add(row);
        }
        String type = p.getString("type");
        if ("user".equals(type)) return ok("", BackendServer.page(users, p, 20));
        if ("room".equals(type)) return ok("", BackendServer.page(rooms, p, 20));
        if ("service".equals(type)) return ok("", BackendServer.page(services, p, 20));
        if ("post".equals(type)) return ok("", BackendServer.page(found, p, 20));
        if (!isEmpty(type)) return ok("", BackendServer.page(new ArrayList<>(), p, 20));
        JSONObject data = new JSONObject();
        data.put("user", section(users));
        data.put("post", section(found));
        data.put("room", section(rooms));
        data.put("service", section(services));
        return ok("", data);
    }

    /** The first three of a search's results, and whether there are more. */
    private static JSONObject section(List<JSONObject> all) {
        JSONObject s = new JSONObject();
        s.put("list", new JSONArray(new ArrayList<Object>(all.subList(0, Math.min(3, all.size())))));
        s.put("more", all.size() > 3 ? "Y" : "N");
        return s;
    }

    /** A post as the feeds and the detail read it, for this viewer. */
    private static JSONObject view(Post post, Account viewer) {
        int me = viewer == null ? 0 : viewer.info.getIntValue("account_id");
        int commentNum = 0;
        for (Comment c : comments.values()) {
            if (c.postId == post.id) commentNum++;
        }
        JSONObject basic = new JSONObject();
        basic.put("id", post.id);
        basic.put("content", plain(post.content));
        basic.put("raw_content", post.content);
        basic.put("comment_num", String.valueOf(commentNum));
        basic.put("liked_num", String.valueOf(post.liked.size()));
        basic.put("is_liked", post.liked.contains(me) ? "Y" : "N");
        basic.put("transmit_num", String.valueOf(post.transmits));
        basic.put("reward_num", String.valueOf(post.rewards.size()));
        basic.put("share_link", "http://127.0.0.1:" + BackendServer.PORT + "/www/h5/moments/post/" + post.id);
        basic.put("publish_at", format("yyyy-MM-dd HH:mm:ss", post.publishAt));
        basic.put("can_reply", "Y");
        basic.put("can_delete", post.accountId == me ? "Y" : "N");
        basic.put("set_top", "N");
        basic.put("check_status", "pass");
        JSONObject data = new JSONObject();
        data.put("basic_info", basic);
        JSONObject topic = topics.get(post.topicId);
        data.put("is_topic", topic == null ? "N" : "Y");
        if (topic != null) {
            JSONObject info = new JSONObject();
            info.put("topic_id", post.topicId);
            info.put("topic_title", "#" + topic.getString("title") + "#");
            info.put("topic_thumb", topic.getString("thumb"));
            data.put("topic_info", info);
        }
        data.put("is_lottery", post.lottery == null ? "N" : "Y");
        if (post.lottery != null) {
            boolean drawn = draw(post) != null;
            JSONObject info = new JSONObject();
            info.put("status", drawn ? "over" : "ing");
            info.put("status__desc", drawn ? "已开奖" : "抽奖中");
            info.put("title", post.lottery.getString("title"));
            info.put("prize_num", post.lottery.getIntValue("prize_num"));
            info.put("join_type", joinType(post.lottery));
            info.put("open_at", post.lottery.getString("open_at"));
            data.put("lottery_info", info);
        }
        data.put("user_info", user(post.accountId, viewer));
        JSONObject media = new JSONObject();
        media.put("media_type", post.mediaType);
        // The pictures as the feed shows them: each with the OSS resize query that the picture
        // grid takes off for the preview's full picture.
        JSONArray thumbs = new JSONArray();
        for (Object url : post.pictures) thumbs.add(url + (String.valueOf(url).contains("?") ? "" : "?x-oss-process=image/resize,w_300"));
        media.put("pictures", thumbs);
        if ("voice".equals(post.mediaType)) {
            JSONObject cover = new JSONObject();
            cover.put("url", post.pictures.isEmpty() ? "" : post.pictures.getString(0));
            cover.put("width", 300);
            cover.put("height", 300);
            media.put("single_picture", cover);
            media.put("voice", post.voice);
            media.put("voice_time", post.voiceTime);
        } else if ("video".equals(post.mediaType)) {
            JSONObject video = new JSONObject();
            video.put("url", post.video);
            video.put("height", 0);
            media.put("video", video);
        }
        data.put("media_info", media);
        data.put("is_skill", post.skill == null ? "N" : "Y");
        if (post.skill != null) data.put("skill_info", post.skill);
        data.put("is_hot_review", "N");
        return data;
    }

    /**
     * The post shared with a friend: the sharer's card in their chat (MyShareNormalAttachment, read by
     * MsgViewHolderShareNormal, whose tap opens post_id), titled and pictured as the share sheet shows
     * the post: the author's nickname, the text, the first picture or else the author's avatar.
     */
    private static void share(Post post, Account from, int toAccountId) {
        JSONObject author = user(post.accountId, null);
        JSONObject data = new JSONObject();
        data.put("operation", "chat-room_post_share");
        data.put("post_id", post.id);
        data.put("title", author.getString("nickname"));
        data.put("content", plain(post.content));
        data.put("img_url", post.pictures.isEmpty() ? author.getString("avatar") : post.pictures.getString(0));
        data.put("tag_thumb", "");
        data.put("account_id", from.info.getIntValue("account_id"));
        data.put("nickname", from.info.getString("nickname"));
        data.put("accid", from.info.getString("accid"));
        BackendServer.im(from.info.getString("accid"), toAccountId, CustomAttachmentType.MyShareNormalNotify, data);
    }

    /**
     * A notice of the moments account (消息 → 动态, MyMomentsAttachment read by MsgViewHolderMyMoments)
     * to the account of this id, never to the one who did it: who did it, what (title after the
     * nickname), the comment's text and picture, the post's first picture; moment-post opens the
     * post, moment-reply the comment (comment_id, the comment that the replies are under).
     */
    private static void notice(Post post, int toAccountId, Account from, String operation, String title, Comment c) {
        if (toAccountId == from.info.getIntValue("account_id") || BackendServer.account(toAccountId) == null) return;
        JSONObject data = new JSONObject();
        data.put("operation", operation);
        data.put("account_id", from.info.getIntValue("account_id"));
        data.put("nickname", from.info.getString("nickname"));
        data.put("avatar", from.info.getString("avatar"));
        data.put("title", title);
        data.put("created_at", format("MM-dd HH:mm", System.currentTimeMillis()));
        data.put("content", c == null ? "" : c.content);
        data.put("comment_pic", c == null ? "" : c.picture);
        data.put("post_pic", post.pictures.isEmpty() ? "" : post.pictures.getString(0));
        data.put("post_id", post.id);
        if (c != null) data.put("comment_id", c.parentId == 0 ? c.id : c.parentId);
        BackendServer.im(LxImKeys.IM_DYNAMIC_USER_ACCOUNT_ID, toAccountId, CustomAttachmentType.MyMomentsNotify, data);
    }

    /** A comment or reply as the comment lists read it, for this viewer. */
    private static JSONObject comment(Comment c, Post post, Account viewer) {
        int me = viewer == null ? 0 : viewer.info.getIntValue("account_id");
        JSONObject row = user(c.accountId, null);
        row.put("id", c.id);
        row.put("content", c.content);
        row.put("picture", c.picture);
        row.put("comment_at", format("yyyy-MM-dd HH:mm:ss", c.at));
        row.put("liked_num", String.valueOf(c.liked.size()));
        row.put("is_liked", c.liked.contains(me) ? "Y" : "N");
        row.put("can_delete", canDelete(c, me) ? "Y" : "N");
        row.put("is_hot", "N");
        if (c.parentId == 0) {
            JSONArray replies = new JSONArray();
            for (Comment r : comments.values()) {
                if (r.parentId != c.id) continue;
                JSONObject reply = new JSONObject();
                reply.put("nickname", nickname(r.accountId));
                reply.put("to_nickname", r.toAccountId == 0 ? "" : nickname(r.toAccountId));
                reply.put("has_picture", isEmpty(r.picture) ? "N" : "Y");
                reply.put("content", r.content);
                replies.add(reply);
            }
            row.put("reply_num", String.valueOf(replies.size()));
            row.put("reply_list", replies);
            row.put("can_reply", "Y");
            row.put("reply_reason", "");
        } else {
            row.put("is_reply", c.toAccountId == 0 ? "N" : "Y");
            row.put("to_account_id", c.toAccountId);
            row.put("to_nickname", c.toAccountId == 0 ? "" : nickname(c.toAccountId));
        }
        return row;
    }

    /** A user as the moments lists show one: id, avatar, nickname, sex, age, and whether the viewer follows. */
    private static JSONObject user(int accountId, Account viewer) {
        Account a = BackendServer.account(accountId);
        JSONObject info = a == null ? new JSONObject() : a.info;
        JSONObject row = new JSONObject();
        row.put("account_id", accountId);
        row.put("avatar", info.getString("avatar"));
        row.put("nickname", info.getString("nickname"));
        row.put("sex", info.getString("sex"));
        row.put("age", info.getString("age"));
        row.put("privilege", info.containsKey("privilege") ? info.getJSONArray("privilege") : new JSONArray());
        row.put("is_authority", "N");
        row.put("is_concern", viewer != null && Profiles.follows(viewer, accountId) ? "Y" : "N");
        return row;
    }

    private static String nickname(int accountId) {
        Account a = BackendServer.account(accountId);
        return a == null ? "" : a.info.getString("nickname");
    }

    /**
     * The winners of a prize draw once it has opened (null before): the first prize_num of those who
     * took part as its conditions say (commented, liked, follow the author), in the order they took
     * part. Drawn once and kept.
     */
    private static JSONArray draw(Post post) {
        if (post.lottery.containsKey("winners")) return post.lottery.getJSONArray("winners");
        if (System.currentTimeMillis() < parse(post.lottery.getString("open_at"))) return null;
        String join = post.lottery.getString("join_type") == null ? "" : post.lottery.getString("join_type");
        Set<Integer> commented = new LinkedHashSet<>();
        for (Comment c : comments.values()) {
            if (c.postId == post.id) commented.add(c.accountId);
        }
        Set<Integer> took = new LinkedHashSet<>(commented);
        took.addAll(post.liked);
        JSONArray winners = new JSONArray();
        Account author = BackendServer.account(post.accountId);
        for (int id : took) {
            if (winners.size() >= post.lottery.getIntValue("prize_num")) break;
            if (id == post.accountId) continue;
            if (join.contains("comment") && !commented.contains(id)) continue;
            if (join.contains("liked") && !post.liked.contains(id)) continue;
            if ("1".equals(post.lottery.getString("is_concern")) && (BackendServer.account(id) == null
                    || author == null || !Profiles.follows(BackendServer.account(id), post.accountId))) continue;
            winners.add(id);
        }
        post.lottery.put("winners", winners);
        return winners;
    }

    /** A prize draw's conditions as the screens show them, e.g. "评论、点赞、关注作者". */
    private static String joinType(JSONObject lottery) {
        String join = lottery.getString("join_type") == null ? "" : lottery.getString("join_type");
        List<String> words = new ArrayList<>();
        if (join.contains("comment")) words.add("评论");
        if (join.contains("liked")) words.add("点赞");
        if ("1".equals(lottery.getString("is_concern"))) words.add("关注作者");
        return words.isEmpty() ? "无" : String.join("、", words);
    }

    private static boolean canDelete(Comment c, int me) {
        Post post = post(c.postId);
        return me != 0 && (c.accountId == me || post != null && post.accountId == me);
    }

    private static boolean followsTopic(int me, int topicId) {
        return topicFollows.containsKey(me) && topicFollows.get(me).contains(topicId);
    }

    /** Who took part in a topic: its posters and those who liked its posts. */
    private static Set<Integer> joined(int topicId) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Post post : posts) {
            if (post.topicId != topicId) continue;
            ids.add(post.accountId);
            ids.addAll(post.liked);
        }
        return ids;
    }

    private static int count(int topicId) {
        int n = 0;
        for (Post post : posts) {
            if (post.topicId == topicId) n++;
        }
        return n;
    }

    /** The avatars of the first three of these users. */
    private static JSONArray avatars(Set<Integer> ids) {
        JSONArray avatars = new JSONArray();
        for (int id : ids) {
            if (avatars.size() == 3) break;
            Account a = BackendServer.account(id);
            avatars.add(a == null ? "" : a.info.getString("avatar"));
        }
        return avatars;
    }

    private static JSONObject group(int id) {
        for (Object g : groups) {
            if (((JSONObject) g).getIntValue("id") == id) return (JSONObject) g;
        }
        return new JSONObject();
    }

    private static Post post(int id) {
        for (Post post : posts) {
            if (post.id == id) return post;
        }
        return null;
    }

    /** A page of posts as the feeds read it: list, pagination and the (empty) list of what I am barred from. */
    private static JSONObject feed(List<JSONObject> list, JSONObject p) {
        JSONObject data = BackendServer.page(list, p, PAGE_SIZE);
        data.put("forbidden", new JSONArray());
        return ok("", data);
    }

    /** Status 141001: the post (or comment) is gone; the screens show their "deleted" page. */
    private static JSONObject gone() {
        JSONObject reply = fail("该动态已删除");
        reply.put("status", 141001);
        return reply;
    }

    private static JSONObject okArray(JSONArray array) {
        JSONObject reply = ok("", null);
        reply.put("data", array);
        return reply;
    }

    /** The text with each @ mention shown as "@nickname". */
    private static String plain(String content) {
        return content.replaceAll("#!@\\{[^}]*\"nickname\":\"([^\"]*)\"[^}]*\\}@!#", "@$1");
    }

    private static JSONArray parseArray(String text) {
        try {
            JSONArray a = JSONArray.parseArray(text);
            return a == null ? new JSONArray() : a;
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static JSONObject parseObject(String text) {
        try {
            JSONObject o = JSONObject.parseObject(text);
            return o == null ? new JSONObject() : o;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }

    /** A time "yyyy-MM-dd HH:mm" as the prize editor sends it, or 0. */
    private static long parse(String text) {
        try {
            return isEmpty(text) ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
