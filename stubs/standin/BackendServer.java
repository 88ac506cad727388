// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The backend stand-in's HTTP server on the loopback address, at the port and path of the setting
 * ylwj.backend.url (default http://127.0.0.1:18089/ylwj). Decrypts a request (header Encrypt: AES),
 * dispatches it on its businessId to a handler the areas registered, and answers in kind.
 */
public final class BackendServer {
    private static BackendServer running;

    private final Map<String, List<Handler>> handlers = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final String url;

    private BackendServer() throws IOException {
        url = System.getProperty("ylwj.backend.url", "http://127.0.0.1:18089/ylwj");
        URI u = URI.create(url);
        String path = u.getPath() == null || u.getPath().isEmpty() ? "/" : u.getPath();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), u.getPort() < 0 ? 80 : u.getPort()), 0);
        http.createContext(path, this::serve);
        StartApi.register(this);
        AccountApi.register(this);
        FamilyApi.register(this);
        HospitalApi.register(this);
        RegPayApi.register(this);
        ConsultApi.register(this);
    }

    /** Serves other paths of the same server (e.g. files the app downloads); answers its address. */
    public String context(String path, HttpHandler h) {
        http.createContext(path, h);
        URI u = URI.create(url);
        return u.getScheme() + "://" + u.getHost() + ":" + u.getPort() + path;
    }

    /** Starts the server once per JVM; returns the running one. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                BackendServer s = new BackendServer();
                s.http.start();
                running = s;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (BackendServer.class) {
            http.stop(0);
            if (running == this) running = null;
        }
    }

    /**
     * Registers a handler of a business id. Several areas may share one id (userInfo, userSetup by
     * their flag): a handler that answers null leaves the request to the next one.
     */
    public BackendServer on(String businessId, Handler h) {
        handlers.computeIfAbsent(businessId, k -> new CopyOnWriteArrayList<>()).add(h);
        return this;
    }

    private void serve(HttpExchange ex) throws IOException {
        boolean aes = "AES".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Encrypt"));
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = dispatch(parse(aes ? aes(false, body.trim()) : body));
        } catch (Fail f) {
            reply = Reply.fail(f.code, f.getMessage());
        } catch (Exception e) {
            reply = Reply.fail("error", e.getMessage() != null ? e.getMessage() : e.toString());
        }
        String xml = reply.toXml();
        byte[] out;
        try {
            out = (aes ? aes(true, xml) : xml).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.getResponseHeaders().set("Encrypt", aes ? "AES" : "NONE");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply dispatch(Req req) throws Exception {
        List<Handler> hs = handlers.get(req.businessId);
        if (hs == null) return Reply.fail("error", "未知业务：" + req.businessId);
        Store store = Store.get();
        synchronized (store) {
            for (Handler h : hs) {
                Reply r = h.handle(req);
                if (r != null) return r;
            }
            return Reply.fail("paramError", "参数错误：" + req.params);
        }
    }

    private static Req parse(String xml) throws Exception {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        Map<String, String> top = new LinkedHashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        for (Node n = d.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;
            if (n.getNodeName().equals("params")) {
                for (Node p = n.getFirstChild(); p != null; p = p.getNextSibling())
                    if (p.getNodeType() == Node.ELEMENT_NODE) params.put(p.getNodeName(), p.getTextContent());
            } else {
                top.put(n.getNodeName(), n.getTextContent().trim());
            }
        }
        return new Req(top.get("businessId"), top.get("apiKey"), top.get("hospitalCode"), params);
    }

    /** AES/GCM/NoPadding with the key of the setting ylwj.backend.key: a fresh 12-byte IV, then the cipher text and tag, in Base64. */
    public static String aes(boolean encrypt, String text) throws Exception {
        SecretKeySpec key = new SecretKeySpec(System.getProperty("ylwj.backend.key", "YlwjStandInKey16").getBytes(StandardCharsets.UTF_8), "AES");
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        if (encrypt) {
            c.init(Cipher.ENCRYPT_MODE, key);
            byte[] sealed = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + sealed.length).put(c.getIV()).put(sealed).array());
        }
        byte[] body = Base64.getMimeDecoder().decode(text);
        c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, body, 0, 12));
        return new String(c.doFinal(body, 12, body.length - 12), StandardCharsets.UTF_8);
    }

    /** Runs the stand-in by hand until the process is ended. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Backend stand-in listening at " + running.url);
        Thread.currentThread().join();
    }
}
