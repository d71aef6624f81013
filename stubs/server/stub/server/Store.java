/* State of the stand-in servers (see StubServer): kept in memory for the life of the server. */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {

    public static final class User {
        public int id;
        public String customerNo;
        public String mobile;
        public String countryCode;
        public String token;
        public String name;
        public String gender;
        public String grade;
        public Long birthday;
        public String headimg;
        public String province;
        public long dateCreated = System.currentTimeMillis();
        public boolean newHandVideoDone;
        public String penMac;
        public int credit;
        /** Words written per day (yyyy-MM-dd -> count). */
        public final Map<String, Integer> writingByDay = new LinkedHashMap<>();
    }

    private final AtomicInteger ids = new AtomicInteger(1000);
    public final Map<String, User> usersByMobile = new ConcurrentHashMap<>();
    public final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    /** SMS codes issued and not yet used, by mobile number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The gateway's config/list answer. */
    public final Map<String, String> config = new ConcurrentHashMap<>();
    /** The newest app release (gateway app/latest); null when there is none newer. */
    public final Map<String, Object> latestApp = new ConcurrentHashMap<>();
    /** Free room for the other parts' records (pages, strokes, scores, results...), by name. */
    public final Map<String, List<Object>> records = new ConcurrentHashMap<>();

    public int nextId() {
        return ids.incrementAndGet();
    }

    public User userByToken(String token) {
        return token == null || token.isEmpty() ? null : usersByToken.get(token);
    }

    public User signIn(String mobile, String countryCode) {
        User u = usersByMobile.computeIfAbsent(mobile, m -> {
            User n = new User();
            n.id = nextId();
            n.customerNo = "C" + n.id;
            n.mobile = m;
            n.countryCode = countryCode;
            return n;
        });
        if (u.token != null) usersByToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        return u;
    }

    public List<Object> records(String name) {
        return records.computeIfAbsent(name, k -> new ArrayList<>());
    }
}
