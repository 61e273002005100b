// Stand-in of the MOSA REST server: the account paths (settlement methods, merchant sign-up,
// establishment lookup, login, passwords and the merchant's users).
package com.selderix.standin.rest;

import static com.selderix.standin.rest.MosaRestServer.reply;
import static com.selderix.standin.rest.MosaRestServer.s;

import java.security.SecureRandom;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Answers the account paths of the stand-in from its store. Statuses: "01" success, "4" password
 * to change before the first login (getEtab), "02"/"04" failed login, "100" any other refusal,
 * always with a "message".
 */
final class AccountRoutes {

    private final RestStore store;
    private final SecureRandom random = new SecureRandom();

    /** Answers from this store. */
    AccountRoutes(RestStore store) {
        this.store = store;
    }

    /** getDomiciliation: the settlement methods ("success" "01", "data" [{code, lib}]). */
    JsonObject settlementMethods(MosaRestServer.Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "01");
        o.addProperty("message", store.settlementMethods.size() + " settlement methods");
        o.addProperty("etab", s(r.body, "etab"));
        JsonArray data = new JsonArray();
        for (Map.Entry<String, String> e : store.settlementMethods.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("code", e.getKey());
            item.addProperty("lib", e.getValue());
            data.add(item);
        }
        o.add("data", data);
        return o;
    }

    /** subscribeMerchand/: creates the merchant, its establishment and its admin user (hash as sent). */
    JsonObject registerMerchant(MosaRestServer.Request r) {
        String userName = s(r.body, "userName");
        if (userName.isEmpty() || s(r.body, "userPassword").isEmpty() || s(r.body, "userEstablish").isEmpty()) {
            return reply("100", "Phone number, establishment and password are required");
        }
        if (store.users.containsKey(userName)) {
            return reply("100", "An account already exists for " + userName);
        }
        RestStore.Merchant m = new RestStore.Merchant();
        m.code = store.nextId("MC");
        m.name = s(r.body, "userEstablish");
        m.etab = s(r.body, "etab");
        m.fullName = s(r.body, "userFullNames");
        m.email = s(r.body, "userEmail");
        m.phone = s(r.body, "userPhoneNumber").isEmpty() ? userName : s(r.body, "userPhoneNumber");
        m.paymentMethod = s(r.body, "userPaymentMethod");
        m.refCode = s(r.body, "userRefCode");
        m.country = s(r.body, "userCountry");
        m.charges = s(r.body, "userSupportCharges");
        store.merchants.put(m.code, m);

        RestStore.User u = new RestStore.User();
        u.userName = userName;
        u.hash = s(r.body, "userPassword");
        u.fullName = m.fullName;
        u.email = m.email;
        u.phone = m.phone;
        u.profil = "admin";
        u.merchantCode = m.code;
        u.creator = userName;
        store.users.put(userName, u);
        JsonObject o = reply("01", "Account created for " + m.name + " (merchant " + m.code + ")");
        o.addProperty("userName", userName);
        o.addProperty("merchantCod", m.code);
        return o;
    }

    /** getEtab/: the establishments of a phone ("01" + data), "4" when the password must change first. */
    JsonObject establishments(MosaRestServer.Request r) {
        RestStore.User u = store.users.get(s(r.body, "userName"));
        if (u == null) {
            return reply("100", "No establishment found for " + s(r.body, "userName"));
        }
        if (u.mustChangePassword) {
            return reply("4", "Please change your temporary password before your first login");
        }
        RestStore.Merchant m = store.merchants.get(u.merchantCode);
        JsonObject o = reply("01", "1 establishment");
        JsonObject etb = new JsonObject();
        etb.addProperty("etbName", m.name);
        etb.addProperty("etbCode", m.code);
        etb.addProperty("etab", m.etab);
        JsonArray data = new JsonArray();
        data.add(etb);
        o.add("data", data);
        return o;
    }

    /** login: checks userName and password hash, opens a session; answers the user, merchant and subscription. */
    JsonObject login(MosaRestServer.Request r) {
        RestStore.User u = store.users.get(s(r.body, "userName"));
        if (u == null || !u.hash.equals(s(r.body, "userPassword"))) {
            return reply("02", "Wrong user name or password");
        }
        if (u.mustChangePassword) {
            return reply("04", "Please change your temporary password before your first login");
        }
        RestStore.Merchant m = store.merchants.get(u.merchantCode);
        JsonObject o = reply("01", "Welcome " + u.fullName);
        o.addProperty("token", store.openSession(u));
        o.addProperty("mercd", m.code);
        o.addProperty("type", "admin".equals(u.profil) ? "admin" : "user");
        o.addProperty("refcode", m.refCode);
        JsonObject data = new JsonObject();
        data.addProperty("fullName", u.fullName);
        data.addProperty("email", u.email);
        data.addProperty("phone", u.phone);
        data.addProperty("profil", u.profil);
        data.addProperty("etab", m.etab);
        data.addProperty("etabName", m.name);
        data.addProperty("etabCode", m.code);
        o.add("data", data);
        JsonObject subs = new JsonObject();
        subs.addProperty("mercd", m.code);
        subs.addProperty("uname", u.userName);
        if (m.paidPack == null) {
            subs.addProperty("sta", "0");
        } else {
            subs.addProperty("id", m.code + "-" + m.paidPack.code);
            subs.addProperty("subscod", m.paidPack.code);
            subs.addProperty("subsname", m.paidPack.name);
            subs.addProperty("sta", "1");
            subs.addProperty("amount", m.paidPack.amount);
            subs.addProperty("fees", "0");
            subs.addProperty("dou", m.paidFrom);
            subs.addProperty("expdate", m.paidUntil);
        }
        o.add("subs", subs);
        return o;
    }

    /** modifyPassword: replaces the hash when "password" matches the current one; ends the first-login state. */
    JsonObject modifyPassword(MosaRestServer.Request r) {
        RestStore.User u = store.users.get(s(r.body, "userName"));
        if (u == null) {
            return reply("100", "Unknown user " + s(r.body, "userName"));
        }
        if (!u.hash.equals(s(r.body, "password"))) {
            return reply("100", "The current password is wrong");
        }
        return setPassword(u, s(r.body, "rpassword"));
    }

    /** forgotPassword: sets the new hash ("rpassword") of a user whose phone was checked on the terminal. */
    JsonObject forgotPassword(MosaRestServer.Request r) {
        RestStore.User u = store.users.get(s(r.body, "userName"));
        if (u == null) {
            return reply("100", "Unknown user " + s(r.body, "userName"));
        }
        return setPassword(u, s(r.body, "rpassword"));
    }

    /** Sets the user's new password hash and ends the first-login state. */
    private JsonObject setPassword(RestStore.User u, String newHash) {
        if (newHash.isEmpty()) {
            return reply("100", "The new password is missing");
        }
        u.hash = newHash;
        u.mustChangePassword = false;
        return reply("01", "Password changed");
    }

    /** merchantUserList: the other users of the session's merchant (not the one asking) under "data". */
    JsonObject listUsers(MosaRestServer.Request r) {
        RestStore.Merchant m = store.merchants.get(r.user.merchantCode);
        JsonArray data = new JsonArray();
        for (RestStore.User u : store.usersOf(m.code)) {
            if (u == r.user) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("userName", u.userName);
            item.addProperty("fullname", u.fullName);
            item.addProperty("userEmail", u.email);
            item.addProperty("userPhoneNumber", u.phone);
            item.addProperty("userProfil", u.profil);
            item.addProperty("merchantCode", m.code);
            item.addProperty("merchantName", m.name);
            data.add(item);
        }
        JsonObject o = reply("01", data.size() + " users");
        o.add("data", data);
        return o;
    }

    /**
     * subscribeMerchUser/: a merchant's user creates another user of the same merchant. The new
     * user gets a temporary password, sent by "SMS" (printed as MOSA-SMS| phone password), and
     * must change it before the first login.
     */
    JsonObject createUser(MosaRestServer.Request r) {
        String userName = s(r.body, "userName");
        RestStore.Merchant m = store.merchants.get(s(r.body, "merchantCod"));
        RestStore.User creator = store.users.get(s(r.body, "creator"));
        if (m == null || creator == null || !creator.merchantCode.equals(m.code)) {
            return reply("100", "Unknown merchant or creator");
        }
        if (userName.isEmpty() || store.users.containsKey(userName)) {
            return reply("100", "An account already exists for " + userName);
        }
        String password = String.format("%06d", random.nextInt(1000000));
        RestStore.User u = new RestStore.User();
        u.userName = userName;
        u.hash = RestStore.hash(password);
        u.fullName = s(r.body, "fullName");
        u.email = "";
        u.phone = userName;
        u.profil = s(r.body, "userProfil").isEmpty() ? "client" : s(r.body, "userProfil");
        u.merchantCode = m.code;
        u.creator = creator.userName;
        u.mustChangePassword = true;
        store.users.put(userName, u);
        System.out.println("MOSA-SMS| " + userName + " " + password);
        return reply("01", "User " + userName + " created; the temporary password was sent by SMS");
    }

    /** subscribeMerchUserMod/: changes the full name and profile of a user of the merchant. */
    JsonObject updateUser(MosaRestServer.Request r) {
        RestStore.User u = store.users.get(s(r.body, "userName"));
        if (u == null || !u.merchantCode.equals(s(r.body, "merchantCod"))) {
            return reply("100", "Unknown user " + s(r.body, "userName"));
        }
        if (!s(r.body, "fullName").isEmpty()) {
            u.fullName = s(r.body, "fullName");
        }
        if (!s(r.body, "userProfil").isEmpty()) {
            u.profil = s(r.body, "userProfil");
        }
        return reply("01", "User " + u.userName + " updated");
    }

    /** deleMerchandUser: removes a user of the session's merchant (not the session user itself). */
    JsonObject deleteUser(MosaRestServer.Request r) {
        RestStore.User u = store.users.get(s(r.body, "userName"));
        if (u == null || !u.merchantCode.equals(r.user.merchantCode)) {
            return reply("100", "Unknown user " + s(r.body, "userName"));
        }
        if (u == r.user) {
            return reply("100", "You cannot delete your own account");
        }
        store.users.remove(u.userName);
        return reply("01", "User " + u.userName + " deleted");
    }
}
