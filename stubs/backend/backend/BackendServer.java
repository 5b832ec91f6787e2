/*
 * Stand-in for the FRC recharge backend, which cannot be had here: a plain JDK HTTP server
 * (com.sun.net.httpserver, no framework) that answers the paths the app calls, with its state in
 * memory, seeded from the classpath resource /backend/seed.txt (see that file for its format).
 *
 * The app reaches it through the JVM proxy setting (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=<port>), so requests arrive in absolute form ("GET http://any.host/ReCharge/...").
 * Routing uses the path only, case-insensitively, whatever the host:
 *   ReCharge/AndroidApi.asmx/<Method>   JSON {"Status":"True"|"False","Message":..,"Data":..}
 *   ReCharge/APIs.aspx?Mob=&message=    plain-text replies to the SMS-style commands
 *   ReCharge/APIAndroid.aspx            Cmd=RegAcDirect (form POST, plain text) and report commands
 *   Recharge/uploadimages/<file>.png    the banner images beside this file
 * Anything else (the Play Store page, for one) gets 404.
 *
 * Rules:
 * - Every call names the caller by mobile number and PIN; a wrong pair gives Status "False" with
 *   "Invalid Mobile No or PIN." (the text commands answer "Invalid PIN.").
 * - The user tree is Admin > MasterDistributor > Distributor > Dealer > User. A new account
 *   (CreateUser, "RegAc", RegAcDirect) is one level below its parent, starts with balance 0, and its
 *   PIN is the last four digits of its mobile number; "Rstpin" resets a PIN to that too.
 * - "Rr"/"Stv" debit the amount at once. If the amount is one of the operator's FRC amounts (the
 *   service table: Recharge/DTH types for "Rr", the STV type for "Stv") the recharge is a Success;
 *   otherwise it is a Failure and the amount is refunded at once (RefundReport lists it). A user's
 *   own FRC list (FRCRechargeOperatorList) is only what the user keeps; it is not checked.
 * - "TFR" moves balance from the caller to anyone in its downline; "RET" moves it back from a
 *   downline member to the caller. Neither side may go below zero.
 * - Outstanding is what a child owes its direct parent (positive = Dr, negative = Cr). A transfer
 *   to a direct child adds a Dr entry, a revert from a direct child a Cr entry; AddOutstanding and
 *   OutstadingAdjustment add CR/DR entries; a payment collection is a Cr entry of its
 *   AmountWithCommission, and the "with transfer" kinds then transfer AmountWithCommission (or
 *   PartialBalanceTransfer) to the child, which adds its Dr entry.
 * - A complaint on a failed (refunded) recharge is solved at once; others stay pending.
 * - Recharge lists (LastTransaction, Inquiry, TodayRechrageSummary, RechargeReport) cover the caller
 *   and its whole downline; money lists (credits, debits, refunds, statements) the caller alone.
 * - No commission or surcharge is charged. An empty list answers Status "False", "No Record Found".
 * - Dates go out as "/Date(<epoch ms>)/"; StartDate/EndDate may be yyyy-MM-dd, dd-MM-yyyy,
 *   yyyy/MM/dd or dd/MM/yyyy, both ends included, empty meaning unbounded.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

public class BackendServer {

    // ------------------------------------------------------------------ state

    static class User {
        int id, parentId, stateId, cityId;
        String mobile, pin, type, userName, firstName, lastName, email, company, address;
        String aadhaar = "", pan = "", gst = "";
        BigDecimal balance;
    }

    static class Service { String type, name; List<Integer> amounts; }

    static class Frc { int id; User user; String type, service, quantum; }

    static class Recharge {
        int id; long time; User user; Service service; String mobile, status, operatorId = "", source, reason = "";
        BigDecimal amount, opening, closing;
        Event refund;
    }

    /** One change of one user's balance. */
    static class Event {
        int id; long time; User user, other; String kind; boolean credit;
        BigDecimal amount, opening, closing; Recharge recharge; Transfer transfer;
    }

    static class Transfer { int id; long time; User from, to; String kind, remark; BigDecimal amount; }

    static class Complaint {
        int id; long time, resolvedTime; User user; Recharge recharge; String remark, resolveRemark = ""; boolean solved;
    }

    static class OutAccount { int id; User parent, child; BigDecimal amount = BigDecimal.ZERO.setScale(2); String commission = "0"; }

    static class OutEntry {
        int id; long time; OutAccount acc; String crDr, kind, remark; BigDecimal amount, opening, closing;
        Transfer transfer; Payment payment;
    }

    static class Payment {
        int id, status; long time; OutAccount acc; BigDecimal amount, approved, outstandingAfter;
        String parentBank, childBank, childAccount, utr, paymentType, remark;
    }

    static class Fcm { String mobile, imei, key; }

    static class City { int id, stateId; String name; }

    static class Banner { int id; String name, url, image; boolean active; }

    static class Refusal extends RuntimeException {
        Refusal(String message) { super(message, null, false, false); }
    }

    static final List<String> LEVELS = List.of("Admin", "MasterDistributor", "Distributor", "Dealer", "User");
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final String ZERO_PCT = "0.00(0%)";

    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Service> services = new ArrayList<>();
    final List<Frc> frcs = new ArrayList<>();
    final List<Recharge> recharges = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Transfer> transfers = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    final List<OutAccount> accounts = new ArrayList<>();
    final List<OutEntry> outEntries = new ArrayList<>();
    final List<Payment> payments = new ArrayList<>();
    final List<Fcm> fcms = new ArrayList<>();
    final Map<Integer, String> states = new LinkedHashMap<>();
    final List<City> cities = new ArrayList<>();
    final List<Banner> banners = new ArrayList<>();
    final Map<Integer, List<String>> banks = new LinkedHashMap<>();
    final List<String> news = new ArrayList<>();
    final Map<String, Integer> sequences = new HashMap<>();
    private HttpServer server;

    // ------------------------------------------------------------------ start, stop

    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer();
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.txt")) {
            if (in == null) throw new IOException("resource /backend/seed.txt not found");
            b.load(in);
        }
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws Exception {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Recharge backend stand-in on 127.0.0.1:" + b.port());
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ seed

    void load(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = r.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "user": {
                    User u = new User();
                    u.id = Integer.parseInt(f[1]); u.mobile = f[2]; u.pin = f[3]; u.type = f[4]; u.userName = f[5];
                    u.firstName = f[6]; u.lastName = f[7]; u.balance = amount(f[8]); u.parentId = Integer.parseInt(f[9]);
                    u.email = f[10]; u.company = f[11]; u.address = f[12];
                    u.stateId = Integer.parseInt(f[13]); u.cityId = Integer.parseInt(f[14]);
                    users.put(u.id, u);
                    break;
                }
                case "state": states.put(Integer.parseInt(f[1]), f[2]); break;
                case "city": {
                    City c = new City(); c.id = Integer.parseInt(f[1]); c.stateId = Integer.parseInt(f[2]); c.name = f[3];
                    cities.add(c);
                    break;
                }
                case "service": {
                    Service s = new Service(); s.type = f[1]; s.name = f[2]; s.amounts = amounts(f[3]);
                    services.add(s);
                    break;
                }
                case "frc": addFrc(users.get(Integer.parseInt(f[1])), f[2], f[3], f[4]); break;
                case "banner": {
                    Banner b = new Banner(); b.id = Integer.parseInt(f[1]); b.name = f[2]; b.url = f[3]; b.image = f[4];
                    b.active = Boolean.parseBoolean(f[5]);
                    banners.add(b);
                    break;
                }
                case "bank": banks.computeIfAbsent(Integer.parseInt(f[1]), k -> new ArrayList<>()).add(f[2]); break;
                case "news": news.add(f[1]); break;
                case "call": {
                    Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    parseInto(q, f[2]);
                    String reply = new String(route("/" + f[1], q).body, StandardCharsets.UTF_8);
                    if (reply.startsWith("{\"Status\":\"False\"")) throw new IOException("seed.txt: " + line + " -> " + reply);
                    break;
                }
                default: throw new IOException("seed.txt: unknown record " + f[0]);
            }
        }
    }

    // ------------------------------------------------------------------ HTTP

    static class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
        static Reply text(int code, String s) { return new Reply(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
        static Reply json(String s) { return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            parseInto(q, ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                parseInto(q, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            synchronized (this) {
                reply = route(ex.getRequestURI().getPath(), q);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.text(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    static void parseInto(Map<String, String> q, String s) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i)).trim();
            q.putIfAbsent(k, i < 0 ? "" : decode(pair.substring(i + 1)).trim());
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    Reply route(String rawPath, Map<String, String> q) {
        String path = rawPath == null ? "" : rawPath.toLowerCase(Locale.ROOT);
        String asmx = "/recharge/androidapi.asmx/", images = "/recharge/uploadimages/";
        if (path.startsWith(asmx)) {
            String json = asmx(path.substring(asmx.length()), q);
            return json == null ? notFound() : Reply.json(json);
        }
        if (path.equals("/recharge/apis.aspx")) return Reply.text(200, apis(q));
        if (path.equals("/recharge/apiandroid.aspx")) return apiAndroid(q);
        if (path.startsWith(images)) return image(rawPath.substring(images.length()));
        return notFound();
    }

    static Reply notFound() { return Reply.text(404, "Not Found"); }

    Reply image(String file) {
        if (!file.matches("[A-Za-z0-9_.-]+\\.png")) return notFound();
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + file)) {
            return in == null ? notFound() : new Reply(200, "image/png", in.readAllBytes());
        } catch (IOException e) {
            return notFound();
        }
    }

    // ------------------------------------------------------------------ JSON

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                write(sb, e.getKey().toString());
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                sb.append(sep);
                write(sb, o);
                sep = ",";
            }
            sb.append(']');
        } else if (v instanceof BigDecimal) {
            sb.append(((BigDecimal) v).toPlainString());
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    /** The usual answer: Data is passed through as given (a String for "array as text"). */
    static String ok(String message, Object data) { return json(row("Status", "True", "Message", message, "Data", data)); }

    static String fail(String message) { return json(row("Status", "False", "Message", message, "Data", "")); }

    /** A list answer with Data as a JSON array in text. */
    static String rows(List<Map<String, Object>> rows) {
        if (rows.isEmpty()) return json(row("Status", "False", "Message", "No Record Found", "Data", "[]"));
        return ok(rows.size() + " record(s) found", json(rows));
    }

    // ------------------------------------------------------------------ small helpers

    int next(String table) { return sequences.merge(table, 1, Integer::sum); }

    static long now() { return System.currentTimeMillis(); }

    static String date(long ms) { return "/Date(" + ms + ")/"; }

    static String money(BigDecimal b) {
        BigDecimal s = b.setScale(2, RoundingMode.HALF_UP);
        return s.stripTrailingZeros().scale() <= 0 ? s.setScale(0).toPlainString() : s.toPlainString();
    }

    static BigDecimal amount(String s) {
        try {
            BigDecimal b = new BigDecimal(s.trim());
            if (b.signum() >= 0) return b.setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            // falls through to the refusal
        }
        throw new Refusal("Invalid Amount.");
    }

    static BigDecimal positive(String s) {
        BigDecimal b = amount(s);
        if (b.signum() <= 0) throw new Refusal("Invalid Amount.");
        return b;
    }

    static List<Integer> amounts(String list) {
        List<Integer> out = new ArrayList<>();
        for (String a : list.split(",")) {
            if (a.isBlank()) continue;
            try {
                int v = Integer.parseInt(a.trim());
                if (v <= 0) throw new NumberFormatException();
                out.add(v);
            } catch (NumberFormatException e) {
                throw new Refusal("Invalid FRC amount: " + a.trim());
            }
        }
        if (out.isEmpty()) throw new Refusal("Please enter valid Amounts.");
        return out;
    }

    static String join(List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        for (Integer i : list) sb.append(sb.length() == 0 ? "" : ",").append(i);
        return sb.toString();
    }

    static String remark(String s) { return s == null || s.isBlank() ? "NA" : s.replace('_', ' '); }

    static String orEmpty(String s) { return s == null ? "" : s; }

    static int number(String s, String what) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Refusal("Invalid " + what + ".");
        }
    }

    /** [start, end) in ms from StartDate/EndDate, both days included; an empty end is unbounded. */
    static long[] range(Map<String, String> q) {
        return new long[] {day(q.get("StartDate"), 0, Long.MIN_VALUE), day(q.get("EndDate"), 1, Long.MAX_VALUE)};
    }

    static long day(String s, int plusDays, long unbounded) {
        if (s == null || s.isBlank()) return unbounded;
        for (String f : new String[] {"yyyy-MM-dd", "dd-MM-yyyy", "yyyy/MM/dd", "dd/MM/yyyy"}) {
            try {
                LocalDate d = LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(f));
                return d.plusDays(plusDays).atStartOfDay(ZONE).toInstant().toEpochMilli();
            } catch (DateTimeException e) {
                // try the next format
            }
        }
        throw new Refusal("Invalid date: " + s);
    }

    static boolean within(long t, long[] r) { return t >= r[0] && t < r[1]; }

    static long startOfDay(long t) {
        return Instant.ofEpochMilli(t).atZone(ZONE).toLocalDate().atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    // ------------------------------------------------------------------ users and the tree

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    User login(Map<String, String> q, String mobileKey, String pinKey) {
        User u = byMobile(q.get(mobileKey));
        if (u == null || !u.pin.equals(q.get(pinKey))) throw new Refusal("Invalid Mobile No or PIN.");
        return u;
    }

    User login(Map<String, String> q) { return login(q, "MobileNo", "PinNo"); }

    User parentOf(User u) { return users.get(u.parentId); }

    List<User> children(User u) {
        List<User> out = new ArrayList<>();
        for (User c : users.values()) if (c.parentId == u.id) out.add(c);
        return out;
    }

    /** True when x is below top in the tree (not top itself). */
    boolean inDownline(User top, User x) {
        for (User p = parentOf(x); p != null; p = parentOf(p)) if (p == top) return true;
        return false;
    }

    boolean sees(User u, User x) { return u == x || inDownline(u, x); }

    /** The name of the nearest account of the given type at or above u, for MDS/Dist/Dealer. */
    String above(User u, String type) {
        for (User x = u; x != null; x = parentOf(x)) if (x.type.equalsIgnoreCase(type)) return x.userName;
        return "NA";
    }

    String stateName(int id) { return states.getOrDefault(id, ""); }

    User createUser(User parent, String userName, String first, String last, String mobile, String email, String address, City city) {
        int level = LEVELS.indexOf(parent.type);
        if (level < 0 || level == LEVELS.size() - 1) throw new Refusal(parent.type + " accounts cannot have a downline.");
        if (mobile == null || !mobile.matches("\\d{10}")) throw new Refusal("Invalid Mobile Number.");
        if (byMobile(mobile) != null) throw new Refusal("Mobile number " + mobile + " is already registered.");
        if (userName == null || userName.isBlank()) throw new Refusal("Invalid User Name.");
        User u = new User();
        u.id = Collections.max(users.keySet()) + 1;
        u.parentId = parent.id; u.type = LEVELS.get(level + 1); u.mobile = mobile; u.pin = mobile.substring(6);
        u.userName = userName; u.firstName = first; u.lastName = last; u.email = email; u.company = ""; u.address = address;
        u.stateId = city == null ? parent.stateId : city.stateId;
        u.cityId = city == null ? parent.cityId : city.id;
        u.balance = BigDecimal.ZERO.setScale(2);
        users.put(u.id, u);
        return u;
    }

    // ------------------------------------------------------------------ money movements

    Event move(User u, BigDecimal amt, boolean credit, String kind, User other, Recharge r, Transfer t) {
        Event e = new Event();
        e.id = next("event"); e.time = now(); e.user = u; e.other = other; e.kind = kind; e.credit = credit;
        e.amount = amt; e.opening = u.balance; e.recharge = r; e.transfer = t;
        u.balance = credit ? u.balance.add(amt) : u.balance.subtract(amt);
        e.closing = u.balance;
        events.add(e);
        return e;
    }

    Transfer transfer(User from, User to, BigDecimal amt, String kind, String remark) {
        if (from.balance.compareTo(amt) < 0) {
            throw new Refusal("Insufficient Balance. " + from.userName + " has Rs." + money(from.balance) + ".");
        }
        Transfer t = new Transfer();
        t.id = next("transfer"); t.time = now(); t.from = from; t.to = to; t.kind = kind; t.remark = remark; t.amount = amt;
        transfers.add(t);
        move(from, amt, false, kind, to, null, t);
        move(to, amt, true, kind, from, null, t);
        if (to.parentId == from.id) post(account(from, to), true, amt, kind, remark, t, null);
        else if (from.parentId == to.id) post(account(to, from), false, amt, kind, remark, t, null);
        return t;
    }

    OutAccount account(User parent, User child) {
        for (OutAccount a : accounts) if (a.parent == parent && a.child == child) return a;
        OutAccount a = new OutAccount();
        a.id = next("outstanding"); a.parent = parent; a.child = child;
        accounts.add(a);
        return a;
    }

    OutEntry post(OutAccount a, boolean debit, BigDecimal amt, String kind, String remark, Transfer t, Payment p) {
        OutEntry e = new OutEntry();
        e.id = next("outentry"); e.time = now(); e.acc = a; e.crDr = debit ? "Dr" : "Cr"; e.kind = kind; e.remark = remark;
        e.amount = amt; e.opening = a.amount; e.transfer = t; e.payment = p;
        a.amount = debit ? a.amount.add(amt) : a.amount.subtract(amt);
        e.closing = a.amount;
        outEntries.add(e);
        return e;
    }

    /** The direct child named by id (or, when id is blank, by mobile), or a refusal. */
    User directChild(User parent, String id, String mobile) {
        for (User c : children(parent)) {
            if (id != null && !id.isBlank() ? String.valueOf(c.id).equals(id.trim()) : c.mobile.equals(mobile)) return c;
        }
        throw new Refusal("User is not your direct downline.");
    }

    void addFrc(User u, String type, String service, String quantum) {
        Frc f = new Frc();
        f.id = next("frc"); f.user = u; f.type = type; f.service = service; f.quantum = quantum;
        frcs.add(f);
    }

    // ------------------------------------------------------------------ ReCharge/AndroidApi.asmx

    String asmx(String method, Map<String, String> q) {
        try {
            switch (method) {
                case "authentication": return authentication(q);
                case "fcmregistration": return fcmRegistration(q);
                case "unregisterfcm": return unregisterFcm(q);
                case "unregisterallfcmrecord": return unregisterAllFcm(q);
                case "balance": return balance(q);
                case "todayrechragesummary": return todaySummary(q);
                case "mobilebannerlist": return bannerList(q);
                case "frcrechargeoperatorlist": return frcList(q);
                case "addfrcrechargeoperator": return addFrcOperator(q);
                case "deletefrcrechargeoperator": return deleteFrcOperator(q);
                case "serviceinuselist": return serviceList(q);
                case "lasttransaction": return lastTransaction(q);
                case "inquiry": return inquiry(q);
                case "getchiledtree": return childTree(q);
                case "createuser": return createUser(q);
                case "creditlist": return credits(q, "RechargeId");
                case "mytopup": return credits(q, "PayTrfId");
                case "debitlist": return debits(q, "RechargeId");
                case "mydownlinepayment": return debits(q, "PayTrfId");
                case "refundreport": return refundReport(q);
                case "userwisecomplain": return complaintList(q);
                case "statelist": return stateList(q);
                case "citylist": return cityList(q);
                case "getuserinfo": return userInfo(q);
                case "updateuserinfo": return updateUserInfo(q);
                case "getmybankdetail": return bankDetail(q);
                case "outstadingbalance": return myOutstanding(q);
                case "getdownlineoutstandinglist": return downlineOutstanding(q);
                case "updateoutstandingcommission": return updateCommission(q);
                case "addoutstanding": return addOutstanding(q);
                case "outstadingadjustment": return adjustOutstanding(q);
                case "paymentcollection": return collection(q, 4);
                case "paymentcollectionwithtransfer": return collection(q, 3);
                case "paymentcollectionwithpartialtransfer": return collection(q, 5);
                case "getdownlineoutstandingstatement": return downlineStatement(q);
                case "getmyoutstandingstatement": return myStatement(q);
                case "paymentrequestlist": return paymentRequests(q);
                default: return null;
            }
        } catch (Refusal r) {
            return fail(r.getMessage());
        }
    }

    String authentication(Map<String, String> q) {
        User u = login(q);
        return ok("Login Successful.", json(List.of(row("UserName", u.userName, "Type", u.type))));
    }

    String fcmRegistration(Map<String, String> q) {
        User u = login(q);
        String imei = orEmpty(q.get("ImeiNumber"));
        fcms.removeIf(f -> f.mobile.equals(u.mobile) && f.imei.equals(imei));
        Fcm f = new Fcm();
        f.mobile = u.mobile; f.imei = imei; f.key = orEmpty(q.get("FCMKey"));
        fcms.add(f);
        return ok("Device registered for notifications.", "");
    }

    String unregisterFcm(Map<String, String> q) {
        User u = login(q);
        String imei = orEmpty(q.get("ImeiNo"));
        boolean removed = fcms.removeIf(f -> f.mobile.equals(u.mobile) && f.imei.equals(imei));
        return removed ? ok("Device unregistered.", "") : fail("Device not registered.");
    }

    String unregisterAllFcm(Map<String, String> q) {
        User u = login(q);
        int before = fcms.size();
        fcms.removeIf(f -> f.mobile.equals(u.mobile));
        return ok((before - fcms.size()) + " device(s) unregistered.", "");
    }

    String balance(Map<String, String> q) {
        User u = login(q);
        return ok("Balance", row("Balance", money(u.balance)));
    }

    String todaySummary(Map<String, String> q) {
        User u = login(q);
        long start = startOfDay(now());
        int ok = 0, failed = 0;
        BigDecimal okAmt = BigDecimal.ZERO, failAmt = BigDecimal.ZERO;
        for (Recharge r : recharges) {
            if (r.time < start || !sees(u, r.user)) continue;
            if (r.status.equals("Success")) { ok++; okAmt = okAmt.add(r.amount); }
            else { failed++; failAmt = failAmt.add(r.amount); }
        }
        BigDecimal opening = u.balance;
        for (Event e : events) {
            if (e.user == u && e.time >= start) { opening = e.opening; break; }
        }
        return ok("Today's Summary", row(
                "SuccessRechargeCount", String.valueOf(ok), "SuccessAmountTotal", money(okAmt),
                "PendingRechargeCount", "0", "PendingAmountTotal", "0",
                "FailRechargeCount", String.valueOf(failed), "FailAmountTotal", money(failAmt),
                "TotalRechargeCount", String.valueOf(ok + failed), "TotalAmount", money(okAmt.add(failAmt)),
                "OpBal", money(opening), "Closingbalance", money(u.balance)));
    }

    String bannerList(Map<String, String> q) {
        login(q);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Banner b : banners) {
            out.add(row("Id", String.valueOf(b.id), "BannerName", b.name, "BannerUrl", b.url, "ImageName", b.image,
                    "IsActive", b.active ? "True" : "False"));
        }
        return rows(out);
    }

    String frcList(Map<String, String> q) {
        User u = login(q);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Frc f : frcs) {
            if (f.user != u) continue;
            out.add(row("Id", String.valueOf(f.id), "RechargeType", f.type, "Service", f.service, "FRCQuantum", f.quantum));
        }
        return rows(out);
    }

    String addFrcOperator(Map<String, String> q) {
        User u = login(q);
        String type = orEmpty(q.get("RechargeTypeName")), name = orEmpty(q.get("Service"));
        Service s = null;
        for (Service x : services) if (x.type.equalsIgnoreCase(type) && x.name.equalsIgnoreCase(name)) s = x;
        if (s == null) throw new Refusal("Service " + name + " (" + type + ") is not available.");
        String quantum = join(amounts(orEmpty(q.get("FRCQuantum"))));
        for (Frc f : frcs) {
            if (f.user == u && f.type.equals(s.type) && f.service.equals(s.name)) {
                f.quantum = quantum;
                return ok("FRC amounts of " + s.name + " (" + s.type + ") updated to " + quantum + ".", "");
            }
        }
        addFrc(u, s.type, s.name, quantum);
        return ok("FRC operator " + s.name + " (" + s.type + ") added with amounts " + quantum + ".", "");
    }

    String deleteFrcOperator(Map<String, String> q) {
        User u = login(q);
        String id = orEmpty(q.get("FrcOpID"));
        boolean removed = frcs.removeIf(f -> f.user == u && String.valueOf(f.id).equals(id));
        return removed ? ok("FRC operator deleted.", "") : fail("FRC operator not found.");
    }

    String serviceList(Map<String, String> q) {
        login(q);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Service s : services) out.add(row("RechargeTypeName", s.type, "ServiceName", s.name));
        return rows(out);
    }

    Map<String, Object> rechargeRow(Recharge r) {
        return row("RechargeId", String.valueOf(r.id), "ServiceName", r.service.name, "MobileNo", r.mobile,
                "Amount", money(r.amount), "Status", r.status, "CreatedDate", date(r.time), "OperatorId", r.operatorId,
                "RechargeType", r.service.type, "PersonalSurcharge", ZERO_PCT, "Incentive", ZERO_PCT, "Commission", ZERO_PCT,
                "OpeningBal", money(r.opening), "ClosingBal", money(r.closing),
                "MDS", above(r.user, "MasterDistributor"), "Dist", above(r.user, "Distributor"), "Dealer", above(r.user, "Dealer"));
    }

    /** Recharges of u and its downline, newest first. */
    List<Recharge> visibleRecharges(User u) {
        List<Recharge> out = new ArrayList<>();
        for (int i = recharges.size() - 1; i >= 0; i--) if (sees(u, recharges.get(i).user)) out.add(recharges.get(i));
        return out;
    }

    String lastTransaction(Map<String, String> q) {
        User u = login(q);
        String size = q.get("PageSize");
        int pageSize = size == null || size.isBlank() ? 25 : number(size, "PageSize");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Recharge r : visibleRecharges(u)) if (out.size() < pageSize) out.add(rechargeRow(r));
        return rows(out);
    }

    String inquiry(Map<String, String> q) {
        User u = login(q);
        String mobile = orEmpty(q.get("SearchMobileNo"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Recharge r : visibleRecharges(u)) if (r.mobile.equals(mobile)) out.add(rechargeRow(r));
        return rows(out);
    }

    String childTree(Map<String, String> q) {
        User u = login(q);
        User of = u;
        String id = q.get("UserId");
        if (id != null && !id.isBlank()) {
            of = users.get(number(id, "UserId"));
            String mobile = q.get("UserMobileNo");
            if (of == null || !sees(u, of) || (mobile != null && !mobile.isBlank() && !of.mobile.equals(mobile))) {
                throw new Refusal("User is not in your downline.");
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (User c : children(of)) {
            out.add(row("UserId", String.valueOf(c.id), "UserName", c.userName, "FirstName", c.firstName,
                    "LastName", c.lastName, "MobileNo", c.mobile, "Balance", money(c.balance)));
        }
        return rows(out);
    }

    String createUser(Map<String, String> q) {
        User u = login(q);
        User parent = users.get(number(q.get("ParentId"), "ParentId"));
        String parentMobile = q.get("ParentMobileNo");
        boolean mobileMatches = parentMobile == null || parentMobile.isBlank() || parent != null && parent.mobile.equals(parentMobile);
        if (parent == null || !sees(u, parent) || !mobileMatches) {
            throw new Refusal("Parent is not in your downline.");
        }
        String name = orEmpty(q.get("UserName"));
        User c = createUser(parent, name, name.replace('_', ' '), "", q.get("UserMobileNo"), "", parent.address, null);
        return ok(c.type + " " + c.userName + " (" + c.mobile + ") created under " + parent.userName
                + ". The login PIN is the last four digits of the mobile number.", "");
    }

    /** Credit rows (CreditList, MyTopUp): transfers into u, newest first. */
    String credits(Map<String, String> q, String idKey) {
        User u = login(q);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Event e : eventsOf(u, true)) {
            if (e.transfer == null || !e.credit) continue;
            out.add(row("Amount", money(e.amount), "CurrentAmount", money(e.closing), "Remark", e.transfer.remark,
                    "UserName", u.userName, idKey, String.valueOf(e.transfer.id), "CreditTypeName", e.kind,
                    "PaymentTypeName", "Wallet", "CreatedDate", date(e.time), "DebitUserName", e.other.userName));
        }
        return rows(out);
    }

    /** Debit rows (DebitList, MydownLinePayment): transfers out of u, newest first. */
    String debits(Map<String, String> q, String idKey) {
        User u = login(q);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Event e : eventsOf(u, true)) {
            if (e.transfer == null || e.credit) continue;
            out.add(row("Amount", money(e.amount), "CurrentAmount", money(e.closing), "Remark", e.transfer.remark,
                    "UserName", u.userName, idKey, String.valueOf(e.transfer.id), "DebitTypeName", e.kind,
                    "PaymentTypeName", "Wallet", "CreatedDate", date(e.time), "CreditUserName", e.other.userName));
        }
        return rows(out);
    }

    List<Event> eventsOf(User u, boolean newestFirst) {
        List<Event> out = new ArrayList<>();
        for (Event e : events) if (e.user == u) out.add(e);
        if (newestFirst) Collections.reverse(out);
        return out;
    }

    String refundReport(Map<String, String> q) {
        User u = login(q);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Recharge r : visibleRecharges(u)) {
            if (r.user != u || r.refund == null) continue;
            Event e = r.refund;
            out.add(row("CreditCreatedDate", date(e.time), "CreditAmount", money(e.amount), "OpeningBal", money(e.opening),
                    "ClosingBal", money(e.closing), "RechargeType", r.service.type, "ServiceName", r.service.name,
                    "MobileNo", r.mobile, "Amount", money(r.amount), "Status", r.status, "RechargeId", String.valueOf(r.id),
                    "UserName", u.userName, "Remark", "Refund of recharge " + r.id, "Reason", r.reason));
        }
        return rows(out);
    }

    /** UserwiseComplain: the one answer whose Data is a real JSON array (the caller uses getJSONArray). */
    String complaintList(Map<String, String> q) {
        User u = login(q);
        long[] range = range(q);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = complaints.size() - 1; i >= 0; i--) {
            Complaint c = complaints.get(i);
            if (c.user != u || !within(c.time, range)) continue;
            out.add(row("Id", String.valueOf(c.id), "RechargeId", String.valueOf(c.recharge.id), "Status", c.solved ? "2" : "1",
                    "ComplainRemark", c.remark, "ResolveRemark", c.resolveRemark, "ComplainDate", date(c.time),
                    "ResolveDate", c.solved ? date(c.resolvedTime) : ""));
        }
        if (out.isEmpty()) return json(row("Status", "False", "Message", "No Record Found", "Data", out));
        return json(row("Status", "True", "Message", out.size() + " record(s) found", "Data", out));
    }

    String stateList(Map<String, String> q) {
        login(q);
        List<Map<String, Object>> out = new ArrayList<>();
        states.forEach((id, name) -> out.add(row("Id", String.valueOf(id), "Name", name)));
        return rows(out);
    }

    String cityList(Map<String, String> q) {
        login(q);
        int state = number(q.get("StateId"), "StateId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (City c : cities) if (c.stateId == state) out.add(row("Id", String.valueOf(c.id), "Name", c.name));
        return rows(out);
    }

    String userInfo(Map<String, String> q) {
        User u = login(q);
        return ok("User Info", row("UserId", String.valueOf(u.id), "UserName", u.userName, "FirstName", u.firstName,
                "LastName", u.lastName, "Email", u.email, "MobileNo", u.mobile, "CompanyName", u.company, "Address", u.address,
                "AddharNo", u.aadhaar, "PanNo", u.pan, "GSTNo", u.gst, "PinNumber", u.pin,
                "StateId", String.valueOf(u.stateId), "CityId", String.valueOf(u.cityId)));
    }

    /** Updates the profile fields; the mobile number (PhoneNo) and the PIN (PinNumber) stay as they are. */
    String updateUserInfo(Map<String, String> q) {
        User u = login(q);
        int stateId = u.stateId, cityId = u.cityId;
        if (q.get("CityId") != null && !q.get("CityId").isBlank()) {
            City city = null;
            int id = number(q.get("CityId"), "City");
            for (City c : cities) if (c.id == id) city = c;
            String st = q.get("StateId");
            if (city == null || (st != null && !st.isBlank() && city.stateId != number(st, "State"))) {
                throw new Refusal("Invalid State or City.");
            }
            stateId = city.stateId;
            cityId = city.id;
        }
        String name = q.get("UserName");
        if (name != null && !name.isBlank()) u.userName = name;
        if (q.get("FirstName") != null) u.firstName = q.get("FirstName");
        if (q.get("LastName") != null) u.lastName = q.get("LastName");
        if (q.get("Email") != null) u.email = q.get("Email");
        if (q.get("Address") != null) u.address = q.get("Address");
        if (q.get("CompanyName") != null) u.company = q.get("CompanyName");
        if (q.get("AddharNo") != null) u.aadhaar = q.get("AddharNo");
        if (q.get("PanNo") != null) u.pan = q.get("PanNo");
        if (q.get("GSTNo") != null) u.gst = q.get("GSTNo");
        u.stateId = stateId;
        u.cityId = cityId;
        return ok("Profile updated successfully.", "");
    }

    String bankDetail(Map<String, String> q) {
        User u = login(q);
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> list = banks.getOrDefault(u.id, List.of());
        for (int i = 0; i < list.size(); i++) out.add(row("Id", String.valueOf(u.id * 100 + i + 1), "CommonBankDetails", list.get(i)));
        return rows(out);
    }

    Map<String, Object> outstandingRow(OutAccount a) {
        return row("Id", String.valueOf(a.id), "ParentId", String.valueOf(a.parent.id), "ChildId", String.valueOf(a.child.id),
                "ParentUsername", a.parent.userName, "ChildUsername", a.child.userName, "Outstatding", money(a.amount),
                "Type", a.child.type, "MobileNo", a.child.mobile, "AdvanceCommision", a.commission);
    }

    String myOutstanding(Map<String, String> q) {
        User u = login(q);
        User p = parentOf(u);
        return rows(p == null ? List.of() : List.of(outstandingRow(account(p, u))));
    }

    String downlineOutstanding(Map<String, String> q) {
        User u = login(q);
        String cid = q.get("Cid");
        List<Map<String, Object>> out = new ArrayList<>();
        for (User c : children(u)) {
            if (cid == null || cid.isBlank() || String.valueOf(c.id).equals(cid)) out.add(outstandingRow(account(u, c)));
        }
        return rows(out);
    }

    String updateCommission(Map<String, String> q) {
        User u = login(q);
        User c = directChild(u, q.get("CId"), null);
        OutAccount a = account(u, c);
        a.commission = money(amount(q.get("AdvanceCommision")));
        return ok("Advance commission of " + c.userName + " set to " + a.commission + "%.", "");
    }

    boolean debit(String crDr) {
        if ("DR".equalsIgnoreCase(crDr)) return true;
        if ("CR".equalsIgnoreCase(crDr)) return false;
        throw new Refusal("Invalid CR/DR.");
    }

    String addOutstanding(Map<String, String> q) {
        User u = login(q);
        User c = directChild(u, null, q.get("RequestedMoNo"));
        boolean debit = debit(q.get("CrDr"));
        BigDecimal amt = positive(q.get("Amount"));
        OutAccount a = account(u, c);
        String comm = q.get("AdvanceCommision");
        if (comm != null && !comm.isBlank()) a.commission = money(amount(comm));
        post(a, debit, amt, "Outstanding", remark(q.get("Remark")), null, null);
        return ok("Outstanding " + (debit ? "DR" : "CR") + " of Rs." + money(amt) + " added for " + c.userName
                + ". Outstanding now Rs." + money(a.amount) + ".", "");
    }

    String adjustOutstanding(Map<String, String> q) {
        User u = login(q);
        if (!String.valueOf(u.id).equals(q.get("ParentId"))) throw new Refusal("You can adjust only your own downline.");
        User c = directChild(u, q.get("ChildId"), null);
        boolean debit = debit(q.get("CrDr"));
        BigDecimal amt = positive(q.get("Amount"));
        OutAccount a = account(u, c);
        post(a, debit, amt, "Adjustment", remark(q.get("Remark")), null, null);
        return ok("Adjustment " + (debit ? "DR" : "CR") + " of Rs." + money(amt) + " done for " + c.userName
                + ". Outstanding now Rs." + money(a.amount) + ".", "");
    }

    /** status 4: collection only; 3: then transfer AmountWithCommission; 5: then transfer PartialBalanceTransfer. */
    String collection(Map<String, String> q, int status) {
        User u = login(q);
        User c = directChild(u, q.get("ChildId"), null);
        BigDecimal paid = positive(q.get("Amounts"));
        BigDecimal withCommission = positive(q.get("AmountWithCommission"));
        BigDecimal toTransfer = status == 3 ? withCommission : status == 5 ? positive(q.get("PartialBalanceTransfer")) : null;
        if (toTransfer != null && u.balance.compareTo(toTransfer) < 0) {
            throw new Refusal("Insufficient Balance. You have Rs." + money(u.balance) + ".");
        }
        OutAccount a = account(u, c);
        Payment p = new Payment();
        p.id = next("payment"); p.time = now(); p.status = status; p.acc = a; p.amount = paid; p.approved = withCommission;
        p.parentBank = orEmpty(q.get("ParentBankDetail")); p.childBank = orEmpty(q.get("ChildBankName"));
        p.childAccount = orEmpty(q.get("ChildAccountNo")); p.utr = orEmpty(q.get("TransferId"));
        p.paymentType = orEmpty(q.get("Paymenttype")); p.remark = remark(q.get("Remarks"));
        payments.add(p);
        post(a, false, withCommission, "Collection", p.remark, null, p);
        String msg = "Payment of Rs." + money(paid) + " collected from " + c.userName + " (credited Rs." + money(withCommission) + ").";
        if (toTransfer != null) {
            transfer(u, c, toTransfer, "Transfer", "Collection " + p.id + " transfer");
            msg += " Rs." + money(toTransfer) + " transferred.";
        }
        p.outstandingAfter = a.amount;
        return ok(msg + " Outstanding now Rs." + money(a.amount) + ".", "");
    }

    Map<String, Object> statementRow(OutEntry e) {
        Payment p = e.payment;
        String info = p == null ? "" : json(row("parentBankDetails", p.parentBank, "ChildBankName", p.childBank,
                "ChildAccountNo", p.childAccount, "TransferId", p.utr, "PaymentType", p.paymentType, "CreatedDate", date(p.time)));
        return row("Id", String.valueOf(e.id), "ParentId", String.valueOf(e.acc.parent.id), "ChildId", String.valueOf(e.acc.child.id),
                "ParentUsername", e.acc.parent.userName, "ChildUsername", e.acc.child.userName, "CrDr", e.crDr,
                "BalanceTrnsType", e.kind, "Amount", money(e.amount), "OpeningBal", money(e.opening), "ClosingBal", money(e.closing),
                "DateTime", date(e.time), "PayTrnsId", e.transfer == null ? "" : String.valueOf(e.transfer.id),
                "PaysReqId", p == null ? "" : String.valueOf(p.id), "Remark", e.remark, "PayRequestInfo", info);
    }

    String statement(OutAccount a, Map<String, String> q) {
        long[] range = range(q);
        List<Map<String, Object>> out = new ArrayList<>();
        for (OutEntry e : outEntries) if (e.acc == a && within(e.time, range)) out.add(statementRow(e));
        return rows(out);
    }

    String downlineStatement(Map<String, String> q) {
        User u = login(q);
        return statement(account(u, directChild(u, q.get("Cid"), null)), q);
    }

    String myStatement(Map<String, String> q) {
        User u = login(q);
        User p = parentOf(u);
        if (p == null || !String.valueOf(p.id).equals(q.get("Pid"))) throw new Refusal("Pid is not your parent.");
        return statement(account(p, u), q);
    }

    String paymentRequests(Map<String, String> q) {
        User u = login(q);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = payments.size() - 1; i >= 0; i--) {
            Payment p = payments.get(i);
            if (p.acc.child != u) continue;
            out.add(row("Id", String.valueOf(p.id), "parentBankDetails", p.parentBank, "ChildBankName", p.childBank,
                    "ChildAccountNo", p.childAccount, "TransferId", p.utr, "PaymentType", p.paymentType,
                    "Amount", money(p.amount), "ApproveAmount", money(p.approved), "Remark", p.remark,
                    "PaymetStatus", String.valueOf(p.status), "Outstanding", money(p.outstandingAfter),
                    "CreatedDate", date(p.time), "CreatedBY", p.acc.parent.userName));
        }
        return rows(out);
    }

    // ------------------------------------------------------------------ ReCharge/APIs.aspx (text commands)

    String apis(Map<String, String> q) {
        User u = byMobile(q.get("Mob"));
        String[] t = orEmpty(q.get("message")).trim().split("\\s+");
        if (u == null) return "Mobile number " + orEmpty(q.get("Mob")) + " is not registered.";
        try {
            switch (t[0].toLowerCase(Locale.ROOT)) {
                case "rr": return recharge(u, t, false, q.get("source"));
                case "stv": return recharge(u, t, true, q.get("source"));
                case "tfr": return transferCommand(u, t, false);
                case "ret": return transferCommand(u, t, true);
                case "regac": return regAc(u, t);
                case "com": return complaint(u, t);
                case "comstatus": return complaintStatus(u, t);
                case "rstpin": return resetPin(u);
                case "news": return news(u, t);
                default: return "Invalid Command.";
            }
        } catch (Refusal r) {
            return r.getMessage();
        }
    }

    static void format(String[] t, int length, String usage) {
        if (t.length < length) throw new Refusal("Invalid format. Use: " + usage);
    }

    static void pin(User u, String pin) {
        if (!u.pin.equals(pin)) throw new Refusal("Invalid PIN.");
    }

    /** "Rr <operator> <mobile> <amount> <pin>" and "Stv <operator> <mobile> <amount> <pin>". */
    String recharge(User u, String[] t, boolean stv, String source) {
        format(t, 5, t[0] + " <operator> <mobile> <amount> <pin>");
        pin(u, t[4]);
        Service s = null;
        for (Service x : services) {
            if (x.name.equalsIgnoreCase(t[1]) && x.type.equalsIgnoreCase("STV") == stv && s == null) s = x;
        }
        if (s == null) throw new Refusal("Invalid Operator: " + t[1] + (stv ? " (STV)" : "") + ".");
        if (!t[2].matches("\\d{10}")) throw new Refusal("Invalid Mobile Number.");
        BigDecimal amt = positive(t[3]);
        if (u.balance.compareTo(amt) < 0) throw new Refusal("Insufficient Balance. Your balance is Rs." + money(u.balance) + ".");
        Recharge r = new Recharge();
        r.id = next("recharge"); r.time = now(); r.user = u; r.service = s; r.mobile = t[2]; r.amount = amt;
        r.source = source == null || source.isBlank() ? "API" : source;
        recharges.add(r);
        Event debit = move(u, amt, false, "Recharge", null, r, null);
        r.opening = debit.opening;
        r.closing = debit.closing;
        String head = s.name + " " + r.mobile + " Rs." + money(amt) + "</br>Recharge ID: " + r.id;
        boolean frc = amt.stripTrailingZeros().scale() <= 0 && s.amounts.contains(amt.intValue());
        if (frc) {
            r.status = "Success";
            r.operatorId = "OP" + (100000 + r.id);
            return "Recharge Successful</br>" + head + "</br>Operator Txn ID: " + r.operatorId + "</br>Balance: Rs." + money(u.balance);
        }
        r.status = "Failure";
        r.reason = "Rs." + money(amt) + " is not an FRC amount of " + s.name + " (" + join(s.amounts) + ")";
        r.refund = move(u, amt, true, "Refund", null, r, null);
        return "Recharge Failed</br>" + head + "</br>Reason: " + r.reason + "</br>Rs." + money(amt) + " refunded"
                + "</br>Balance: Rs." + money(u.balance);
    }

    /** "TFR <mobile> <amount> <pin>" (to a downline member) and "RET <mobile> <amount> <pin>" (back from one). */
    String transferCommand(User u, String[] t, boolean revert) {
        format(t, 4, t[0] + " <mobile> <amount> <pin>");
        pin(u, t[3]);
        User other = byMobile(t[1]);
        if (other == null || !inDownline(u, other)) throw new Refusal("Mobile number " + t[1] + " is not in your downline.");
        BigDecimal amt = positive(t[2]);
        Transfer tr = revert ? transfer(other, u, amt, "Revert", "Balance revert")
                : transfer(u, other, amt, "Transfer", "Balance transfer");
        return (revert ? "Revert Successful</br>Rs." + money(amt) + " reverted from "
                : "Transfer Successful</br>Rs." + money(amt) + " transferred to ")
                + other.userName + " (" + other.mobile + ")</br>Txn ID: " + tr.id
                + "</br>" + other.userName + " Balance: Rs." + money(other.balance) + "</br>Your Balance: Rs." + money(u.balance);
    }

    /** "RegAc <name> <mobile> <pin>": a new account directly below the sender. */
    String regAc(User u, String[] t) {
        format(t, 4, "RegAc <name> <mobile> <pin>");
        pin(u, t[3]);
        User c = createUser(u, t[1], t[1].replace('_', ' '), "", t[2], "", u.address, null);
        return "Account Created Successfully</br>Name: " + c.userName + "</br>Mobile: " + c.mobile + "</br>Type: " + c.type
                + "</br>The login PIN is the last four digits of the mobile number.";
    }

    /** "com <rechargeId> <pin> <remark...>". */
    String complaint(User u, String[] t) {
        format(t, 3, "com <recharge id> <pin> <remark>");
        pin(u, t[2]);
        Recharge r = null;
        for (Recharge x : recharges) if (String.valueOf(x.id).equals(t[1]) && sees(u, x.user)) r = x;
        if (r == null) throw new Refusal("Recharge ID " + t[1] + " not found.");
        for (Complaint c : complaints) {
            if (c.recharge == r) return "Complaint already registered for Recharge ID " + r.id + ". Complaint ID: " + c.id;
        }
        Complaint c = new Complaint();
        c.id = next("complaint"); c.time = now(); c.user = u; c.recharge = r;
        c.remark = t.length > 3 ? String.join(" ", Arrays.copyOfRange(t, 3, t.length)) : "NA";
        if (r.refund != null) {
            c.solved = true;
            c.resolvedTime = now();
            c.resolveRemark = "Recharge failed; Rs." + money(r.amount) + " already refunded.";
        }
        complaints.add(c);
        return "Complaint Registered Successfully</br>Complaint ID: " + c.id + "</br>Recharge ID: " + r.id
                + "</br>Status: " + (c.solved ? "Solved - " + c.resolveRemark : "Pending");
    }

    /** "comstatus <rechargeId> <pin>". */
    String complaintStatus(User u, String[] t) {
        format(t, 3, "comstatus <recharge id> <pin>");
        pin(u, t[2]);
        for (Complaint c : complaints) {
            if (String.valueOf(c.recharge.id).equals(t[1]) && sees(u, c.user)) {
                return "Complaint ID: " + c.id + "</br>Recharge ID: " + c.recharge.id + "</br>Remark: " + c.remark
                        + "</br>Status: " + (c.solved ? "Solved</br>Resolve Remark: " + c.resolveRemark : "Pending");
            }
        }
        return "No complaint found for Recharge ID " + t[1] + ".";
    }

    String resetPin(User u) {
        u.pin = u.mobile.substring(6);
        return "Your PIN has been reset. The new PIN is the last four digits of your registered mobile number.";
    }

    String news(User u, String[] t) {
        format(t, 2, "news <pin>");
        pin(u, t[1]);
        return String.join(" &nbsp;|&nbsp; ", news);
    }

    // ------------------------------------------------------------------ ReCharge/APIAndroid.aspx

    Reply apiAndroid(Map<String, String> q) {
        String cmd = orEmpty(q.get("Cmd")).toLowerCase(Locale.ROOT);
        try {
            if (cmd.equals("regacdirect")) return Reply.text(200, registerDirect(q));
            User u = login(q, "Mob", "pin");
            switch (cmd.endsWith("s") ? cmd.substring(0, cmd.length() - 1) : cmd) {
                case "dailystatement": return Reply.json(dailyStatement(u, q));
                case "rechargereport": return Reply.json(rechargeReport(u, q));
                case "fosstatement": return Reply.json(fosStatement(u, q));
                default: return Reply.json(fail("Unknown command: " + q.get("Cmd")));
            }
        } catch (Refusal r) {
            return cmd.equals("regacdirect") ? Reply.text(200, r.getMessage()) : Reply.json(fail(r.getMessage()));
        }
    }

    /** New registration from the login screen: a Dealer below the account named by Mob/pin. */
    String registerDirect(Map<String, String> q) {
        User parent = login(q, "Mob", "pin");
        City city = null;
        for (City c : cities) if (c.name.equalsIgnoreCase(orEmpty(q.get("city")))) city = c;
        User c = createUser(parent, q.get("username"), orEmpty(q.get("firstname")), orEmpty(q.get("lastname")),
                q.get("mobileno"), orEmpty(q.get("emailid")), orEmpty(q.get("address")), city);
        return "Registration Successful. " + c.userName + " (" + c.mobile + ") is registered as " + c.type
                + ". The login PIN is the last four digits of the mobile number.";
    }

    /** One row a day with activity: ModelClassDailyStatements' fields. */
    String dailyStatement(User u, Map<String, String> q) {
        long[] range = range(q);
        Map<Long, Map<String, Object>> days = new LinkedHashMap<>();
        for (Event e : eventsOf(u, false)) {
            if (!within(e.time, range)) continue;
            Map<String, Object> d = days.computeIfAbsent(startOfDay(e.time), k -> row("CreatedDate", date(k), "openingbal", e.opening,
                    "compayin", zero(), "compayout", zero(), "Bookingin", zero(), "surchargein", zero(), "surchargeout", zero(),
                    "paymentin", zero(), "paymentout", zero(), "refundin", zero(), "refundout", zero(),
                    "revertin", zero(), "revertout", zero(), "closingbal", e.closing));
            String key = e.kind.equals("Recharge") ? "Bookingin" : e.kind.equals("Refund") ? "refundin"
                    : (e.kind.equals("Transfer") ? "payment" : "revert") + (e.credit ? "in" : "out");
            d.put(key, ((BigDecimal) d.get(key)).add(e.amount));
            d.put("closingbal", e.closing);
        }
        return rows(new ArrayList<>(days.values()));
    }

    static BigDecimal zero() { return BigDecimal.ZERO.setScale(2); }

    /** The caller's and its downline's recharges: ModelClassRechargeReport's fields (Status 1 = Success, 2 = Failure). */
    String rechargeReport(User u, Map<String, String> q) {
        long[] range = range(q);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Recharge r : visibleRecharges(u)) {
            if (!within(r.time, range)) continue;
            out.add(row("Id", r.id, "ServiceName", r.service.name, "MobileNo", r.mobile, "OpeningBal", r.opening,
                    "Amount", r.amount, "ClosingBal", r.closing, "Commission", "0.00", "Surcharge", zero(), "PSurcharge", "0.00",
                    "Incentive", zero(), "RechargeType", r.service.type, "RequestDate", date(r.time), "TransactionId", r.operatorId,
                    "ClientTxid", String.valueOf(r.id), "Source", r.source, "Circle", stateName(r.user.stateId),
                    "Status", r.status.equals("Success") ? 1 : 2));
        }
        return rows(out);
    }

    /** Every change of the caller's balance: ModelClassFOSstatements' (and ModelClassStatement's) fields. */
    String fosStatement(User u, Map<String, String> q) {
        long[] range = range(q);
        List<String> kinds = List.of("Recharge", "Refund", "Transfer", "Revert");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Event e : eventsOf(u, true)) {
            if (!within(e.time, range)) continue;
            Recharge r = e.recharge;
            Transfer t = e.transfer;
            out.add(row("Id", e.id, "CreateDate", date(e.time),
                    "Remark", r != null ? (e.credit ? "Refund: " + r.reason : "Recharge " + r.status) : t.remark,
                    "Type", e.credit ? "Cr" : "Dr", "PaymentTypeId", kinds.indexOf(e.kind) + 1, "PaymentType", e.kind,
                    "Amount", e.amount, "UserAmount", e.closing, "UserName", u.userName, "TransactionType", e.credit ? 1 : 2,
                    "RechargeId", r == null ? null : r.id, "PayTrfId", t == null ? null : t.id,
                    "RechargeInfo", r == null ? "" : r.service.name + " " + r.mobile + " Rs." + money(r.amount) + " " + r.status,
                    "PayTransferInfo", t == null ? ""
                            : t.kind + " " + (e.credit ? "from " : "to ") + e.other.userName + " (" + e.other.mobile + ")",
                    "MobileNo", r != null ? r.mobile : e.other.mobile, "POSName", t == null ? "" : e.other.userName,
                    "OpeningBal", e.opening, "difference", e.credit ? e.amount : e.amount.negate()));
        }
        return rows(out);
    }
}
