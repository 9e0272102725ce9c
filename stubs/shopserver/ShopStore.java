// Stand-in for the app's shop server: its records and the work behind each path. Members,
// verification codes, listings with uploaded images, favourites, lit states and certification
// live in memory for the life of the process; fixed tables come from seed.json. Two people are
// played plainly: the SMS gateway prints each code to stdout, and the certification reviewer
// approves a complete submission at once.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class ShopStore {

    static final String IMAGE_BASE = "http://www.shop.example/upload/";
    private static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final List<String> PATHS = Arrays.asList(
            "/api/login/send.jhtml", "/api/login/register.jhtml", "/api/login/checkLogin.jhtml",
            "/api/login/passsend.jhtml", "/api/login/comitpass.jhtml", "/api/login/checkrz.jhtml",
            "/api/member/updateRZImg.jhtml", "/api/member/changemember.jhtml",
            "/api/member/changepass.jhtml", "/api/member/list.jhtml", "/api/member/wuliuList.jhtml",
            "/api/member/favoritelist.jhtml", "/api/member/favoritedelete.jhtml",
            "/api/member/edits.jhtml", "/api/member/addfavorite.jhtml", "/api/city/show.jhtml",
            "/api/city/showareatwo.jhtml", "/api/product/categorytwolist.jhtml",
            "/api/product/searchProductList.jhtml", "/api/product/categoryProductList.jhtml",
            "/api/product/product.jhtml", "/api/product/deleteproduct.jhtml",
            "/api/product/productrelease.jhtml", "/api/product/datesums.jhtml",
            "/api/product/releasecategoryone.jhtml", "/api/product/releasecategorytwo.jhtml",
            "/api/product/releasecategorythree.jhtml", "/api/product/releasecategoryfour.jhtml");
    // Form param of each option -> its list key in seed.json and its key on a listing.
    private static final String[][] OPTIONS = {
            {"newoldId", "newold"}, {"numberId", "snumber"}, {"industryId", "industry"},
            {"welfareId", "welfare"}, {"zpnumberId", "zpnumber"}, {"carlengthId", "carlength"},
            {"transitareaId", "transitarea"}};
    // Form param -> listing key, for the plain text fields.
    private static final String[][] TEXTS = {
            {"title", "name"}, {"contactsname", "telName"}, {"contactsphone", "telNumber"},
            {"contactaddress", "contactaddress"}, {"introduce", "introduction"}, {"gsname", "gsname"},
            {"pricex", "pricex"}, {"yearsold", "yearsold"}, {"zwname", "zwname"},
            {"zwrequire", "zwrequire"}, {"carnumber", "carnumber"}};

    static class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    static class Image {
        final String type;
        final byte[] bytes;

        Image(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static class Member {
        String id, mobile, pass, name = "", sex = "", yearsold = "", type, cityId;
        long end;
        String status = "false", bodyNumber = "", businessLicense = "";
        String[] certImages = {"", "", ""};
    }

    private static class Code {
        String mobile, purpose, code;
        long sent;
    }

    private static class Listing {
        String id, owner, smallid, top, cityId, area1, isLit;
        long created;
        Map<String, String> texts = new HashMap<>();
        Map<String, String> options = new HashMap<>(); // list key -> option id
        Integer salexs, sex;
        boolean istop;
        int topdate;
        List<String> images = new ArrayList<>(); // stored file names
    }

    private static class Favourite {
        String member, listing;
        long added, seq;
    }

    // Seed tables.
    private final JSONArray categories;
    private final JSONArray cities;
    private final JSONObject options;
    private final JSONObject datesums;
    private final JSONObject annualFees;
    private final Map<String, String> topOfSmall = new HashMap<>();
    private final Map<String, String> cityOfDistrict = new HashMap<>();
    private final Map<String, String> nameOfDistrict = new HashMap<>();

    // Records.
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>(); // mobile + "/" + purpose
    private final Map<String, Listing> listings = new LinkedHashMap<>();
    private final List<Favourite> favourites = new ArrayList<>();
    private final Map<String, Image> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextMember = 1, nextListing = 1, nextFavourite = 1, nextCert = 1;

    ShopStore(InputStream seed) throws IOException {
        if (seed == null) {
            throw new IOException("seed.json not found next to shopserver.ShopServer");
        }
        JSONObject s = JSON.parseObject(new String(readAll(seed), StandardCharsets.UTF_8), Feature.OrderedField);
        categories = s.getJSONArray("categories");
        cities = s.getJSONArray("cities");
        options = s.getJSONObject("options");
        datesums = s.getJSONObject("datesums");
        annualFees = s.getJSONObject("annualFees");
        for (JSONObject top : objects(categories)) {
            for (JSONObject two : objects(top.getJSONArray("children"))) {
                for (JSONObject three : objects(two.getJSONArray("children"))) {
                    topOfSmall.put(three.getString("id"), top.getString("id"));
                }
            }
        }
        for (JSONObject city : objects(cities)) {
            for (JSONObject area : objects(city.getJSONArray("children"))) {
                for (JSONObject d : objects(area.getJSONArray("children"))) {
                    cityOfDistrict.put(d.getString("id"), city.getString("id"));
                    nameOfDistrict.put(d.getString("id"),
                            city.getString("name") + area.getString("name") + d.getString("name"));
                }
            }
        }
    }

    boolean knows(String path) {
        return PATHS.contains(path);
    }

    synchronized JSONObject call(String path, Map<String, String> p, Map<String, Upload> files) {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".jhtml".length());
        switch (name) {
            case "send": return sendCode(p, "register");
            case "passsend": return sendCode(p, "reset");
            case "register": return register(p);
            case "checkLogin": return checkLogin(p);
            case "comitpass": return comitpass(p);
            case "changemember": return changemember(p);
            case "changepass": return changepass(p);
            case "checkrz": return checkrz(p);
            case "updateRZImg": return updateRZImg(p, files);
            case "show": return ok(copy(cityHeads()));
            case "showareatwo": return showareatwo(p);
            case "categorytwolist": return categorytwolist(p);
            case "releasecategoryone":
                return ok(lists("newold", "snumber", "carlength", "transitarea", "industry", "welfare"));
            case "releasecategorytwo": return ok(lists("industry", "welfare"));
            case "releasecategorythree": return ok(lists("industry", "zpnumber"));
            case "releasecategoryfour": return ok(lists("carlength", "transitarea"));
            case "datesums": return ok(copy(datesums));
            case "productrelease": return productrelease(p, files);
            case "categoryProductList": return categoryProductList(p);
            case "searchProductList": return searchProductList(p);
            case "product": return product(p);
            case "deleteproduct": return deleteproduct(p);
            case "list": return memberList(p, false);
            case "wuliuList": return memberList(p, true);
            case "edits": return edits(p);
            case "addfavorite": return addfavorite(p);
            case "favoritelist": return favoritelist(p);
            case "favoritedelete": return favoritedelete(p);
            default: return fail("接口不存在");
        }
    }

    synchronized String lastCode(String mobile) {
        Code latest = null;
        for (Code c : codes.values()) {
            if (c.mobile.equals(mobile) && (latest == null || c.sent >= latest.sent)) {
                latest = c;
            }
        }
        return latest == null ? null : latest.code;
    }

    synchronized Image image(String name) {
        return images.get(name);
    }

    // ---- login and account ----

    private JSONObject sendCode(Map<String, String> p, String purpose) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        boolean known = memberByMobile(mobile) != null;
        if ("register".equals(purpose) && known) {
            return fail("该手机号已注册");
        }
        if ("reset".equals(purpose) && !known) {
            return fail("该手机号未注册");
        }
        Code c = new Code();
        c.mobile = mobile;
        c.purpose = purpose;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sent = System.currentTimeMillis();
        codes.put(mobile + "/" + purpose, c);
        // Stands in for the SMS gateway: the text it would send goes to the console.
        System.out.println("SMS to " + mobile + ": " + c.code);
        return ok();
    }

    // True and spends the code when it is the latest unexpired one for (mobile, purpose).
    private boolean spendCode(String mobile, String purpose, String typed) {
        Code c = codes.get(mobile + "/" + purpose);
        if (c == null || !c.code.equals(typed) || System.currentTimeMillis() - c.sent > CODE_LIFE) {
            return false;
        }
        codes.remove(mobile + "/" + purpose);
        return true;
    }

    private JSONObject register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (empty(mobile) || empty(p.get("vainumber")) || empty(p.get("pass"))) {
            return fail("请完善信息");
        }
        if (memberByMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        if (!spendCode(mobile, "register", p.get("vainumber"))) {
            return fail("验证码错误");
        }
        Member m = new Member();
        m.id = String.valueOf(nextMember++);
        m.mobile = mobile;
        m.pass = p.get("pass");
        m.type = empty(p.get("usertype")) ? "1" : p.get("usertype");
        m.cityId = cities.getJSONObject(0).getString("id");
        m.end = System.currentTimeMillis();
        members.put(m.id, m);
        return ok();
    }

    private JSONObject checkLogin(Map<String, String> p) {
        Member m = memberByMobile(p.get("mobile"));
        if (m == null || p.get("pass") == null || !m.pass.equals(p.get("pass"))) {
            return fail("手机号或密码错误");
        }
        long left = m.end - System.currentTimeMillis();
        JSONObject member = new JSONObject(true);
        member.put("id", m.id);
        member.put("name", m.name);
        member.put("sex", m.sex);
        member.put("yearsold", m.yearsold);
        member.put("syDate", String.valueOf(left > 0 ? left / DAY : 0));
        member.put("usernametype", m.type);
        JSONObject city = new JSONObject(true);
        city.put("id", m.cityId);
        city.put("name", cityById(m.cityId).getString("name"));
        JSONObject data = new JSONObject(true);
        data.put("member", member);
        data.put("defaultcity", city);
        return ok(data);
    }

    private JSONObject comitpass(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (empty(mobile) || empty(p.get("vainumber")) || empty(p.get("pass"))) {
            return fail("请完善信息");
        }
        Member m = memberByMobile(mobile);
        if (m == null) {
            return fail("该手机号未注册");
        }
        if (!spendCode(mobile, "reset", p.get("vainumber"))) {
            return fail("验证码错误");
        }
        m.pass = p.get("pass");
        return ok();
    }

    private JSONObject changemember(Map<String, String> p) {
        Member m = members.get(p.get("userid"));
        if (m == null) {
            return fail("用户不存在");
        }
        // Absent fields keep the stored value.
        if (p.containsKey("namenc")) {
            m.name = p.get("namenc");
        }
        if (p.containsKey("sex")) {
            m.sex = p.get("sex");
        }
        if (p.containsKey("yearsold")) {
            m.yearsold = p.get("yearsold");
        }
        return ok();
    }

    private JSONObject changepass(Map<String, String> p) {
        Member m = memberByMobile(p.get("username"));
        if (m == null) {
            return fail("用户不存在");
        }
        if (!m.pass.equals(p.get("oldpass"))) {
            return fail("原密码错误");
        }
        if (empty(p.get("newpass"))) {
            return fail("请输入新密码");
        }
        m.pass = p.get("newpass");
        return ok();
    }

    private JSONObject checkrz(Map<String, String> p) {
        Member m = members.get(p.get("userid"));
        if (m == null) {
            return fail("用户不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("usernametype", m.type);
        data.put("status", m.status);
        data.put("bodyNumber", m.bodyNumber);
        data.put("bodyNumberImg", url(m.certImages[0]));
        data.put("bodyNumberImgf", url(m.certImages[1]));
        data.put("businessLicense", m.businessLicense);
        data.put("businessLicenseImg", url(m.certImages[2]));
        JSONObject reply = ok(data);
        reply.put("annualFees", copy(annualFees));
        return reply;
    }

    private JSONObject updateRZImg(Map<String, String> p, Map<String, Upload> files) {
        Member m = members.get(p.get("id"));
        if (m == null) {
            return fail("用户不存在");
        }
        String body = p.get("bodyNumber") == null ? "" : p.get("bodyNumber").trim();
        String licence = p.get("businessLicense") == null ? "" : p.get("businessLicense").trim();
        if (body.isEmpty() || licence.isEmpty()) {
            return fail("请填写身份证号和营业执照号");
        }
        if (body.length() != 18) {
            return fail("身份证格式不正确");
        }
        String[] parts = {"image1", "image2", "image3"};
        for (String part : parts) {
            if (!hasFile(files, part)) {
                return fail("请上传完整的认证图片");
            }
        }
        // A new submission replaces the old one.
        for (String old : m.certImages) {
            images.remove(old);
        }
        String[] names = {"front", "back", "licence"};
        long n = nextCert++;
        for (int i = 0; i < 3; i++) {
            m.certImages[i] = storeImage("m" + m.id + "-" + n + "-" + names[i], files.get(parts[i]));
        }
        m.bodyNumber = body;
        m.businessLicense = licence;
        // Stands in for the certification reviewer, who approves a complete submission at once.
        m.status = "true";
        System.out.println("Reviewer approved certification of member " + m.id);
        return ok();
    }

    // ---- places, categories, option lists ----

    private JSONArray cityHeads() {
        JSONArray out = new JSONArray();
        for (JSONObject c : objects(cities)) {
            JSONObject head = new JSONObject(true);
            head.put("id", c.getString("id"));
            head.put("name", c.getString("name"));
            out.add(head);
        }
        return out;
    }

    private JSONObject showareatwo(Map<String, String> p) {
        JSONObject city = cityById(p.get("cityid"));
        if (city == null) {
            return fail("城市不存在");
        }
        return ok(copy(city.getJSONArray("children")));
    }

    private JSONObject categorytwolist(Map<String, String> p) {
        for (JSONObject top : objects(categories)) {
            if (top.getString("id").equals(p.get("id"))) {
                return ok(copy(top.getJSONArray("children")));
            }
        }
        return fail("类别不存在");
    }

    private JSONObject lists(String... keys) {
        JSONObject data = new JSONObject(true);
        for (String k : keys) {
            data.put(k, copy(options.getJSONArray(k)));
        }
        return data;
    }

    // ---- listings ----

    private JSONObject productrelease(Map<String, String> p, Map<String, Upload> files) {
        Member m = members.get(p.get("userid"));
        if (m == null) {
            return fail("用户不存在，请重新登录");
        }
        String top = topOfSmall.get(p.get("smallid"));
        if (top == null) {
            return fail("发布类别不存在");
        }
        if (!nameOfDistrict.containsKey(p.get("cityId"))) {
            return fail("请选择地址");
        }
        if (blank(p.get("title")) || blank(p.get("contactsname")) || blank(p.get("contactsphone"))) {
            return fail("请完善信息");
        }
        // image1..imageN in numeric order, not stopping at a gap.
        TreeMap<Integer, Upload> parts = new TreeMap<>();
        for (Map.Entry<String, Upload> e : files.entrySet()) {
            if (e.getKey().matches("image\\d{1,4}") && e.getValue().data.length > 0) {
                parts.put(Integer.valueOf(e.getKey().substring(5)), e.getValue());
            }
        }
        if (parts.isEmpty()) {
            return fail("至少上传一张图片");
        }
        for (String[] o : OPTIONS) {
            String id = p.get(o[0]);
            if (!empty(id) && option(o[1], id) == null) {
                return fail("选项不存在");
            }
        }
        Integer salexs = oneOrTwo(p.get("salexs"));
        Integer sex = oneOrTwo(p.get("sex"));
        if ((p.get("salexs") != null && salexs == null) || (p.get("sex") != null && sex == null)) {
            return fail("参数错误");
        }
        boolean istop = "true".equals(p.get("istop"));
        int topdate = 0;
        if (istop) {
            String d = p.get("topdate");
            if (d == null || !Arrays.asList("1", "7", "15", "30").contains(d.trim())) {
                return fail("置顶天数无效");
            }
            topdate = Integer.parseInt(d.trim());
        }

        Listing l = new Listing();
        l.id = String.valueOf(nextListing++);
        l.owner = m.id;
        l.smallid = p.get("smallid");
        l.top = top;
        l.cityId = p.get("cityId");
        l.area1 = nameOfDistrict.get(l.cityId);
        for (String[] t : TEXTS) {
            if (p.get(t[0]) != null) {
                l.texts.put(t[1], p.get(t[0]));
            }
        }
        for (String[] o : OPTIONS) {
            if (!empty(p.get(o[0]))) {
                l.options.put(o[1], p.get(o[0]));
            }
        }
        l.salexs = salexs;
        l.sex = sex;
        l.isLit = "true".equals(p.get("islit")) ? "true" : "false";
        l.istop = istop;
        l.topdate = topdate;
        l.created = System.currentTimeMillis();
        int k = 1;
        for (Upload u : parts.values()) {
            l.images.add(storeImage("p" + l.id + "-" + k++, u));
        }
        listings.put(l.id, l);

        JSONObject reply = ok();
        if (istop) {
            // Top placement waits for a payment that never comes: recorded, never applied.
            reply.put("productID", l.id);
            reply.put("todates", String.valueOf(topdate));
        }
        return reply;
    }

    private JSONObject categoryProductList(Map<String, String> p) {
        int[] page = page(p.get("firsts"), p.get("countm"));
        if (page == null) {
            return fail("参数错误");
        }
        long now = System.currentTimeMillis();
        long days = -1;
        if (given(p.get("days")) && p.get("days").trim().matches("\\d{1,6}")) {
            days = Long.parseLong(p.get("days").trim());
        }
        List<Listing> hits = new ArrayList<>();
        for (Listing l : listings.values()) {
            if (given(p.get("id")) && !p.get("id").equals(l.smallid)) {
                continue;
            }
            if (given(p.get("cityId")) && !p.get("cityId").equals(cityOfDistrict.get(l.cityId))) {
                continue;
            }
            if (given(p.get("citysmalId")) && !p.get("citysmalId").equals(l.cityId)) {
                continue;
            }
            boolean pass = true;
            for (String[] o : OPTIONS) {
                if (given(p.get(o[0])) && !p.get(o[0]).equals(l.options.get(o[1]))) {
                    pass = false;
                }
            }
            if (!pass || (days >= 0 && l.created < now - days * DAY)) {
                continue;
            }
            if (given(p.get("salexs")) && !p.get("salexs").equals(String.valueOf(l.salexs))) {
                continue;
            }
            if (given(p.get("islits")) && !p.get("islits").equals(l.isLit)) {
                continue;
            }
            hits.add(l);
        }
        JSONObject data = new JSONObject(true);
        data.put("productlist", rows(pageOf(newestFirst(hits), page)));
        data.put("newold", copy(options.getJSONArray("newold")));
        data.put("number", copy(options.getJSONArray("snumber")));
        data.put("welfare", copy(options.getJSONArray("welfare")));
        data.put("transitarea", copy(options.getJSONArray("transitarea")));
        data.put("industry", copy(options.getJSONArray("industry")));
        data.put("zpnumber", copy(options.getJSONArray("zpnumber")));
        data.put("carlength", copy(options.getJSONArray("carlength")));
        return ok(data);
    }

    private JSONObject searchProductList(Map<String, String> p) {
        int[] page = page(p.get("firsts"), p.get("countm"));
        if (page == null) {
            return fail("参数错误");
        }
        String key = p.get("keyword") == null ? "" : p.get("keyword").trim().toLowerCase(Locale.ROOT);
        List<Listing> hits = new ArrayList<>();
        for (Listing l : listings.values()) {
            String name = text(l, "name").toLowerCase(Locale.ROOT);
            String intro = text(l, "introduction").toLowerCase(Locale.ROOT);
            if (key.isEmpty() || name.contains(key) || intro.contains(key)) {
                hits.add(l);
            }
        }
        return ok(rows(pageOf(newestFirst(hits), page)));
    }

    private JSONObject product(Map<String, String> p) {
        Listing l = listings.get(p.get("id"));
        if (l == null) {
            return fail("信息不存在或已删除");
        }
        JSONObject data = new JSONObject(true);
        data.put("product", detail(l));
        return ok(data);
    }

    private JSONObject deleteproduct(Map<String, String> p) {
        // No member is sent, so the owner cannot be checked.
        Listing l = listings.remove(p.get("id"));
        if (l == null) {
            return fail("信息不存在或已删除");
        }
        for (int i = favourites.size() - 1; i >= 0; i--) {
            if (favourites.get(i).listing.equals(l.id)) {
                favourites.remove(i);
            }
        }
        for (String img : l.images) {
            images.remove(img);
        }
        return ok();
    }

    // ---- a member's lists, favourites, lit switch ----

    private JSONObject memberList(Map<String, String> p, boolean logisticsOnly) {
        Member m = members.get(p.get("userid"));
        if (m == null) {
            return fail("用户不存在");
        }
        List<Listing> mine = new ArrayList<>();
        for (Listing l : listings.values()) {
            if (l.owner.equals(m.id) && (!logisticsOnly || "9".equals(l.top))) {
                mine.add(l);
            }
        }
        return ok(rows(newestFirst(mine)));
    }

    private JSONObject edits(Map<String, String> p) {
        Member m = members.get(p.get("userid"));
        if (m == null) {
            return fail("用户不存在");
        }
        Listing l = listings.get(p.get("productid"));
        if (l == null) {
            return fail("信息不存在或已删除");
        }
        if (!l.owner.equals(m.id)) {
            return fail("无权修改该信息");
        }
        String lit = p.get("isLit");
        if (!"true".equals(lit) && !"false".equals(lit)) {
            return fail("参数错误");
        }
        l.isLit = lit;
        return ok();
    }

    private JSONObject addfavorite(Map<String, String> p) {
        Member m = members.get(p.get("userid"));
        if (m == null) {
            return fail("用户不存在");
        }
        Listing l = listings.get(p.get("productid"));
        if (l == null) {
            return fail("信息不存在或已删除");
        }
        if (favourite(m.id, l.id) != null) {
            return fail("您已收藏过该信息");
        }
        Favourite f = new Favourite();
        f.member = m.id;
        f.listing = l.id;
        f.added = System.currentTimeMillis();
        f.seq = nextFavourite++;
        favourites.add(f);
        return ok();
    }

    private JSONObject favoritelist(Map<String, String> p) {
        Member m = members.get(p.get("userid"));
        if (m == null) {
            return fail("用户不存在");
        }
        int[] page = page(p.get("first"), p.get("count"));
        if (page == null) {
            return fail("参数错误");
        }
        List<Favourite> mine = new ArrayList<>();
        for (Favourite f : favourites) {
            if (f.member.equals(m.id)) {
                mine.add(f);
            }
        }
        // Most recently added first.
        Collections.sort(mine, new Comparator<Favourite>() {
            public int compare(Favourite a, Favourite b) {
                return Long.compare(b.seq, a.seq);
            }
        });
        List<Listing> ls = new ArrayList<>();
        for (Favourite f : mine) {
            ls.add(listings.get(f.listing));
        }
        return ok(rows(pageOf(ls, page)));
    }

    private JSONObject favoritedelete(Map<String, String> p) {
        Member m = members.get(p.get("userid"));
        if (m == null) {
            return fail("用户不存在");
        }
        Favourite f = favourite(m.id, p.get("productid"));
        if (f == null) {
            return fail("收藏不存在");
        }
        favourites.remove(f);
        return ok();
    }

    // ---- rendering ----

    // The listing as the detail screens read it.
    private JSONObject detail(Listing l) {
        JSONObject o = new JSONObject(true);
        o.put("id", l.id);
        o.put("prices", l.top);
        o.put("smallid", l.smallid);
        o.put("cityId", l.cityId);
        for (String[] t : TEXTS) {
            o.put(t[1], text(l, t[1]));
        }
        o.put("area1", l.area1);
        o.put("image", l.images.isEmpty() ? "" : url(l.images.get(0)));
        JSONArray imgs = new JSONArray();
        for (String img : l.images) {
            JSONObject src = new JSONObject(true);
            src.put("source", url(img));
            imgs.add(src);
        }
        o.put("productImages", imgs);
        o.put("createDate", String.valueOf(l.created));
        o.put("isLit", l.isLit);
        for (String[] opt : OPTIONS) {
            String id = l.options.get(opt[1]);
            if (id != null) {
                o.put(opt[1], copy(option(opt[1], id)));
            }
        }
        if (l.salexs != null) {
            o.put("salex", l.salexs - 1);
        }
        if (l.sex != null) {
            o.put("sex", l.sex);
        }
        return o;
    }

    // List rows: the keys every list screen reads.
    private JSONArray rows(List<Listing> ls) {
        JSONArray out = new JSONArray();
        for (Listing l : ls) {
            JSONObject o = new JSONObject(true);
            o.put("id", l.id);
            o.put("prices", l.top);
            o.put("smallid", l.smallid);
            o.put("name", text(l, "name"));
            o.put("image", l.images.isEmpty() ? "" : url(l.images.get(0)));
            o.put("introduction", text(l, "introduction"));
            o.put("createDate", String.valueOf(l.created));
            o.put("isLit", l.isLit);
            out.add(o);
        }
        return out;
    }

    // ---- helpers ----

    private String storeImage(String base, Upload u) {
        String type = sniff(u.data);
        String ext = "image/png".equals(type) ? "png" : "image/gif".equals(type) ? "gif"
                : "image/webp".equals(type) ? "webp" : "jpg";
        String name = base + "." + ext;
        images.put(name, new Image(type, u.data));
        return name;
    }

    // The type the stored bytes show; JPEG when they show none.
    private static String sniff(byte[] b) {
        if (b.length >= 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length >= 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') {
            return "image/gif";
        }
        if (b.length >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "image/webp";
        }
        return "image/jpeg";
    }

    private static String url(String name) {
        return name == null || name.isEmpty() ? "" : IMAGE_BASE + name;
    }

    private static boolean hasFile(Map<String, Upload> files, String part) {
        return files.get(part) != null && files.get(part).data.length > 0;
    }

    private JSONObject option(String list, String id) {
        for (JSONObject item : objects(options.getJSONArray(list))) {
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private JSONObject cityById(String id) {
        for (JSONObject c : objects(cities)) {
            if (c.getString("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Member memberByMobile(String mobile) {
        for (Member m : members.values()) {
            if (m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    private Favourite favourite(String member, String listing) {
        for (Favourite f : favourites) {
            if (f.member.equals(member) && f.listing.equals(listing)) {
                return f;
            }
        }
        return null;
    }

    private static String text(Listing l, String key) {
        String v = l.texts.get(key);
        return v == null ? "" : v;
    }

    // Newest first, id descending on ties.
    private static List<Listing> newestFirst(List<Listing> ls) {
        Collections.sort(ls, new Comparator<Listing>() {
            public int compare(Listing a, Listing b) {
                int c = Long.compare(b.created, a.created);
                return c != 0 ? c : Long.compare(Long.parseLong(b.id), Long.parseLong(a.id));
            }
        });
        return ls;
    }

    // {page, size} from 1-based page number and page size (defaults 1 and 10); null if malformed.
    private static int[] page(String first, String count) {
        try {
            int f = first == null ? 1 : Integer.parseInt(first.trim());
            int c = count == null ? 10 : Integer.parseInt(count.trim());
            return f < 1 || c < 1 ? null : new int[] {f, c};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static <T> List<T> pageOf(List<T> all, int[] page) {
        long from = (long) (page[0] - 1) * page[1];
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + page[1]));
    }

    private static Integer oneOrTwo(String v) {
        if (v == null) {
            return null;
        }
        String t = v.trim();
        return "1".equals(t) ? Integer.valueOf(1) : "2".equals(t) ? Integer.valueOf(2) : null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // A filter counts when given and not "0".
    private static boolean given(String s) {
        return s != null && !s.isEmpty() && !"0".equals(s);
    }

    private static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    // Deep copy of a seed table, so replies never share objects with the seed.
    @SuppressWarnings("unchecked")
    private static <T> T copy(T json) {
        return (T) JSON.parse(JSON.toJSONString(json), Feature.OrderedField);
    }

    private static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("result", "1");
        return o;
    }

    private static JSONObject ok(Object data) {
        JSONObject o = ok();
        o.put("data", data);
        return o;
    }

    private static JSONObject fail(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("result", "0");
        o.put("msg", msg);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        } finally {
            in.close();
        }
    }
}
