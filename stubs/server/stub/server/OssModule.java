/*
 * Stand-in for Aliyun OSS object storage (the app's avatar and other uploads). The OSS SDK sends an
 * endpoint given by IP address PUT /<key> (it writes "//<key>") with the bucket's virtual host,
 * <bucket>.oss-<region>.aliyuncs.com, as the Host header. A PUT signed with an STS key the gateway
 * issued stores the bytes and is answered as OSS does, 200 with the object's ETag (the MD5 of its
 * bytes, upper-case hex, quoted); an unknown key is refused with 403.
 */
package stub.server;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class OssModule implements StubServer.Module {

    /** One stored object. */
    public static final class StoredObject {
        public String bucket;
        public String key;
        public byte[] bytes;
        public int userId;
    }

    @Override
    public void register(StubServer s) {
        s.onPrefix("PUT", "/", c -> {
            // Authorization: "OSS <accessKeyId>:<signature>"
            String auth = c.headers.getOrDefault("authorization", "");
            // Only the key id is looked up; the signature after the colon is never checked, unlike
            // OSS, which refuses a wrong one with 403 SignatureDoesNotMatch.
            String keyId = auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.indexOf(':')) : "";
            Integer userId = StubServer.module(HomeInfoModule.class).ossCredentials.get(keyId);
            if (userId == null) return error(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
            String host = c.headers.getOrDefault("host", "");
            String key = URLDecoder.decode(c.rawPath.replaceFirst("^/+", ""), StandardCharsets.UTF_8);
            if (!host.contains(".aliyuncs.com")) return error(400, "InvalidBucketName", "The Host header names no bucket: " + host);
            if (key.isEmpty()) return error(400, "InvalidObjectName", "The object name is empty.");
            StoredObject o = new StoredObject();
            // Any bucket name is accepted, unlike OSS, which answers 404 NoSuchBucket for a bucket
            // it does not have.
            o.bucket = host.substring(0, host.indexOf('.'));
            o.key = key;
            o.bytes = c.body;
            o.userId = userId;
            List<Object> objects = s.store.records("oss");
            synchronized (objects) {
                objects.add(o);
            }
            Map<String, String> h = new LinkedHashMap<>();
            h.put("ETag", "\"" + String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(c.body))) + "\"");
            h.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            return new StubServer.Raw(200, h, new byte[0]);
        });
    }

    /** The bytes last stored under bucket/key, or null. */
    public static byte[] object(Store st, String bucket, String key) {
        List<Object> objects = st.records("oss");
        synchronized (objects) {
            for (int i = objects.size() - 1; i >= 0; i--) {
                StoredObject o = (StoredObject) objects.get(i);
                if (o.bucket.equals(bucket) && o.key.equals(key)) return o.bytes;
            }
        }
        return null;
    }

    private static StubServer.Raw error(int status, String code, String message) {
        Map<String, String> h = new LinkedHashMap<>();
        h.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + h.get("x-oss-request-id") + "</RequestId>\n</Error>\n";
        return new StubServer.Raw(status, h, xml.getBytes(StandardCharsets.UTF_8));
    }
}
