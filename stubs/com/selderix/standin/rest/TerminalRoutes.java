// Stand-in of the MOSA REST server: the terminal paths (terminal set-up, telecollect uploads of
// card transactions) and the loan types.
package com.selderix.standin.rest;

import static com.selderix.standin.rest.MosaRestServer.amount;
import static com.selderix.standin.rest.MosaRestServer.reply;
import static com.selderix.standin.rest.MosaRestServer.s;

import java.math.BigDecimal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Answers the terminal paths of the stand-in: the parameters of the terminal that sent its IMEI,
 * the batches of card transactions it uploads, and the loan types.
 */
final class TerminalRoutes {

    private final RestStore store;
    private final String baseUrl;

    /** Answers from this store; baseUrl is the server's own address, handed to terminals. */
    TerminalRoutes(RestStore store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /** initerminal/: the parameters of the terminal with this IMEI, set up for the session's merchant. */
    JsonObject setUp(MosaRestServer.Request r) {
        String imei = s(r.body, "imei");
        if (imei.isEmpty()) {
            return reply("100", "The terminal IMEI is missing");
        }
        RestStore.Terminal t = store.terminals.get(imei);
        if (t == null) {
            t = new RestStore.Terminal();
            t.imei = imei;
            t.terminalId = String.format("%08d", 10000000 + store.terminals.size() + 1);
            store.terminals.put(imei, t);
        }
        t.merchantCode = r.user.merchantCode;
        RestStore.Merchant m = store.merchants.get(t.merchantCode);
        JsonObject o = reply("01", "Terminal " + t.terminalId + " set up for " + m.name);
        o.addProperty("imei", imei);
        o.addProperty("terminalId", t.terminalId);
        o.addProperty("name", m.name);
        o.addProperty("mercd", m.code);
        o.addProperty("etab", m.etab);
        o.addProperty("bkcode", m.etab);
        o.addProperty("tpebkcd", m.etab);
        o.addProperty("tpecd", t.terminalId);
        o.addProperty("devcarte", "950");
        o.addProperty("tpewllet", m.phone);
        o.addProperty("mercatcd", "3000");
        o.addProperty("baseurl", baseUrl);
        o.addProperty("imeistat", "1");
        JsonObject services = new JsonObject();
        services.addProperty("card", "1");
        services.addProperty("momo", "1");
        services.addProperty("om", "1");
        services.addProperty("gimac", "1");
        o.add("services", services);
        o.addProperty("tag5F2A", "0950");
        o.addProperty("tag9F1A", "0120");
        o.addProperty("tag9F33", "E0F8C8");
        return o;
    }

    /**
     * telecollecte (both paths): records the batch and its card transactions. The merchant is the
     * session's (authorised path) or the one named by "mcode" (the background path sends no token).
     */
    JsonObject upload(MosaRestServer.Request r, String merchantCode) {
        String merchant = merchantCode != null ? merchantCode : s(r.body, "mcode");
        if (!store.merchants.containsKey(merchant)) {
            return reply("100", "Unknown merchant " + merchant);
        }
        if (s(r.body, "batch").isEmpty()) {
            return reply("100", "The batch number is missing");
        }
        RestStore.Upload u = new RestStore.Upload();
        u.batch = s(r.body, "batch");
        u.terminalId = s(r.body, "terminalID");
        u.merchantCode = merchant;
        u.imei = s(r.body, "imei");
        u.mtype = s(r.body, "mercatcd");
        u.received = RestStore.now();
        u.transactions = r.body.has("payload") && r.body.get("payload").isJsonArray()
                ? r.body.getAsJsonArray("payload") : new JsonArray();
        store.uploads.add(u);
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : u.transactions) {
            BigDecimal amount = e.isJsonObject() ? amount(s(e.getAsJsonObject(), "mnt")) : null;
            total = amount == null ? total : total.add(amount);
        }
        JsonObject o = reply("01", "Batch " + u.batch + " received: " + u.transactions.size()
                + " transactions, " + total.toPlainString() + " in total");
        o.addProperty("batch", u.batch);
        o.addProperty("mcode", u.merchantCode);
        o.addProperty("terminalID", u.terminalId);
        o.addProperty("imei", u.imei);
        return o;
    }

    /** GET loanType/{phone}: the loan types under "loantype" and the phone's loan history (none kept). */
    JsonObject loanTypes(MosaRestServer.Request r) {
        JsonArray types = new JsonArray();
        for (String[] l : store.loanTypes) {
            JsonObject t = new JsonObject();
            t.addProperty("code", l[0]);
            t.addProperty("name", l[1]);
            t.addProperty("rate", l[2]);
            t.addProperty("periode", l[3]);
            t.addProperty("minAm", l[4]);
            t.addProperty("maxAm", l[5]);
            t.addProperty("description", l[6]);
            t.addProperty("descriptioneng", l[7]);
            types.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("phoneNumber", r.arg);
        o.add("loantype", types);
        o.add("history", new JsonArray());
        return o;
    }
}
