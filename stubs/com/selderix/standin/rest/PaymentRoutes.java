// Stand-in of the MOSA REST server: the money paths (wallet and cash collections, their status,
// GIMAC QR status, the merchant's transaction list, payouts and subscription packages).
package com.selderix.standin.rest;

import static com.selderix.standin.rest.MosaRestServer.amount;
import static com.selderix.standin.rest.MosaRestServer.reply;
import static com.selderix.standin.rest.MosaRestServer.s;

import java.math.BigDecimal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Answers the money paths of the stand-in for the session's merchant. A collection is recorded
 * pending ("1000") and the next status check finds it confirmed ("01"): the stand-in plays the
 * customer who accepts on the phone. A package payment is recorded and stays pending for good:
 * the stand-in never confirms a subscription.
 */
final class PaymentRoutes {

    private final RestStore store;

    /** Answers from this store. */
    PaymentRoutes(RestStore store) {
        this.store = store;
    }

    /** collectM/ (MoMo, OM) and cashM: records the collection with its own internal id, answers "1000". */
    JsonObject collect(MosaRestServer.Request r, boolean cash) {
        String type = cash ? "cash" : s(r.body, "type");
        BigDecimal amount = amount(s(r.body, "amount"));
        if (amount == null) {
            return reply("100", "Invalid amount " + s(r.body, "amount"));
        }
        if (!cash && !(type.equals("momo") || type.equals("om"))) {
            return reply("100", "Unknown payment type " + type);
        }
        if (!cash && s(r.body, "tel").isEmpty()) {
            return reply("100", "The customer's phone number is missing");
        }
        RestStore.Collection c = record(r, type, amount);
        c.tel = s(r.body, "tel");
        c.motif = s(r.body, "motif");
        return pending(c, cash ? "Cash collection registered, waiting for confirmation"
                : "Payment request sent to " + c.tel + ", waiting for the customer's confirmation");
    }

    /** collectM (no slash): records the mobile-money payment of a package; it is never confirmed. */
    JsonObject payPackage(MosaRestServer.Request r) {
        RestStore.Pack pack = store.packs.get(s(r.body, "packageCode"));
        BigDecimal amount = amount(s(r.body, "amount"));
        if (pack == null || amount == null || amount.compareTo(new BigDecimal(pack.amount)) != 0) {
            return reply("100", "Unknown package or wrong amount");
        }
        if (s(r.body, "tel").isEmpty() || !(s(r.body, "type").equals("momo") || s(r.body, "type").equals("om"))) {
            return reply("100", "A MTN or Orange phone number is required");
        }
        RestStore.Collection c = record(r, s(r.body, "type"), amount);
        c.tel = s(r.body, "tel");
        c.motif = s(r.body, "motif");
        c.packageCode = pack.code;
        return pending(c, "Payment request for the " + pack.name + " package sent to " + c.tel
                + ", confirm it on your phone");
    }

    /** Records a pending collection of the session's merchant, with a new internal id. */
    private RestStore.Collection record(MosaRestServer.Request r, String type, BigDecimal amount) {
        RestStore.Collection c = new RestStore.Collection();
        c.internalId = store.nextId("MS");
        c.externalId = s(r.body, "external_id");
        c.merchantCode = r.user.merchantCode;
        c.userName = r.user.userName;
        c.type = type;
        c.amount = amount.toPlainString();
        c.etab = s(r.body, "etab");
        c.status = "1000";
        c.created = RestStore.now();
        store.collections.add(c);
        return c;
    }

    /** Returns the "1000" answer of a recorded collection. */
    private static JsonObject pending(RestStore.Collection c, String message) {
        JsonObject o = reply("1000", message);
        o.addProperty("internal_id", c.internalId);
        o.addProperty("external_id", c.externalId);
        o.addProperty("amount", c.amount);
        o.addProperty("tel", c.tel);
        o.addProperty("type", c.type);
        return o;
    }

    /** checkStatus/: moves a pending collection to "01" and answers its status; package payments stay "1000". */
    JsonObject checkStatus(MosaRestServer.Request r) {
        String internalId = s(r.body, "internal_id");
        String externalId = s(r.body, "external_id");
        RestStore.Collection found = null;
        for (RestStore.Collection c : store.collections) {
            boolean same = c.internalId.equals(internalId) || c.internalId.equals(externalId)
                    || (!c.externalId.isEmpty() && (c.externalId.equals(externalId) || c.externalId.equals(internalId)));
            if (same && c.merchantCode.equals(r.user.merchantCode)) {
                found = c;
            }
        }
        if (found == null) {
            return reply("100", "Transaction not found");
        }
        if (found.packageCode == null && found.status.equals("1000")) {
            found.status = "01";
        }
        JsonObject o = reply(found.status, found.status.equals("01") ? "Payment confirmed"
                : "Waiting for the payment confirmation");
        o.addProperty("internal_id", found.internalId);
        o.addProperty("external_id", found.externalId);
        o.addProperty("etab", found.etab);
        return o;
    }

    /**
     * gimacStatus/: the amount paid to the wallet for the QR reference. The stand-in plays the
     * customer who scans the QR: the first check records the payment of the amount the QR carries.
     */
    JsonObject gimacStatus(MosaRestServer.Request r) {
        String wallet = s(r.body, "wallet");
        String reference = s(r.body, "external_id");
        if (wallet.isEmpty() || reference.isEmpty()) {
            return reply("100", "Wallet and reference are required");
        }
        RestStore.Collection found = null;
        for (RestStore.Collection c : store.collections) {
            if ("GIMAC".equals(c.type) && c.externalId.equals(reference) && wallet.equals(c.wallet)) {
                found = c;
            }
        }
        if (found == null) {
            BigDecimal amount = amount(s(r.body, "amount"));
            if (amount == null) {
                return reply("100", "Invalid amount " + s(r.body, "amount"));
            }
            found = record(r, "GIMAC", amount);
            found.wallet = wallet;
            found.tel = s(r.body, "tel");
            found.motif = "GIMAC QR " + reference;
            found.status = "01";
        }
        JsonObject o = reply(found.status, "Paid " + found.amount + " XAF to wallet " + wallet);
        o.addProperty("amount", found.amount);
        o.addProperty("wallet", wallet);
        o.addProperty("external_id", found.externalId);
        o.addProperty("internal_id", found.internalId);
        return o;
    }

    /**
     * merchantUserTransList: the merchant's recorded collections, newest first, under "data", each
     * under the keys of the app's WalletTrans.
     */
    JsonObject transactions(MosaRestServer.Request r) {
        JsonArray data = new JsonArray();
        for (int i = store.collections.size() - 1; i >= 0; i--) {
            RestStore.Collection c = store.collections.get(i);
            if (c.packageCode != null || !c.merchantCode.equals(r.user.merchantCode)) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("amount", c.amount);
            t.addProperty("requestAmount", c.amount);
            t.addProperty("cdate", c.created);
            t.addProperty("tel", c.tel.isEmpty() ? null : c.tel);
            t.addProperty("mClientWallet", c.wallet != null ? c.wallet : c.tel);
            t.addProperty("mercd", c.merchantCode);
            t.addProperty("currency", "XAF");
            t.addProperty("mPayName", payName(c.type));
            t.addProperty("optype", c.type);
            t.addProperty("status", c.status);
            // The app reads "external_id" as the server reference it shows and re-checks as
            // internal_id, and "param1" as its own id, as in the rows it saves itself.
            t.addProperty("external_id", c.internalId);
            t.addProperty("param1", c.externalId);
            t.addProperty("uname", c.userName);
            data.add(t);
        }
        JsonObject o = reply("01", data.size() + " transactions");
        o.add("data", data);
        return o;
    }

    /** Returns the payment name shown for a collection type. */
    private static String payName(String type) {
        switch (type) {
            case "momo":
                return "MTN Mobile Money";
            case "om":
                return "Orange Money";
            case "cash":
                return "Cash";
            default:
                return type;
        }
    }

    /** merchantgetListPayout: the payout requests under "data" and the sums under "sums". */
    JsonObject payouts(MosaRestServer.Request r) {
        String merchant = r.user.merchantCode;
        JsonArray data = new JsonArray();
        for (RestStore.Payout p : store.payouts) {
            if (p.merchantCode.equals(merchant)) {
                JsonObject t = new JsonObject();
                t.addProperty("amount", p.amount);
                t.addProperty("tot_mont2", p.amount);
                t.addProperty("fees2", "0");
                t.addProperty("sta", p.status);
                t.addProperty("cdate", p.created);
                t.addProperty("motif", p.reference);
                t.addProperty("paymtd", p.method);
                t.addProperty("mercd", p.merchantCode);
                t.addProperty("uname", p.userName);
                data.add(t);
            }
        }
        JsonObject sums = new JsonObject();
        sums.addProperty("totCollected", store.collected(merchant, "01").toPlainString());
        sums.addProperty("amountPaid", store.paidOut(merchant, "01").toPlainString());
        sums.addProperty("totFeesPaid", "0");
        sums.addProperty("amountPending", store.paidOut(merchant, "1000").toPlainString());
        JsonObject o = reply("01", data.size() + " payout requests");
        o.add("sums", sums);
        o.add("data", data);
        return o;
    }

    /**
     * askforPyaout: registers a payout request, pending ("1000") until the back office pays it out,
     * which the stand-in does not play. No balance is checked: the subscription gate keeps an unpaid
     * merchant from collecting, so such a check would refuse every payout asked through the app.
     */
    JsonObject askPayout(MosaRestServer.Request r) {
        String merchant = r.user.merchantCode;
        BigDecimal amount = amount(s(r.body, "amount"));
        if (amount == null) {
            return reply("100", "Invalid amount " + s(r.body, "amount"));
        }
        RestStore.Payout p = new RestStore.Payout();
        p.reference = store.nextId("PO");
        p.merchantCode = merchant;
        p.userName = r.user.userName;
        p.amount = amount.toPlainString();
        String method = store.merchants.get(merchant).paymentMethod;
        p.method = store.settlementMethods.getOrDefault(method, method);
        p.status = "1000";
        p.created = RestStore.now();
        store.payouts.add(p);
        JsonObject o = reply("01", "Payout request " + p.reference + " of " + p.amount + " XAF registered");
        o.addProperty("amount", p.amount);
        return o;
    }

    /** listAllPack: the subscription packages the stand-in keeps, under "data". */
    JsonObject packages(MosaRestServer.Request r) {
        JsonArray data = new JsonArray();
        for (RestStore.Pack pack : store.packs.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("packageCode", pack.code);
            item.addProperty("packageName", pack.name);
            item.addProperty("packageAmount", pack.amount);
            data.add(item);
        }
        JsonObject o = reply("01", data.size() + " packages");
        o.add("data", data);
        return o;
    }
}
