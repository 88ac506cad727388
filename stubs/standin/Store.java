// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement.
package standin;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The backend stand-in's state: tables of rows in memory, seeded from standin/seed.json and the area seeds. */
public final class Store {
    /** Seed files of the areas (class path, package standin), loaded after seed.json; a missing one is skipped. */
    static final String[] SEEDS = {"seed-start.json", "seed-account.json", "seed-family.json",
            "seed-hospital.json", "seed-regpay.json", "seed-consult.json"};

    private static final Store INSTANCE = new Store();

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Double> wallet = new HashMap<>();
    private long counter;

    private Store() {
        load();
    }

    public static Store get() {
        return INSTANCE;
    }

    /** Drops all state and reseeds from the seed files. */
    public static void reset() {
        INSTANCE.load();
    }

    private synchronized void load() {
        tables.clear();
        wallet.clear();
        counter = 1000;
        seed("seed.json");
        for (String s : SEEDS) seed(s);
    }

    private void seed(String name) {
        InputStream in = Store.class.getResourceAsStream(name);
        if (in == null) return;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> m = Reply.GSON.fromJson(r,
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> e : m.entrySet())
                for (Map<String, Object> row : e.getValue()) insert(e.getKey(), row);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live rows of a table (created empty when new). */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field equals value (compared as strings), or null. */
    public synchronized Map<String, Object> find(String table, String field, Object value) {
        List<Map<String, Object>> l = filter(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The rows whose field equals value (compared as strings). */
    public synchronized List<Map<String, Object>> filter(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        String v = String.valueOf(value);
        for (Map<String, Object> row : table(table)) {
            Object f = row.get(field);
            if (f != null && String.valueOf(f).equals(v)) out.add(row);
        }
        return out;
    }

    /** Adds a copy of row to the table and returns the stored row. */
    public synchronized Map<String, Object> insert(String table, Map<String, ?> row) {
        Map<String, Object> r = new LinkedHashMap<>(row);
        table(table).add(r);
        return r;
    }

    /** A new id, unique in this store: prefix + counter. */
    public synchronized String nextId(String prefix) {
        return prefix + (++counter);
    }

    /** The wallet balance of a user; 0 for a new user. */
    public synchronized double balance(String userId) {
        return wallet.getOrDefault(userId, 0.0);
    }

    /** Lowers a user's balance (the backend's own bookkeeping when an order is paid from the wallet). */
    public synchronized void debit(String userId, double amount) {
        double b = balance(userId);
        if (amount > b + 1e-9) throw new Fail("balanceError", "余额不足");
        wallet.put(userId, Math.round((b - amount) * 100) / 100.0);
    }

    /**
     * Raises a user's balance: a test's own call, or a refund of a wallet payment (book). Top-ups go through
     * a bank gateway and stay unpaid, so no business id the app can send credits a top-up.
     */
    public synchronized void credit(String userId, double amount) {
        wallet.put(userId, Math.round((balance(userId) + amount) * 100) / 100.0);
    }

    /**
     * The wallet's bookkeeping of an order: sign -1 pays from the wallet (Fail balanceError when short), sign 1 pays
     * what the wallet paid back to it (not a top-up); either way with its row in the account history.
     */
    public synchronized void book(String userId, Object orderNo, String accountType, String date, int sign, double amount) {
        if (sign < 0) debit(userId, amount);
        else credit(userId, amount);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("userId", userId);
        a.put("orderNo", orderNo);
        a.put("accountType", accountType);
        a.put("accountDate", date);
        a.put("accountSign", String.valueOf(sign));
        a.put("accountMoney", String.format(Locale.ROOT, "%.2f", amount));
        a.put("accountBalance", String.format(Locale.ROOT, "%.2f", balance(userId)));
        insert("account", a);
    }
}
