// Stand-in of the MOSA REST server: the in-memory records it keeps (merchants and their
// establishment, users, sessions, collections, payouts, packages, terminals and uploaded batches)
// and the data seeded at start (settlement methods, packages, loan types).
package com.selderix.standin.rest;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;

/**
 * What the stand-in server knows. Nothing is stored on disk: a new JVM starts with the seeds only,
 * and merchants come from registration. Callers hold the store's lock (the server handles one
 * request at a time).
 */
final class RestStore {

    /** A merchant, created by registration; its establishment is the merchant itself. */
    static final class Merchant {
        String code, name, etab, fullName, email, phone, paymentMethod, refCode, country, charges;
        /** Paid subscription: only set by test code (MosaRestServer.setMerchantPaid). */
        Pack paidPack;
        String paidFrom, paidUntil;
    }

    /** A person who logs in: the merchant who registered, or a user the merchant created. */
    static final class User {
        String userName, hash, fullName, email, phone, profil, merchantCode, creator;
        /** Set for a user created by a merchant: the temporary password must be changed first. */
        boolean mustChangePassword;
    }

    /** A collection (MoMo, OM, cash, GIMAC) or the payment of a subscription package. */
    static final class Collection {
        String internalId, externalId, merchantCode, userName, type, tel, wallet, amount, motif, etab,
                status, created;
        /** Set when the payment is for a subscription package: such a payment is never confirmed. */
        String packageCode;
    }

    /** A payout the merchant asked for. */
    static final class Payout {
        String reference, merchantCode, userName, amount, method, status, created;
    }

    /** A subscription package. */
    static final class Pack {
        final String code, name, amount;
        final int days;

        /** A package: code, name, price (XAF) and length in days. */
        Pack(String code, String name, String amount, int days) {
            this.code = code;
            this.name = name;
            this.amount = amount;
            this.days = days;
        }
    }

    /** A terminal, known by the IMEI it sent, set up for a merchant. */
    static final class Terminal {
        String imei, terminalId, merchantCode;
    }

    /** A batch of card transactions uploaded by telecollect. */
    static final class Upload {
        String batch, terminalId, merchantCode, imei, mtype, received;
        JsonArray transactions;
    }

    final Map<String, Merchant> merchants = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final List<Collection> collections = new ArrayList<>();
    final List<Payout> payouts = new ArrayList<>();
    final Map<String, Pack> packs = new LinkedHashMap<>();
    final Map<String, Terminal> terminals = new HashMap<>();
    final List<Upload> uploads = new ArrayList<>();
    /** Settlement methods: code to label. */
    final Map<String, String> settlementMethods = new LinkedHashMap<>();
    /** Loan types, each as the keys the app reads: code, name, rate, periode, minAm, maxAm, descriptions. */
    final List<String[]> loanTypes = new ArrayList<>();
    private int seq;

    /** Creates the store with its seeds. */
    RestStore() {
        settlementMethods.put("00001", "MTN Mobile Money");
        settlementMethods.put("00002", "Orange Money");
        settlementMethods.put("00003", "Bank Transfer");
        settlementMethods.put("00004", "Micro Finance");
        addPack(new Pack("PK01", "Monthly", "5000", 30));
        addPack(new Pack("PK02", "Quarterly", "13500", 90));
        addPack(new Pack("PK03", "Yearly", "50000", 365));
        loanTypes.add(new String[]{"LN01", "Family", "2.5", "12", "50000", "1000000", "Pret familial", "Family loan"});
        loanTypes.add(new String[]{"LN02", "School", "2", "10", "25000", "500000", "Pret scolaire", "School fees loan"});
        loanTypes.add(new String[]{"LN03", "Business", "3", "24", "100000", "5000000", "Pret commercial", "Business loan"});
        loanTypes.add(new String[]{"LN04", "Construction", "3.5", "36", "500000", "10000000", "Pret construction", "Construction loan"});
    }

    /** Adds a package to the packages offered. */
    private void addPack(Pack pack) {
        packs.put(pack.code, pack);
    }

    /** Returns a new identifier: the prefix and a running number. */
    String nextId(String prefix) {
        seq++;
        return prefix + String.format("%06d", seq);
    }

    /** Opens a session for the user and returns its token. */
    String openSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.userName);
        return token;
    }

    /** Returns the user of a token ("Bearer x" or the raw token), or null when it is unknown. */
    User sessionUser(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.trim();
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = token.substring(7).trim();
        }
        String userName = sessions.get(token);
        return userName == null ? null : users.get(userName);
    }

    /** Returns the merchant of a merchant code or of the user name of one of its users, or null. */
    Merchant findMerchant(String codeOrUserName) {
        Merchant merchant = merchants.get(codeOrUserName);
        if (merchant == null && users.containsKey(codeOrUserName)) {
            merchant = merchants.get(users.get(codeOrUserName).merchantCode);
        }
        return merchant;
    }

    /** Returns the users of a merchant. */
    List<User> usersOf(String merchantCode) {
        List<User> list = new ArrayList<>();
        for (User user : users.values()) {
            if (user.merchantCode.equals(merchantCode)) {
                list.add(user);
            }
        }
        return list;
    }

    /** Returns the sum of the merchant's collections with this status (package payments left out). */
    BigDecimal collected(String merchantCode, String status) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Collection c : collections) {
            if (c.packageCode == null && c.merchantCode.equals(merchantCode) && c.status.equals(status)) {
                sum = sum.add(new BigDecimal(c.amount));
            }
        }
        return sum;
    }

    /** Returns the sum of the merchant's payouts with this status. */
    BigDecimal paidOut(String merchantCode, String status) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Payout p : payouts) {
            if (p.merchantCode.equals(merchantCode) && p.status.equals(status)) {
                sum = sum.add(new BigDecimal(p.amount));
            }
        }
        return sum;
    }

    /** Returns the SHA-512 hex of a text, the hash the app makes of a password. */
    static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns the current date and time as yyyy-MM-dd HH:mm:ss. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Returns the date so many days from today as yyyy-MM-dd. */
    static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }
}
