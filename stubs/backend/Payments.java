/*
 * Stand-in backend, payments: each customer's saved cards (made from the Stripe stand-in's tokens)
 * and wallet (balance, the catalogue's soft and hard limits, credits and debits).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Payments {
    private static final int PAGE = 20;

    /** A customer's cards (the first one added is the default), wallet balance and transactions, newest first. */
    private static class Account {
        final List<JsonObject> cards = new ArrayList<>();
        final List<JsonObject> transactions = new ArrayList<>();
        double balance;
    }

    private final StandInBackend b;
    private final Map<String, Account> accounts = new HashMap<>(); // sid -> account

    Payments(StandInBackend b) {
        this.b = b;
        b.route("GET", "/card", this::cards);
        b.route("POST", "/card", this::addCard);
        b.route("DELETE", "/card", this::deleteCard);
        b.route("GET", "/customer/wallet", this::wallet);
        b.route("POST", "/customer/wallet/recharge", this::recharge);
        b.route("GET", "/customer/wallet/transction/(\\d+)", this::transactions);
    }

    private Account account(StandInBackend.Customer c) {
        return accounts.computeIfAbsent(c.sid, sid -> new Account());
    }

    /** data: the customer's cards, {id, brand, last4, expMonth, expYear, name, funding, isDefault}. */
    private void cards(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonArray cards = new JsonArray();
        for (JsonObject card : account(c).cards) cards.add(card);
        call.reply(200, cards.size() == 0 ? "You have no saved cards" : "Your saved cards", cards);
    }

    /** body {cardToken, email}: the token's id is tok_<brand>_<last 4 digits>_<month>_<year>. */
    private void addCard(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        String[] token = call.str("cardToken").split("_");
        if (token.length != 5 || !token[0].equals("tok")) {
            call.reply(400, "This card could not be read, please enter it again", null);
            return;
        }
        Account account = account(c);
        JsonObject card = new JsonObject();
        card.addProperty("id", "card_" + b.hex(16));
        card.addProperty("brand", token[1]);
        card.addProperty("last4", token[2]);
        card.addProperty("expMonth", Integer.parseInt(token[3]));
        card.addProperty("expYear", Integer.parseInt(token[4]));
        card.addProperty("name", c.firstName + " " + c.lastName);
        card.addProperty("funding", "unknown");
        card.addProperty("isDefault", account.cards.isEmpty());
        account.cards.add(card);
        call.reply(200, "Your card is saved", card);
    }

    /** The customer's default card, or null: a login answer carries it as cardDetail. */
    JsonObject defaultCard(StandInBackend.Customer c) {
        for (JsonObject card : account(c).cards) {
            if (card.get("isDefault").getAsBoolean()) return card;
        }
        return null;
    }

    /** The account's card with this id, or null after answering 404. */
    private JsonObject card(StandInBackend.Call call, Account account, String id) throws IOException {
        for (JsonObject card : account.cards) {
            if (card.get("id").getAsString().equals(id)) return card;
        }
        call.reply(404, "No such card", null);
        return null;
    }

    /** body {cardId}; the default card stays. */
    private void deleteCard(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        Account account = account(c);
        JsonObject card = card(call, account, call.str("cardId"));
        if (card == null) return;
        if (card.get("isDefault").getAsBoolean()) {
            call.reply(400, "The default card cannot be deleted", null);
            return;
        }
        account.cards.remove(card);
        call.reply(200, "Your card is deleted", null);
    }

    /** The limits are how far below zero the balance may go: reached at -softLimit and -hardLimit. */
    private void wallet(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        double balance = account(c).balance;
        JsonObject limits = b.catalogue.getAsJsonObject("wallet");
        double softLimit = limits.get("softLimit").getAsDouble(), hardLimit = limits.get("hardLimit").getAsDouble();
        JsonObject data = new JsonObject();
        data.addProperty("walletAmount", String.format(Locale.US, "%.2f", balance));
        data.addProperty("softLimit", softLimit);
        data.addProperty("hardLimit", hardLimit);
        data.addProperty("reachedSoftLimit", balance <= -softLimit);
        data.addProperty("reachedHardLimit", balance <= -hardLimit);
        call.reply(200, "Your wallet", data);
    }

    /** body {amount, cardId}: charges the customer's card and credits the wallet. */
    private void recharge(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        double amount;
        try {
            amount = Double.parseDouble(call.str("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount > 0)) {
            call.reply(400, "Enter an amount above zero", null);
            return;
        }
        Account account = account(c);
        JsonObject card = card(call, account, call.str("cardId"));
        if (card == null) return;
        record(account, "CREDIT", amount, "Wallet recharge with the card ending " + card.get("last4").getAsString());
        call.reply(200, "Your wallet is recharged", null);
    }

    /** The customer's wallet balance (Home's provider snapshot shows it in the drawer). */
    double balance(StandInBackend.Customer c) {
        return account(c).balance;
    }

    /** Takes a booking's amount paid by wallet from the customer's balance, recorded as a debit. */
    void walletDebit(StandInBackend.Customer c, double amount, String trigger) {
        record(account(c), "DEBIT", amount, trigger);
    }

    private void record(Account account, String txnType, double amount, String trigger) {
        account.balance += txnType.equals("CREDIT") ? amount : -amount;
        JsonObject transaction = new JsonObject();
        transaction.addProperty("trigger", trigger);
        transaction.addProperty("txnType", txnType);
        transaction.addProperty("amount", amount);
        transaction.addProperty("timestamp", System.currentTimeMillis() / 1000);
        account.transactions.add(0, transaction);
    }

    /** Page n (path group 1) of all, credit and debit transactions, newest first. */
    private void transactions(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        List<JsonObject> all = account(c).transactions;
        int page = Integer.parseInt(call.arg(1));
        JsonObject data = new JsonObject();
        data.add("creditDebitArr", page(all, null, page));
        data.add("creditArr", page(all, "CREDIT", page));
        data.add("debitArr", page(all, "DEBIT", page));
        call.reply(200, "Your wallet transactions", data);
    }

    private static JsonArray page(List<JsonObject> transactions, String txnType, int page) {
        JsonArray out = new JsonArray();
        int skip = page * PAGE;
        for (JsonObject t : transactions) {
            if (txnType != null && !txnType.equals(t.get("txnType").getAsString())) continue;
            if (skip-- > 0) continue;
            if (out.size() == PAGE) break;
            out.add(t);
        }
        return out;
    }
}
