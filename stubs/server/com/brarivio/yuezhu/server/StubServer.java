package com.brarivio.yuezhu.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 服务器替身：app 的服务器拿不到，这里用 JDK 的 HttpServer 和 Gson 在本机 127.0.0.1 的空闲端口上
 * 实现 api/*.java 的全部接口（加登录、改密码），供测试和启动使用。状态在内存里，从同目录的 seed.json
 * 读入（"@/" 换成本服务器地址），每个应答都由状态和请求算出：分页、筛选、工单状态流转、
 * 计数，以及拒绝时的中文原因。也提供公告页面 notice/{id}.html 和图片 img/*（上传的原样返回，其余生成小 PNG）。
 * 用法：StubServer s = StubServer.start(); System.setProperty("yuezhu.api", s.baseUrl()); ... s.stop();
 */
public class StubServer {
    private static final String[] ORDER = {"", "待派单", "待接单", "处理中", "已完成", "已结束", "已关闭"};
    private static final String[] MINE = {"", "待接收", "申请退回", "处理中", "已完成", "已退回"};
    private static final String[] RESULT = {"", "未解决", "已解决"};
    private static final String[] COMMENT = {"", "差评", "中评", "好评"};
    private static final int[] STEPS = {0, 0, 1, 2, 3, 4, 4};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Object[]> routes = new ArrayList<>();
    private final HttpServer http;
    private final String host;
    private int nextId = 1000;

    private interface Handler {
        Object handle(Req r);
    }

    /** 被拒绝的请求：应答 Success=false，Error 为原因 */
    private static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    /** 做成了的请求：应答 Success=true，Error 为所做之事（结单、关闭、改派的页面把它当作结果提示） */
    private static class Done {
        final String msg;
        Done(String msg) { this.msg = msg; }
    }

    /** 分页后的列表，Total 为分页前的总数 */
    private static class Page {
        final List<? extends JsonElement> data;
        final int total;
        Page(List<? extends JsonElement> data, int total) { this.data = data; this.total = total; }
    }

    /** 路径里的数字（按出现顺序）和查询、表单参数 */
    private static class Req {
        final Matcher m;
        final Map<String, String> p;
        Req(Matcher m, Map<String, String> p) { this.m = m; this.p = p; }
        int id(int n) { return Integer.parseInt(m.group(n)); }
        int i(String k) { return s(k).isEmpty() ? 0 : Integer.parseInt(s(k)); }
        String s(String k) { return p.containsKey(k) ? p.get(k).trim() : ""; }
    }

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        load();
        routes();
        http.createContext("/", this::serve);
        http.start();
    }

    public String baseUrl() {
        return host + "api/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- 给测试看的只读访问 ----

    /** 工单状态 1..6，没有该工单时 -1 */
    public synchronized int orderStatus(int workOrderId) {
        JsonObject o = find("orders", workOrderId);
        return o == null ? -1 : i(o, "Status");
    }

    /** 工作人员工单状态 1..5，没有时 -1 */
    public synchronized int myWorkOrderStatus(int myWorkOrderId) {
        JsonObject w = find("myOrders", myWorkOrderId);
        return w == null ? -1 : i(w, "Status");
    }

    /** 一张表的副本：staff orders myOrders visits todos messages notices reports gates doorLogs ... */
    public synchronized List<JsonObject> rows(String table) {
        return t(table).stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    // ---- 状态 ----

    private void load() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            String text = new String(read(in), StandardCharsets.UTF_8).replace("@/", host);
            JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement x : e.getValue().getAsJsonArray()) list.add(x.getAsJsonObject());
                db.put(e.getKey(), list);
            }
        }
        for (JsonObject h : t("households")) {
            JsonObject house = find("houses", i(h, "HouseId"));
            JsonObject cell = find("cells", i(house, "CellId"));
            JsonObject b = find("buildings", i(house, "BuildingId"));
            JsonObject g = find("groups", i(b, "GroupId"));
            put(h, "EstateId", i(house, "EstateId"), "GroupId", i(g, "Id"), "GroupName", s(g, "Name"),
                    "BuildingId", i(b, "Id"), "BuildingName", s(b, "Name"), "CellId", i(cell, "Id"),
                    "CellName", s(cell, "Name"), "HouseCode", s(house, "Name"));
        }
        for (JsonObject n : t("notices")) put(n, "Url", host + "notice/" + i(n, "Id") + ".html");
        // 待办由种子里的状态推出
        for (JsonObject o : t("orders")) if (i(o, "Status") == 1) todo(7, 0, o, null, "待派工单", s(o, "Content"), 1, s(o, "Time"));
        for (JsonObject w : t("myOrders")) {
            JsonObject o = find("orders", i(w, "WorkOrderId"));
            if (i(w, "Status") == 1) todo(4, i(w, "UserId"), o, w, "待接工单", s(o, "Content"), 1, s(w, "DistributeTime"));
            if (i(w, "Status") == 2) todo(7, 0, o, w, "退回申请", s(w, "RevokedReason"), 2, s(w, "CancelTime"));
        }
    }

    private List<JsonObject> t(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject find(String table, int id) {
        for (JsonObject o : t(table)) if (i(o, "Id") == id) return o;
        return null;
    }

    private JsonObject need(String table, int id, String error) {
        JsonObject o = find(table, id);
        if (o == null) throw new Fail(error);
        return o;
    }

    private static JsonElement get(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    private static int i(JsonObject o, String k) {
        return get(o, k) == null ? 0 : get(o, k).getAsInt();
    }

    private static String s(JsonObject o, String k) {
        return get(o, k) == null ? null : get(o, k).getAsString();
    }

    private static boolean b(JsonObject o, String k) {
        return get(o, k) != null && get(o, k).getAsBoolean();
    }

    private JsonObject put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], gson.toJsonTree(kv[k + 1]));
        return o;
    }

    private JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());
    }

    private String name(int staffId) {
        return s(find("staff", staffId), "TrueName");
    }

    /** 按时间字段从新到旧 */
    private static Comparator<JsonObject> newest(String key) {
        return Comparator.comparing((JsonObject o) -> String.valueOf(s(o, key))).reversed();
    }

    private Page page(Req r, List<? extends JsonElement> all) {
        int size = r.i("pageSize"), from = Math.max(r.i("page") - 1, 0) * size;
        if (size <= 0) return new Page(all, all.size());
        return new Page(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())), all.size());
    }

    // ---- HTTP ----

    private void on(String method, String path, Handler h) {
        routes.add(new Object[]{method, Pattern.compile(path.startsWith("/") ? path : "/api/" + path), h});
    }

    private synchronized void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceAll("/+$", "");
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        Matcher m;
        if ((m = Pattern.compile("/img/(.+)").matcher(path)).matches()) {
            body = files.containsKey(m.group(1)) ? files.get(m.group(1)) : png(m.group(1));
            type = "image/png";
        } else if ((m = Pattern.compile("/notice/(\\d+)\\.html").matcher(path)).matches() && find("notices", Integer.parseInt(m.group(1))) != null) {
            JsonObject n = find("notices", Integer.parseInt(m.group(1)));
            body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(n, "Title") + "</title></head><body><h3>"
                    + s(n, "Title") + "</h3><p>" + s(n, "Time").substring(0, 10) + "</p><p>" + s(n, "Content") + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.startsWith("/download/")) {
            body = "yuezhu apk".getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else {
            JsonObject reply = null;
            for (Object[] route : routes) {
                if (!route[0].equals(x.getRequestMethod()) || !(m = ((Pattern) route[1]).matcher(path)).matches()) continue;
                try {
                    Object data = ((Handler) route[2]).handle(new Req(m, params(x)));
                    reply = obj("Success", true);
                    if (data instanceof Done) {
                        put(reply, "Error", ((Done) data).msg);
                    } else if (data instanceof Page) {
                        put(reply, "Data", ((Page) data).data, "Total", ((Page) data).total);
                    } else {
                        reply.add("Data", gson.toJsonTree(data));
                        if (data instanceof List) put(reply, "Total", ((List) data).size());
                    }
                } catch (Fail f) {
                    reply = obj("Success", false, "Error", f.getMessage());
                } catch (RuntimeException e) {
                    reply = obj("Success", false, "Error", "请求参数错误：" + e);
                    code = 400;
                }
                break;
            }
            if (reply == null) {
                reply = obj("Success", false, "Error", "接口不存在：" + x.getRequestMethod() + " " + path);
                code = 404;
            }
            body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    private static Map<String, String> params(HttpExchange x) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(x.getRequestURI().getRawQuery(), p);
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) decode(new String(read(x.getRequestBody()), StandardCharsets.UTF_8), p);
        return p;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void decode(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int k = 0; k < 256; k++) im.setRGB(k % 16, k / 16, name.hashCode() & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    private String saveImage(String prefix, String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) throw new Fail("图片格式错误");
        String name = prefix + "_" + (++nextId) + ".png";
        files.put(name, bytes);
        return host + "img/" + name;
    }

    // ---- 接口 ----

    private void routes() {
        // 登录与员工
        on("POST", "PropertyStaff/Login", r -> {
            for (JsonObject u : t("staff")) {
                if (r.s("Phone").equals(s(u, "Phone")) && r.s("Password").equals(s(u, "Password"))) {
                    JsonObject e = find("estates", i(u, "EstateId"));
                    return obj("AccountID", i(u, "Id"), "TrueName", s(u, "TrueName"), "RoleType", i(u, "RoleType"),
                            "EstateID", i(e, "Id"), "EstateName", s(e, "Name"), "PropertyID", i(e, "PropertyId"));
                }
            }
            throw new Fail("手机号或密码错误");
        });
        on("PUT", "PropertyStaff/ModifyPassword", r -> {
            JsonObject u = need("staff", r.i("UserId"), "用户不存在");
            if (!r.s("OldPassword").equals(s(u, "Password"))) throw new Fail("原密码错误");
            if (r.s("NewPassword").length() < 6) throw new Fail("新密码至少6位");
            put(u, "Password", r.s("NewPassword"));
            return null;
        });
        on("GET", "PropertyStaff/GetColleague/(\\d+)/(\\d+)", r -> where("staff", u -> i(u, "EstateId") == r.id(1)
                && (r.id(2) == 0 || i(u, "RoleType") == r.id(2))).stream()
                .map(u -> obj("Id", i(u, "Id"), "Name", s(u, "TrueName"), "Mobile", s(u, "Phone"), "Job", s(u, "Job")))
                .collect(Collectors.toList()));

        // 小区、苑区、栋、单元、房屋
        on("GET", "Estate/GetEstates/(\\d+)", r -> where("estates", e -> i(e, "PropertyId") == r.id(1)));
        on("GET", "Estate/GetGroups/(\\d+)", r -> {
            need("estates", r.id(1), "小区不存在");
            return where("groups", g -> i(g, "EstateId") == r.id(1));
        });
        on("GET", "Estate/GetBuildings/(\\d+)/(\\d+)", r -> where("buildings", b -> i(b, "EstateId") == r.id(1)
                && (r.id(2) == 0 || i(b, "GroupId") == r.id(2))));
        on("GET", "Estate/GetCells/(\\d+)/(\\d+)", r -> where("cells", c -> i(c, "EstateId") == r.id(1) && i(c, "BuildingId") == r.id(2)));
        on("GET", "Estate/GetHouses/(\\d+)/(\\d+)/(\\d+)", r -> where("houses", h -> i(h, "EstateId") == r.id(1)
                && i(h, "BuildingId") == r.id(2) && i(h, "CellId") == r.id(3)));
        on("GET", "Household", r -> page(r, where("households", h -> i(h, "EstateId") == r.i("estateId")
                && (r.i("groupId") == 0 || i(h, "GroupId") == r.i("groupId"))
                && (r.i("buildingId") == 0 || i(h, "BuildingId") == r.i("buildingId"))
                && (r.i("cellId") == 0 || i(h, "CellId") == r.i("cellId"))
                && (r.i("houseId") == 0 || i(h, "HouseId") == r.i("houseId"))
                && (r.s("search").isEmpty() || s(h, "Name").contains(r.s("search")) || s(h, "Mobile").contains(r.s("search"))))));

        // 公告、消息、上报、版本
        on("GET", "Notice/GetNotices/(\\d+)", r -> page(r, where("notices", n -> i(n, "EstateId") == r.id(1))
                .stream().sorted(newest("Time")).collect(Collectors.toList())));
        on("GET", "Notice/GetNotice/(\\d+)", r -> need("notices", r.id(1), "公告不存在"));
        on("GET", "Message/GetNewsetMessages/(\\d+)", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (int type = 1; type <= 4; type++) {
                final int ty = type;
                messages(r.id(1), r.i("userId")).stream().filter(m -> i(m, "Type") == ty).findFirst().ifPresent(list::add);
            }
            return list;
        });
        on("GET", "Message/GetMessages", r -> page(r, messages(r.i("estateId"), r.i("userId")).stream()
                .filter(m -> r.i("msgType") == 0 || i(m, "Type") == r.i("msgType")).collect(Collectors.toList())));
        on("GET", "Report/GetMyReports/(\\d+)/(\\d+)", r -> page(r, where("reports", p -> i(p, "UserId") == r.id(1)
                && (r.id(2) == 0 || i(p, "Result") == r.id(2))).stream().sorted(newest("ReportTime")).collect(Collectors.toList())));
        on("POST", "Report/Create", r -> {
            JsonObject u = need("staff", r.i("UserId"), "用户不存在");
            if (r.i("EstateId") != i(u, "EstateId")) throw new Fail("不是本小区的员工");
            if (r.s("Content").isEmpty()) throw new Fail("请填写上报内容");
            if (r.i("Type") != 1 && r.i("Type") != 2 && r.i("Type") != 100) throw new Fail("请选择上报类型");
            if (r.i("Result") != 1 && r.i("Result") != 2) throw new Fail("请选择处理结果");
            int id = ++nextId;
            t("reports").add(obj("Id", id, "Code", "SB" + now().substring(0, 10).replace("-", "") + id, "UserId", r.i("UserId"),
                    "EstateId", r.i("EstateId"), "Type", r.i("Type"), "Result", r.i("Result"), "Content", r.s("Content"),
                    "ReportTime", now(), "ImageUrl", new JsonArray()));
            return id;
        });
        on("POST", "Report/UploadReportImg", r -> {
            JsonObject p = need("reports", r.i("ReportId"), "上报不存在");
            p.getAsJsonArray("ImageUrl").add(saveImage("r" + r.i("ReportId"), r.s("ImgBase64")));
            return null;
        });
        on("GET", "/AppVersion/GetNewsetAppVersion", r -> t("appVersions").stream().max(Comparator.comparingInt(v -> i(v, "VersionCode")))
                .orElseThrow(() -> new Fail("没有版本信息")));

        // 门禁
        on("GET", "GetGateDevices", r -> page(r, where("gates", d -> i(d, "EstateId") == r.i("estateid")
                && (r.i("groupId") == 0 || i(d, "GroupId") == r.i("groupId"))
                && (r.i("buildingId") == 0 || i(d, "BuildingId") == r.i("buildingId"))
                && (r.i("doorType") == 0 || i(d, "DoorType") == r.i("doorType"))).stream()
                .map(d -> obj("Id", i(d, "Id"), "Type", i(d, "DoorType"), "Ip", s(d, "Ip"), "Mac", s(d, "Mac"), "Name", s(d, "Name")))
                .collect(Collectors.toList())));
        on("GET", "GetGateDeviceDetails/(\\d+)", r -> {
            JsonObject d = need("gates", r.id(1), "门禁不存在");
            String pos = "";
            for (String[] lv : new String[][]{{"groups", "GroupId"}, {"buildings", "BuildingId"}, {"cells", "CellId"}}) {
                JsonObject place = find(lv[0], i(d, lv[1]));
                if (place != null) pos += s(place, "Name");
            }
            return obj("Id", i(d, "Id"), "Type", i(d, "DoorType"), "Ip", s(d, "Ip"), "Mac", s(d, "Mac"), "Name", s(d, "Name"),
                    "Position", pos, "IsActive", b(d, "IsActive"));
        });
        on("POST", "Create", r -> {
            need("estates", r.i("EstateId"), "小区不存在");
            int door = r.i("DoorType");
            if (r.s("Name").isEmpty()) throw new Fail("请填写门禁名称");
            if (door != 1 && door != 3 && door != 4) throw new Fail("请选择开门方式");
            if (door != 3 && r.s("Ip").isEmpty()) throw new Fail("请填写门禁IP");
            if (door != 1 && r.s("Mac").isEmpty()) throw new Fail("请先连接蓝牙门禁");
            if (!r.s("Ip").isEmpty() && !where("gates", d -> r.s("Ip").equals(s(d, "Ip")) && i(d, "EstateId") == r.i("EstateId")).isEmpty())
                throw new Fail("该IP的门禁已存在");
            int id = ++nextId;
            t("gates").add(obj("Id", id, "EstateId", r.i("EstateId"), "GroupId", r.i("GroupId"), "BuildingId", r.i("BuildingId"),
                    "CellId", r.i("CellId"), "Name", r.s("Name"), "PlaceType", r.i("Type"), "DoorType", door,
                    "Ip", r.s("Ip").isEmpty() ? null : r.s("Ip"), "Mac", r.s("Mac").isEmpty() ? null : r.s("Mac"),
                    "IsActive", Boolean.parseBoolean(r.s("IsActive")), "CreatorId", r.i("UserId")));
            return id;
        });
        on("PUT", "ModifyName", r -> {
            JsonObject d = need("gates", r.i("Id"), "门禁不存在");
            if (r.s("Name").isEmpty()) throw new Fail("请填写门禁名称");
            put(d, "Name", r.s("Name"));
            return null;
        });
        on("DELETE", "Delete/(\\d+)", r -> {
            t("gates").remove(need("gates", r.id(1), "门禁不存在"));
            return null;
        });
        on("POST", "OpenDoor/Open", r -> {
            List<JsonObject> gates = where("gates", d -> i(d, "EstateId") == r.i("EstateID") && r.s("DoorIP").equals(s(d, "Ip"))
                    && (i(d, "DoorType") == 1 || i(d, "DoorType") == 4));
            if (gates.isEmpty()) throw new Fail("该门禁不存在或不支持网络开门");
            t("doorLogs").add(obj("Id", ++nextId, "UserId", r.i("UserID"), "GateId", i(gates.get(0), "Id"), "Time", now()));
            return "开门成功";
        });

        // 工单：客服
        on("GET", "CustomerServiceCenter/GetWorks/(\\d+)", r -> page(r, where("orders", o -> i(o, "EstateId") == r.id(1)
                && inFilter(r.i("status"), i(o, "Status"), new int[][]{{}, {1, 2}, {3}, {4, 5, 6}})).stream()
                .sorted(newest("Time")).map(this::customerOrder).collect(Collectors.toList())));
        on("GET", "CustomerServiceCenter/GetTodoLists/(\\d+)", r -> page(r, where("todos", d -> i(d, "Role") == 7
                && i(d, "EstateId") == r.id(1)).stream().sorted(newest("TodoListTime")).collect(Collectors.toList())));
        on("GET", "CustomerServiceCenter/GetWorkTotal/(\\d+)", r -> {
            int u = i(need("staff", r.id(1), "用户不存在"), "Id");
            return obj("DistributeWorkOrders", where("myOrders", w -> i(w, "DistributeUserId") == u).size(),
                    "Reports", where("reports", p -> i(p, "UserId") == u).size(),
                    "Visits", where("visits", v -> i(v, "UserId") == u).size());
        });
        on("GET", "CustomerServiceCenter/GetWorkOrderDetail/(\\d+)", r -> {
            JsonObject o = need("orders", r.id(1), "工单不存在");
            return detail(o, cur(o));
        });
        on("POST", "CustomerServiceCenter/DistributeWorkOrder", r -> distribute(r, false));
        on("POST", "CustomerServiceCenter/ReDistributeWorkOrder", r -> distribute(r, true));
        on("PUT", "CustomerServiceCenter/ColseWorkOrder", r -> {
            JsonObject o = need("orders", r.i("WorkOrderId"), "工单不存在");
            if (r.s("Describe").isEmpty()) throw new Fail("请填写关闭原因");
            if (i(o, "Status") > 3) throw new Fail("工单" + ORDER[i(o, "Status")] + "，不能关闭");
            JsonObject w = cur(o);
            if (w != null && i(w, "Status") <= 3) put(w, "Status", 5);
            finish(o, 6, r.i("UserId"));
            put(o, "CloseReason", r.s("Describe"));
            return new Done("关闭成功");
        });
        on("PUT", "CustomerServiceCenter/EndWorkOrder", r -> {
            JsonObject o = need("orders", r.i("WorkOrderId"), "工单不存在");
            if (i(o, "Status") != 4) throw new Fail("工单" + ORDER[i(o, "Status")] + "，不能结单");
            finish(o, 5, r.i("UserId"));
            return new Done("结单成功");
        });
        on("POST", "CustomerServiceCenter/HandleApplyCancekMyWorkOrder", r -> {
            JsonObject w;
            if (r.p.containsKey("TodoListId")) {
                JsonObject d = t("todos").stream().filter(x -> i(x, "ID") == r.i("TodoListId") && i(x, "Role") == 7)
                        .findFirst().orElseThrow(() -> new Fail("待办不存在"));
                w = need("myOrders", i(d, "MyWorkOrderId"), "该待办不是退回申请");
            } else {
                w = need("myOrders", r.i("MyWorkOrderId"), "工单不存在");
            }
            if (!r.p.containsKey("Result")) throw new Fail("请选择同意或拒绝");
            if (i(w, "Status") != 2) throw new Fail("该工单没有待处理的退回申请");
            boolean agree = Boolean.parseBoolean(r.s("Result"));
            JsonObject o = find("orders", i(w, "WorkOrderId"));
            put(w, "Status", agree ? 5 : 3, "HandleCancelReason", r.s("Describe"), "HandleCancelResult", agree, "HandleUserId", r.i("UserId"));
            put(o, "Status", agree ? 1 : 3);
            t("todos").removeIf(d -> i(d, "MyWorkOrderId") == i(w, "Id"));
            if (agree) todo(7, 0, o, null, "待派工单", s(o, "Content"), 1, now());
            message(o, i(w, "UserId"), agree ? "退回申请已同意" : "退回申请被拒绝", s(o, "Content"), 2, i(w, "Id"));
            return null;
        });
        on("POST", "CustomerServiceCenter/SaveVisit", r -> visit(r, false));
        on("POST", "CustomerServiceCenter/SaveVisitAndEndWorkOrder", r -> visit(r, true));
        on("PUT", "CustomerServiceCenter/CancelTodoList/(\\d+)/(\\d+)", r -> {
            JsonObject d = t("todos").stream().filter(x -> i(x, "ID") == r.id(2)).findFirst().orElseThrow(() -> new Fail("待办不存在"));
            if (i(d, "UserId") != 0 && i(d, "UserId") != r.id(1)) throw new Fail("不能取消别人的待办");
            t("todos").remove(d);
            return null;
        });
        on("GET", "WorkOrder/GetCustomerServiceVisits/(\\d+)", r -> {
            Map<Integer, JsonObject> byOrder = new LinkedHashMap<>();
            where("visits", v -> i(v, "UserId") == r.id(1)).stream().sorted(newest("Time")).forEach(v -> {
                JsonObject o = find("orders", i(v, "WorkOrderId"));
                byOrder.computeIfAbsent(i(o, "Id"), k -> obj("WorkOrderId", k, "WorkOrderContent", s(o, "Content"),
                        "UserName", s(o, "Contacts"), "Phone", s(o, "Phone"), "Visits", new JsonArray()))
                        .getAsJsonArray("Visits").add(visitView(v));
            });
            return page(r, new ArrayList<>(byOrder.values()));
        });
        on("GET", "WorkOrder/GetWorkOrderHistorys/(\\d+)", r -> {
            need("orders", r.id(1), "工单不存在");
            return page(r, where("myOrders", w -> i(w, "WorkOrderId") == r.id(1)).stream().map(this::history).collect(Collectors.toList()));
        });
        on("GET", "WorkOrder/GetWorkOrderVisits/(\\d+)", r -> {
            need("orders", r.id(1), "工单不存在");
            return page(r, where("visits", v -> i(v, "WorkOrderId") == r.id(1)).stream().map(this::visitView).collect(Collectors.toList()));
        });

        // 工单：维修工
        on("GET", "MyWork/GetMyWorkOrders/(\\d+)", r -> page(r, where("myOrders", w -> i(w, "UserId") == r.id(1)
                && inFilter(r.i("status"), i(w, "Status"), new int[][]{{}, {1}, {2, 3}, {4, 5}})).stream()
                .sorted(newest("DistributeTime")).map(this::myOrder).collect(Collectors.toList())));
        on("GET", "MyWork/GetMyTodoLists/(\\d+)", r -> page(r, where("todos", d -> i(d, "Role") == 4
                && i(d, "UserId") == r.id(1)).stream().sorted(newest("TodoListTime")).collect(Collectors.toList())));
        on("PUT", "MyWork/ReceiveWorkOrder/(\\d+)/(\\d+)", r -> {
            JsonObject w = mine(r.id(2), r.id(1));
            if (i(w, "Status") != 1) throw new Fail("工单" + MINE[i(w, "Status")] + "，不能接单");
            put(w, "Status", 3, "ReceiveTime", now());
            put(find("orders", i(w, "WorkOrderId")), "Status", 3);
            t("todos").removeIf(d -> i(d, "MyWorkOrderId") == i(w, "Id") && i(d, "Role") == 4);
            return "接单成功";
        });
        on("POST", "MyWork/ApplyCancelMyWorkOrder", r -> {
            JsonObject w = mine(r.i("MyWorkOrderId"), r.i("UserId"));
            if (i(w, "Status") != 1 && i(w, "Status") != 3) throw new Fail("工单" + MINE[i(w, "Status")] + "，不能申请退回");
            if (r.s("Describe").isEmpty()) throw new Fail("请填写退回原因");
            JsonObject o = find("orders", i(w, "WorkOrderId"));
            put(w, "Status", 2, "RevokedReason", r.s("Describe"), "CancelTime", now(), "HandleCancelReason", null, "HandleCancelResult", false);
            put(o, "Status", 3);
            t("todos").removeIf(d -> i(d, "MyWorkOrderId") == i(w, "Id"));
            todo(7, 0, o, w, "退回申请", r.s("Describe"), 2, now());
            message(o, i(w, "DistributeUserId"), "退回申请", s(o, "Content") + "：" + r.s("Describe"), 1, i(o, "Id"));
            return "已申请退回";
        });
        on("PUT", "MyWork/FillWorkOrder", r -> {
            JsonObject w = mine(r.i("MyWorkOrderId"), r.i("UserId"));
            if (i(w, "Status") != 3) throw new Fail("工单" + MINE[i(w, "Status")] + "，不能填单");
            int mode = r.i("HandleMode"), result = r.i("HandleResult");
            if (mode != 1 && mode != 2) throw new Fail("请选择服务方式");
            if (result != 1 && result != 2) throw new Fail("请选择服务结果");
            if (r.s("Describe").isEmpty()) throw new Fail("请填写服务内容");
            JsonObject o = find("orders", i(w, "WorkOrderId"));
            put(w, "Status", 4, "HandleMode", mode, "HandleResult", result, "FillContent", r.s("Describe"), "FillTime", now());
            if (result == 2) put(o, "Status", 4);
            else todo(7, 0, o, w, "未解决待重派", r.s("Describe"), 2, now());
            return null;
        });
        on("POST", "MyWork/UploadFillWorkOrderImg", r -> {
            JsonObject w = need("myOrders", r.i("MyWorkOrderId"), "工单不存在");
            if (i(w, "Status") != 3 && i(w, "Status") != 4) throw new Fail("工单" + MINE[i(w, "Status")] + "，不能上传图片");
            if (!w.has("Imgs")) w.add("Imgs", new JsonArray());
            w.getAsJsonArray("Imgs").add(saveImage("w" + i(w, "Id"), r.s("ImgBase64")));
            return null;
        });
        on("GET", "MyWork/GetMyWorkTotal/(\\d+)", r -> {
            int u = i(need("staff", r.id(1), "用户不存在"), "Id");
            List<JsonObject> rated = where("myOrders", w -> i(w, "UserId") == u && i(w, "Comment") > 0);
            long good = rated.stream().filter(w -> i(w, "Comment") == 3).count();
            return obj("WorkOrders", where("myOrders", w -> i(w, "UserId") == u && i(w, "Status") != 5).size(),
                    "Reports", where("reports", p -> i(p, "UserId") == u).size(),
                    "FavorableRate", rated.isEmpty() ? 0 : (int) (good * 100 / rated.size()));
        });
        on("GET", "MyWork/GetMyWorkOrder/(\\d+)/(\\d+)", r -> {
            JsonObject w = mine(r.id(2), r.id(1));
            return detail(find("orders", i(w, "WorkOrderId")), w);
        });
    }

    private static boolean inFilter(int filter, int status, int[][] sets) {
        if (filter <= 0 || filter >= sets.length) return true;
        for (int s : sets[filter]) if (s == status) return true;
        return false;
    }

    private List<JsonObject> messages(int estateId, int userId) {
        return where("messages", m -> i(m, "EstateId") == estateId && (i(m, "UserId") == 0 || i(m, "UserId") == userId))
                .stream().sorted(newest("MsgTime")).collect(Collectors.toList());
    }

    private void message(JsonObject o, int userId, String title, String content, int sourcesType, int sourcesId) {
        t("messages").add(obj("Id", ++nextId, "EstateId", i(o, "EstateId"), "UserId", userId, "Type", 2, "Title", title,
                "Content", content, "MsgTime", now(), "SourcesType", sourcesType, "SourcesId", sourcesId));
    }

    /** 待办：role 7 客服（全小区），role 4 维修工（userId）；sourcesType 1 业主报单，2 员工反馈 */
    private void todo(int role, int userId, JsonObject o, JsonObject w, String title, String content, int sourcesType, String time) {
        t("todos").add(obj("ID", ++nextId, "Role", role, "UserId", userId, "EstateId", i(o, "EstateId"), "WorkOrderId", i(o, "Id"),
                "MyWorkOrderId", i(w, "Id"), "Title", title, "Content", content, "TodoListTime", time, "SourcesType", sourcesType,
                "SourcesTypeText", sourcesType == 1 ? "业主报单" : "员工反馈", "IsDoubleWorkOrder", b(o, "IsDoubleOrder")));
    }

    /** 工单当前（最近一次派出的）工作人员工单 */
    private JsonObject cur(JsonObject o) {
        return where("myOrders", w -> i(w, "WorkOrderId") == i(o, "Id")).stream().max(Comparator.comparingInt(w -> i(w, "Id"))).orElse(null);
    }

    /** 当前用户自己的工作人员工单 */
    private JsonObject mine(int myWorkOrderId, int userId) {
        JsonObject w = find("myOrders", myWorkOrderId);
        if (w == null || i(w, "UserId") != userId) throw new Fail("工单不存在");
        return w;
    }

    private Object distribute(Req r, boolean again) {
        JsonObject o = need("orders", r.i("OrderId"), "工单不存在");
        JsonObject worker = find("staff", r.i("ReceiveUserId"));
        if (worker == null || i(worker, "RoleType") != 4 || i(worker, "EstateId") != i(o, "EstateId")) throw new Fail("请选择本小区的维修人员");
        need("staff", r.i("CustomerServiceId"), "派单人不存在");
        JsonObject w = cur(o);
        Done done = again ? new Done("改派成功") : null;
        // 已派给同一人且待接收：重复的派单请求（选人后派单和重新派单会同时发出）
        if (w != null && i(w, "UserId") == i(worker, "Id") && i(w, "Status") == 1 && i(o, "Status") == 2) return done;
        int st = i(o, "Status");
        if (again ? st > 4 : st != 1) throw new Fail("工单" + ORDER[st] + "，不能" + (again ? "重新派单" : "派单"));
        if (w != null && i(w, "Status") <= 3) put(w, "Status", 5);
        t("todos").removeIf(d -> i(d, "WorkOrderId") == i(o, "Id"));
        JsonObject n = obj("Id", ++nextId, "WorkOrderId", i(o, "Id"), "UserId", i(worker, "Id"), "DistributeUserId",
                r.i("CustomerServiceId"), "Status", 1, "DistributeTime", now(), "Describe", r.s("Describe"));
        t("myOrders").add(n);
        put(o, "Status", 2);
        todo(4, i(worker, "Id"), o, n, "待接工单", s(o, "Content"), 1, now());
        message(o, i(worker, "Id"), "新派工单", s(o, "Content"), 2, i(n, "Id"));
        return done;
    }

    private void finish(JsonObject o, int status, int userId) {
        put(o, "Status", status, "EndUserId", userId, "EndTime", now());
        t("todos").removeIf(d -> i(d, "WorkOrderId") == i(o, "Id"));
    }

    private Object visit(Req r, boolean end) {
        JsonObject o = need("orders", r.i("WorkOrderId"), "工单不存在");
        need("staff", r.i("UserId"), "用户不存在");
        if (i(o, "Status") != 4) throw new Fail("工单" + ORDER[i(o, "Status")] + "，不能回访");
        if (r.i("MyWorkOrderId") != 0 && i(find("myOrders", r.i("MyWorkOrderId")), "WorkOrderId") != i(o, "Id"))
            throw new Fail("工作人员工单不属于该工单");
        if (r.i("VisitType") != 1 && r.i("VisitType") != 2) throw new Fail("请选择回访方式");
        if (r.s("Content").isEmpty()) throw new Fail("请填写回访内容");
        t("visits").add(obj("Id", ++nextId, "WorkOrderId", i(o, "Id"), "MyWorkOrderId", r.i("MyWorkOrderId"), "UserId", r.i("UserId"),
                "Time", now(), "Type", r.i("VisitType"), "Result", r.i("VisitResult"), "Content", r.s("Content")));
        if (end) finish(o, 5, r.i("UserId"));
        return null;
    }

    // ---- 输出的形状（与 bean 同名的字段） ----

    private JsonObject customerOrder(JsonObject o) {
        JsonObject w = cur(o);
        // 列表只显示还在进行的工作人员工单（待派、已结束、已关闭的工单为 0）
        if (i(o, "Status") == 1 || i(o, "Status") > 4 || i(w, "Status") == 5) w = null;
        return obj("WorkOrderId", i(o, "Id"), "WorkOrderCode", s(o, "Code"), "WorkOrderParentType", i(o, "ParentType"),
                "WorkOrderParentTypeText", s(o, "ParentTypeText"), "WorkOrderChildType", i(o, "ChildType"),
                "WorkOrderChildTypeText", s(o, "ChildTypeText"), "WorkOrderTime", s(o, "Time"), "WorkOrderContent", s(o, "Content"),
                "IsDoubleOrder", b(o, "IsDoubleOrder"), "IsReceiveOverTime", overTime(w), "WorkOrderStatus", i(o, "Status"),
                "WorkOrderStatusText", ORDER[i(o, "Status")], "MyWorkOrderStatus", i(w, "Status"),
                "MyWorkOrderStatusText", MINE[i(w, "Status")], "WorkOrderImgs", o.get("Imgs"));
    }

    private JsonObject myOrder(JsonObject w) {
        JsonObject o = find("orders", i(w, "WorkOrderId"));
        return put(customerOrder(o), "MyWorkOrderId", i(w, "Id"), "MyWorkOrderStatus", i(w, "Status"),
                "MyWorkOrderStatusText", MINE[i(w, "Status")], "IsReceiveOverTime", overTime(w), "OrderImgs", o.get("Imgs"));
    }

    /** 派单后 4 小时还未接单 */
    private static boolean overTime(JsonObject w) {
        if (i(w, "Status") != 1) return false;
        try {
            Date sent = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(s(w, "DistributeTime"));
            return new Date().getTime() - sent.getTime() > 4 * 3600 * 1000L; // 不用 System.currentTimeMillis：Robolectric 会替换它
        } catch (ParseException e) {
            return false;
        }
    }

    /** CustomerOrderDetail / WorkerOrderDetail：两个页面的字段名不全相同，两种都给 */
    private JsonObject detail(JsonObject o, JsonObject w) {
        int st = i(o, "Status");
        JsonObject staff = find("staff", i(w, "UserId")), cs = find("staff", i(w, "DistributeUserId"));
        String revoked = s(w, "RevokedReason") != null ? s(w, "RevokedReason") : s(o, "CloseReason");
        JsonArray times = new JsonArray();
        for (String tm : new String[]{s(o, "Time"), s(w, "DistributeTime"), s(w, "ReceiveTime"), s(w, "FillTime"), s(o, "EndTime")})
            times.add(tm == null ? "" : tm);
        return obj("OrderId", i(o, "Id"), "OrderCode", s(o, "Code"), "OrderParentType", i(o, "ParentType"),
                "OrderParentTypeText", s(o, "ParentTypeText"), "OrderTypeText", s(o, "ParentTypeText"),
                "OrderChildType", i(o, "ChildType"), "OrderChildTypeText", s(o, "ChildTypeText"), "OrderContent", s(o, "Content"),
                "OrderTime", s(o, "Time"), "OrderStatus", st, "OrderStatusText", ORDER[st], "OrderImgs", o.get("Imgs"),
                "IsDoubleOrder", b(o, "IsDoubleOrder"), "Contacts", s(o, "Contacts"), "ReportName", s(o, "Contacts"),
                "Phone", s(o, "Phone"), "Address", s(o, "Address"),
                "MyWorkOrderId", i(w, "Id"), "MyWorkOrderStatus", i(w, "Status"), "MyWorkOrderStatusText", MINE[i(w, "Status")],
                "MyWorkOrderImgs", w != null && w.has("Imgs") ? w.get("Imgs") : new JsonArray(),
                "DistributeUserName", s(cs, "TrueName"), "DistributePhone", s(cs, "Phone"),
                "ReceiveUserName", s(staff, "TrueName"), "ReceivePhone", s(staff, "Phone"),
                "EndWorkUserName", name(i(o, "EndUserId")), "EndWorkOrderUserName", name(i(o, "EndUserId")),
                "RevokedReason", revoked, "HandleMode", i(w, "HandleMode"), "HandleResult", i(w, "HandleResult"),
                "FillOrderContent", s(w, "FillContent"),
                "CommentResult", i(w, "Comment"), "CommentResultText", COMMENT[i(w, "Comment")], "CommentContent", s(w, "CommentContent"),
                "CommentImgs", w != null && w.has("CommentImgs") ? w.get("CommentImgs") : new JsonArray(),
                "Steps", STEPS[st], "DateTime", times);
    }

    /** 一次派单一条历史（WorkOrderHistory），之后的接单、退回、填单、评价写进这一条 */
    private JsonObject history(JsonObject w) {
        JsonObject staff = find("staff", i(w, "UserId"));
        return obj("MyWorkOrderId", i(w, "Id"), "DistributeName", name(i(w, "DistributeUserId")), "DistributeTime", s(w, "DistributeTime"),
                "ReceiveUserName", s(staff, "TrueName"), "ReceivePhone", s(staff, "Phone"), "ReceiveTime", s(w, "ReceiveTime"),
                "FillOrderContent", s(w, "FillContent"), "FillOrderTime", s(w, "FillTime"),
                "HandleResultText", RESULT[i(w, "HandleResult")], "MyOrderWorkStatusText", MINE[i(w, "Status")],
                "CancelReason", s(w, "RevokedReason"), "CancelOrderTime", s(w, "CancelTime"),
                "HandleCancelReason", s(w, "HandleCancelReason"), "HandleCancelResult", b(w, "HandleCancelResult"),
                "Comment", i(w, "Comment"), "CommentContent", s(w, "CommentContent"), "CommentTime", s(w, "CommentTime"));
    }

    private JsonObject visitView(JsonObject v) {
        return obj("Id", i(v, "Id"), "UserName", name(i(v, "UserId")), "Time", s(v, "Time"), "Type", i(v, "Type"),
                "Result", i(v, "Result"), "Content", s(v, "Content"));
    }
}
