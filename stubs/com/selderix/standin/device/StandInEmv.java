/*
 * Stand-in for the terminal's device service: its card readers and EMV kernel. The card comes
 * from the mosa.card* settings (read when checkCard looks for a card); the kernel runs the EMV
 * steps on the stand-in chip (EmvTransaction) and keeps the AID and CA public key tables in
 * memory, across app processes as a terminal does.
 */
package com.selderix.standin.device;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.selderix.smartpos.deviceservice.aidl.CheckCardListener;
import com.selderix.smartpos.deviceservice.aidl.EMVHandler;
import com.selderix.smartpos.deviceservice.aidl.IEMV;
import com.selderix.smartpos.deviceservice.aidl.OnlineResultHandler;
import com.selderix.smartpos.deviceservice.emvutils.EMVCodeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

/**
 * Card readers and EMV kernel of the stand-in device.
 *
 * <p>checkCard reports the card of the settings when one of the requested readers sees it
 * (stripe: onCardSwiped, chip: onCardPowerUp, contactless: onCardActivate), else onTimeout after
 * the timeout. startEMV then runs: onRequestAmount when the parameters carry no "authAmount",
 * onSelectApplication when the card holds several applications the terminal supports,
 * onConfirmCardInfo, onRequestInputPIN (online PIN), onRequestOnlineProcess with the ARQC; the
 * host's answer given to inputOnlineResult goes to the chip, whose decision is reported to the
 * OnlineResultHandler on the caller's thread, then to onTransactionResult unless the transaction
 * was aborted meanwhile. Every other callback comes on the device thread.
 */
public class StandInEmv extends IEMV.Stub {

    private static final String TAG = StandInEmv.class.getSimpleName();

    private static final int OP_ADD = 1;
    private static final int OP_DELETE = 2;
    private static final int OP_CLEAR = 3;
    private static final int OP_ADD_CONTACTLESS_PARAMS = 4;
    private static final int AID_CONTACT = 1;
    private static final int AID_CONTACTLESS = 2;
    private static final int AID_BOTH = 3;
    private static final int PIN_TRIES = 3;

    /** Steps of a transaction where the kernel waits for the app. */
    private enum Step { IDLE, WAIT_AMOUNT, WAIT_APP_SELECT, WAIT_CARD_CONFIRM, WAIT_PIN, WAIT_ONLINE, COMPLETING, DONE }

    /** One call to the app's EMV handler. */
    private interface HandlerCall {
        void run(EMVHandler handler) throws RemoteException;
    }

    private final DeviceWorker worker;

    /**
     * AID tables and CA key table: each entry keeps its parameters (TLV string or Bundle copy).
     * As on a terminal, they outlive the app's process, which loads them once per process.
     */
    private static final Map<String, Object> contactAids = new LinkedHashMap<>();
    private static final Map<String, Object> contactlessAids = new LinkedHashMap<>();
    private static final List<String> contactlessParams = new ArrayList<>();
    private static final Map<String, Object> caKeys = new LinkedHashMap<>();

    private int searchId;
    private ScheduledFuture<?> searchTimeout;
    private StandInCard presentCard;

    private int runId;
    private Step step = Step.IDLE;
    private EMVHandler handler;
    private Bundle params = new Bundle();
    private int processType;
    private boolean contactless;
    private long amount;
    private List<String> candidates = new ArrayList<>();
    private EmvTransaction transaction;
    private final List<String> pendingData = new ArrayList<>();

    /**
     * Creates the kernel; its callbacks run on the given device thread.
     */
    public StandInEmv(DeviceWorker worker) {
        this.worker = worker;
    }

    // ------------------------------------------------------------------ card search

    /**
     * Looks for the card of the settings on the readers the options enable.
     */
    @Override
    public void checkCard(Bundle cardOption, int timeoutMs, final CheckCardListener listener) {
        final StandInCard card = StandInCard.fromSettings();
        Bundle option = cardOption == null ? new Bundle() : cardOption;
        boolean seen = card != null
                && ((StandInCard.MAG.equals(card.reader) && option.getBoolean("supportMagCard"))
                || (StandInCard.IC.equals(card.reader) && option.getBoolean("supportICCard"))
                || (StandInCard.RF.equals(card.reader) && option.getBoolean("supportRFCard")));
        final int id;
        synchronized (this) {
            cancelSearch();
            id = searchId;
        }
        if (seen) {
            worker.post(() -> {
                synchronized (StandInEmv.this) {
                    if (id != searchId) {
                        return;
                    }
                    presentCard = card;
                }
                try {
                    cardDetected(card, listener);
                } catch (RemoteException e) {
                    Log.e(TAG, "checkCard: " + e.getMessage());
                }
            });
            return;
        }
        Log.d(TAG, "checkCard: no card for these readers, timeout in " + timeoutMs + " ms");
        ScheduledFuture<?> timeout = worker.schedule(() -> {
            synchronized (StandInEmv.this) {
                if (id != searchId) {
                    return;
                }
                searchId++;
                searchTimeout = null;
            }
            try {
                listener.onTimeout();
            } catch (RemoteException e) {
                Log.e(TAG, "checkCard: " + e.getMessage());
            }
        }, timeoutMs);
        synchronized (this) {
            if (id == searchId) {
                searchTimeout = timeout;
            } else {
                timeout.cancel(false);
            }
        }
    }

    /**
     * Stops the card search.
     */
    @Override
    public synchronized void stopCheckCard() {
        cancelSearch();
    }

    /**
     * Reports the card to the search listener the way its reader sees it.
     */
    private void cardDetected(StandInCard card, CheckCardListener listener) throws RemoteException {
        Log.d(TAG, "card detected on reader " + card.reader + ": " + card.pan);
        if (StandInCard.MAG.equals(card.reader)) {
            Bundle track = new Bundle();
            track.putString("PAN", card.pan);
            track.putString("TRACK2", card.track2);
            track.putString("EXPIRED_DATE", card.expiry);
            listener.onCardSwiped(track);
        } else if (StandInCard.IC.equals(card.reader)) {
            listener.onCardPowerUp();
        } else {
            listener.onCardActivate();
        }
    }

    /** Ends the running card search; call with the lock held. */
    private void cancelSearch() {
        searchId++;
        if (searchTimeout != null) {
            searchTimeout.cancel(false);
            searchTimeout = null;
        }
    }

    // ------------------------------------------------------------------ transaction

    /**
     * Starts an EMV transaction on the card found by the last card search.
     */
    @Override
    public void startEMV(int processType, Bundle params, EMVHandler handler) {
        final int id;
        synchronized (this) {
            runId++;
            id = runId;
            this.handler = handler;
            this.params = params == null ? new Bundle() : new Bundle(params);
            this.processType = processType;
            this.transaction = null;
            this.candidates = new ArrayList<>();
            this.step = Step.IDLE;
        }
        Log.d(TAG, "startEMV: processType " + processType);
        worker.post(() -> begin(id));
    }

    /**
     * Ends the running transaction and card search; no further callbacks come for them.
     */
    @Override
    public synchronized void abortEMV() {
        runId++;
        step = Step.IDLE;
        handler = null;
        pendingData.clear();
        cancelSearch();
    }

    /**
     * Answers onRequestAmount.
     */
    @Override
    public void importAmount(final long amount, int cashbackAmount) {
        worker.post(() -> {
            int id;
            synchronized (StandInEmv.this) {
                if (step != Step.WAIT_AMOUNT) {
                    Log.w(TAG, "importAmount: not waiting for an amount");
                    return;
                }
                StandInEmv.this.amount = amount;
                id = runId;
            }
            selectApplication(id);
        });
    }

    /**
     * Answers onSelectApplication with a 1-based index.
     */
    @Override
    public void importAppSelect(final int index) {
        worker.post(() -> {
            int id;
            String aid = null;
            synchronized (StandInEmv.this) {
                if (step != Step.WAIT_APP_SELECT) {
                    Log.w(TAG, "importAppSelect: not waiting for an application choice");
                    return;
                }
                id = runId;
                if (index >= 1 && index <= candidates.size()) {
                    aid = candidates.get(index - 1);
                }
            }
            if (aid == null) {
                finish(id, EMVCodeUtils.END_APP, "application selection cancelled");
            } else {
                readApplication(id, aid);
            }
        });
    }

    /**
     * Answers onConfirmCardInfo; the kernel then asks for the PIN.
     */
    @Override
    public void importCardConfirmResult(final boolean confirmed) {
        worker.post(() -> {
            int id;
            synchronized (StandInEmv.this) {
                if (step != Step.WAIT_CARD_CONFIRM) {
                    Log.w(TAG, "importCardConfirmResult: not waiting for a confirmation");
                    return;
                }
                id = runId;
                if (confirmed) {
                    step = Step.WAIT_PIN;
                }
            }
            if (!confirmed) {
                finish(id, EMVCodeUtils.END_APP, "card information not confirmed");
                return;
            }
            callHandler(id, h -> h.onRequestInputPIN(true, PIN_TRIES));
        });
    }

    /**
     * Answers onConfirmCertInfo, which this kernel does not raise.
     */
    @Override
    public void importCertConfirmResult(int option) {
        Log.d(TAG, "importCertConfirmResult(" + option + "): the kernel asked for no ID check");
    }

    /**
     * Answers onRequestInputPIN (option 1 with the PIN block, 0 for bypass); the chip then
     * computes its ARQC and the kernel asks to go online.
     */
    @Override
    public void importPin(final int option, final byte[] pinBlock) {
        worker.post(() -> {
            int id;
            EmvTransaction t;
            synchronized (StandInEmv.this) {
                if (step != Step.WAIT_PIN || transaction == null) {
                    Log.w(TAG, "importPin: not waiting for a PIN");
                    return;
                }
                id = runId;
                t = transaction;
                step = Step.WAIT_ONLINE;
            }
            t.verifyCardholder(option == 1 && pinBlock != null);
            t.firstGenerateAc();
            final Bundle result = new Bundle();
            result.putInt("RESULT", EMVCodeUtils.AARESULT_ARQC);
            putCardData(result, t.card);
            result.putString("EXPIRED_DATE", t.card.expiry);
            result.putString("CARD_HOLDER_NAME", t.card.holderName);
            result.putString("ARQC_DATA", t.field55());
            result.putString("REVERSAL_DATA", t.reversalData());
            callHandler(id, h -> h.onRequestOnlineProcess(result));
        });
    }

    /**
     * Hands the host's answer to the chip and reports its decision to the handler on the
     * calling thread; then reports onTransactionResult unless the transaction was aborted. When
     * no transaction waits for an online result, the handler gets ONLINE_RESULT_ERROR.
     */
    @Override
    public void inputOnlineResult(Bundle onlineResult, OnlineResultHandler resultHandler) throws RemoteException {
        final int id;
        final EmvTransaction t;
        final boolean waiting;
        synchronized (this) {
            id = runId;
            t = transaction;
            waiting = step == Step.WAIT_ONLINE && t != null;
            if (waiting) {
                step = Step.COMPLETING;
            }
        }
        final Bundle data = new Bundle();
        final int result;
        if (!waiting) {
            result = EMVCodeUtils.ONLINE_RESULT_ERROR;
            data.putString("ERROR", "no transaction is waiting for an online result");
        } else {
            Bundle answer = onlineResult == null ? new Bundle() : onlineResult;
            boolean approved = t.completeOnline(answer.getBoolean("isOnline"), answer.getString("respCode"),
                    answer.getString("authCode"), answer.getString("field55"));
            result = approved ? EMVCodeUtils.ONLINE_RESULT_TC : EMVCodeUtils.AARESULT_AAC;
            String scripts = t.scriptResults();
            data.putString("TC_DATA", t.field55());
            data.putString("SCRIPT_DATA", scripts.isEmpty() ? "" : Tlv.encode("DF31", scripts));
            data.putString("REVERSAL_DATA", t.reversalData());
            data.putString("tag9F5B", scripts);
            Log.d(TAG, "inputOnlineResult: respCode " + answer.getString("respCode") + " -> "
                    + (approved ? "TC" : "AAC"));
        }
        try {
            if (resultHandler != null) {
                resultHandler.onProccessResult(result, data);
            }
        } finally {
            if (waiting) {
                worker.post(() -> {
                    synchronized (StandInEmv.this) {
                        if (id != runId || step != Step.COMPLETING) {
                            return;
                        }
                        step = Step.DONE;
                    }
                    callHandler(id, h -> h.onTransactionResult(result, data));
                });
            }
        }
    }

    /**
     * Answers onRequestProcGPO, which this kernel does not raise.
     */
    @Override
    public void procGPO() {
        Log.d(TAG, "procGPO: the kernel did not wait before GET PROCESSING OPTIONS");
    }

    /**
     * Answers onRequestFinalConfirm, which this kernel does not raise.
     */
    @Override
    public void procActAnaly(byte option) {
        Log.d(TAG, "procActAnaly(" + option + "): the kernel did not wait before the action analysis");
    }

    /**
     * Sets terminal data elements (TLV strings) of the running transaction, or of the next one
     * read when no card has been read yet.
     */
    @Override
    public synchronized void setEMVData(List<String> tlvList) {
        if (transaction != null) {
            transaction.putAll(tlvList);
        } else if (tlvList != null) {
            pendingData.addAll(tlvList);
        }
    }

    /**
     * Returns the TLV hex string of the given tags of the running transaction.
     */
    @Override
    public String getAppTLVList(String[] tagList) {
        EmvTransaction t;
        synchronized (this) {
            t = transaction;
        }
        return t == null ? "" : t.tlvs(tagList);
    }

    /**
     * Returns the value of one data element of the running transaction, or null.
     */
    @Override
    public byte[] getCardData(String tag) {
        EmvTransaction t;
        synchronized (this) {
            t = transaction;
        }
        String value = t == null || tag == null ? null : t.get(tag);
        return value == null ? null : DeviceCrypto.hex(value);
    }

    /**
     * Returns a card value by name ("PAN", "TRACK2", "CARD_SN", "EXPIRED_DATA", "EXPIRED_DATE",
     * "CARD_HOLDER_NAME") or, for any other key, the data element with that tag.
     */
    @Override
    public String getEMVData(String key) {
        EmvTransaction t;
        StandInCard card;
        synchronized (this) {
            t = transaction;
            card = t != null ? t.card : presentCard;
        }
        if (card == null || key == null) {
            return null;
        }
        switch (key) {
            case "PAN":
                return card.pan;
            case "TRACK2":
                return card.track2;
            case "CARD_SN":
                return card.sequenceNumber;
            case "EXPIRED_DATA":
            case "EXPIRED_DATE":
                return card.expiry;
            case "CARD_HOLDER_NAME":
                return card.holderName;
            default:
                return t == null ? null : t.get(key);
        }
    }

    // ------------------------------------------------------------------ AID and CA key tables

    /**
     * Changes the AID table from a TLV string: 1 add, 2 delete, 3 clear, 4 add a contactless
     * parameter set; aidType 1 contact, 2 contactless, 3 both.
     */
    @Override
    public synchronized boolean updateAID(int operation, int aidType, String aid) {
        boolean contact = aidType == AID_CONTACT || aidType == AID_BOTH;
        boolean cless = aidType == AID_CONTACTLESS || aidType == AID_BOTH;
        String id = Tlv.find(aid, "9F06");
        switch (operation) {
            case OP_ADD:
                if (id == null) {
                    Log.w(TAG, "updateAID: no AID (9F06) in " + aid);
                    return false;
                }
                if (contact) {
                    contactAids.put(id, aid);
                }
                if (cless) {
                    contactlessAids.put(id, aid);
                }
                return contact || cless;
            case OP_DELETE:
                boolean removed = false;
                if (id != null && contact) {
                    removed = contactAids.remove(id) != null;
                }
                if (id != null && cless) {
                    removed = contactlessAids.remove(id) != null || removed;
                }
                return removed;
            case OP_CLEAR:
                if (contact) {
                    contactAids.clear();
                }
                if (cless) {
                    contactlessAids.clear();
                    contactlessParams.clear();
                }
                Log.d(TAG, "updateAID: cleared (type " + aidType + ")");
                return contact || cless;
            case OP_ADD_CONTACTLESS_PARAMS:
                if (aid == null || aid.isEmpty()) {
                    return false;
                }
                contactlessParams.add(aid.toUpperCase(Locale.US));
                return true;
            default:
                Log.w(TAG, "updateAID: unknown operation " + operation);
                return false;
        }
    }

    /**
     * Changes the AID table from named parameters: 1 add ("aid" for a contact AID,
     * "ApplicationIdentifier" for a contactless one), 3 clear both tables.
     */
    @Override
    public synchronized boolean updateAIDEx(int operation, Bundle aid) {
        if (operation == OP_CLEAR) {
            contactAids.clear();
            contactlessAids.clear();
            contactlessParams.clear();
            Log.d(TAG, "updateAIDEx: cleared");
            return true;
        }
        if (operation != OP_ADD || aid == null) {
            Log.w(TAG, "updateAIDEx: unknown operation " + operation);
            return false;
        }
        String contactAid = aid.getString("aid");
        String contactlessAid = aid.getString("ApplicationIdentifier");
        if (contactAid != null) {
            contactAids.put(contactAid.toUpperCase(Locale.US), new Bundle(aid));
            return true;
        }
        if (contactlessAid != null) {
            contactlessAids.put(contactlessAid.toUpperCase(Locale.US), new Bundle(aid));
            return true;
        }
        Log.w(TAG, "updateAIDEx: no aid in the bundle");
        return false;
    }

    /**
     * Changes the CA public key table from a TLV string: 1 add, 2 delete, 3 clear.
     */
    @Override
    public synchronized boolean updateRID(int operation, String rid) {
        if (operation == OP_CLEAR) {
            caKeys.clear();
            Log.d(TAG, "updateRID: cleared");
            return true;
        }
        String ridValue = Tlv.find(rid, "9F06");
        String index = Tlv.find(rid, "9F22");
        if (ridValue == null || index == null) {
            Log.w(TAG, "updateRID: no RID (9F06) or index (9F22) in " + rid);
            return false;
        }
        if (operation == OP_ADD) {
            caKeys.put(ridValue + index, rid);
            return true;
        }
        if (operation == OP_DELETE) {
            return caKeys.remove(ridValue + index) != null;
        }
        Log.w(TAG, "updateRID: unknown operation " + operation);
        return false;
    }

    /**
     * Changes the CA public key table from named parameters ("Rid", "Index", ...): 1 add,
     * 3 clear.
     */
    @Override
    public synchronized boolean updateCAPK(int operation, Bundle capk) {
        if (operation == OP_CLEAR) {
            caKeys.clear();
            Log.d(TAG, "updateCAPK: cleared");
            return true;
        }
        if (operation != OP_ADD || capk == null || capk.getString("Rid") == null || capk.getString("Index") == null) {
            Log.w(TAG, "updateCAPK: operation " + operation + " without Rid and Index");
            return false;
        }
        caKeys.put((capk.getString("Rid") + capk.getString("Index")).toUpperCase(Locale.US), new Bundle(capk));
        return true;
    }

    // ------------------------------------------------------------------ kernel steps

    /**
     * First step on the device thread: checks the card and the amount.
     */
    private void begin(int id) {
        StandInCard card;
        boolean needAmount;
        synchronized (this) {
            if (id != runId) {
                return;
            }
            card = presentCard;
            contactless = params.containsKey("cardType")
                    ? params.getInt("cardType") == 1
                    : card != null && StandInCard.RF.equals(card.reader);
            needAmount = !params.containsKey("authAmount");
            if (needAmount) {
                step = Step.WAIT_AMOUNT;
            } else {
                amount = params.getLong("authAmount");
            }
        }
        if (card == null || StandInCard.MAG.equals(card.reader)) {
            finish(id, EMVCodeUtils.EMV_ERROR, "no chip card in the reader");
            return;
        }
        if (needAmount) {
            callHandler(id, EMVHandler::onRequestAmount);
            return;
        }
        selectApplication(id);
    }

    /**
     * Builds the candidate list: the card's applications that match an AID of the terminal
     * (partial match allowed). Several candidates go to the app to choose.
     */
    private void selectApplication(int id) {
        List<String> found = new ArrayList<>();
        StandInCard card;
        boolean cless;
        synchronized (this) {
            if (id != runId) {
                return;
            }
            card = presentCard;
            cless = contactless;
            Map<String, Object> table = cless ? contactlessAids : contactAids;
            for (String cardAid : card.aids) {
                for (String terminalAid : table.keySet()) {
                    if (cardAid.startsWith(terminalAid)) {
                        found.add(cardAid);
                        break;
                    }
                }
            }
            if (found.size() > 1) {
                candidates = found;
                step = Step.WAIT_APP_SELECT;
            }
        }
        if (found.isEmpty()) {
            finish(id, cless ? EMVCodeUtils.QPBOC_NO_APP : EMVCodeUtils.EMV_ERROR,
                    "no application supported by both the card and the terminal");
        } else if (found.size() > 1) {
            final List<String> labels = new ArrayList<>();
            for (String aid : found) {
                labels.add(StandInCard.label(aid) + " (" + aid + ")");
            }
            callHandler(id, h -> h.onSelectApplication(labels));
        } else {
            readApplication(id, found.get(0));
        }
    }

    /**
     * Reads the selected application and the terminal data, then asks the app to confirm the
     * card.
     */
    private void readApplication(int id, String aid) {
        final Bundle info = new Bundle();
        synchronized (this) {
            if (id != runId) {
                return;
            }
            EmvTransaction t = new EmvTransaction(presentCard, aid, contactless);
            putIfSet(t, "9F1A", params.getString("tag9F1A"));
            putIfSet(t, "5F2A", params.getString("tag5F2A"));
            putIfSet(t, "9F1E", params.getString("tag9F1E"));
            t.put("9C", String.format(Locale.US, "%02X",
                    params.containsKey("tag9C") ? params.getByte("tag9C") & 0xFF : processType & 0xFF));
            String trace = params.getString("traceNo");
            if (trace != null && trace.matches("\\d{1,8}")) {
                t.put("9F41", String.format(Locale.US, "%8s", trace).replace(' ', '0'));
            }
            String terminalId = params.getString("terminalId");
            if (terminalId != null) {
                t.put("9F1C", Tlv.ascii(terminalId));
            }
            String merchantId = params.getString("merchantId");
            if (merchantId != null) {
                t.put("9F16", Tlv.ascii(merchantId));
            }
            t.putAll(pendingData);
            pendingData.clear();
            t.setAmount(amount);
            transaction = t;
            step = Step.WAIT_CARD_CONFIRM;
            putCardData(info, t.card);
        }
        callHandler(id, h -> h.onConfirmCardInfo(info));
    }

    /**
     * Ends the transaction with a result code and reports it.
     */
    private void finish(int id, final int result, String error) {
        final Bundle data = new Bundle();
        synchronized (this) {
            if (id != runId) {
                return;
            }
            step = Step.DONE;
            if (error != null) {
                data.putString("ERROR", error);
            }
            data.putString("TC_DATA", transaction == null ? "" : transaction.field55());
        }
        Log.d(TAG, "transaction ends: " + result + (error == null ? "" : " (" + error + ")"));
        callHandler(id, h -> h.onTransactionResult(result, data));
    }

    /**
     * Calls the app's handler if the transaction is still the running one.
     */
    private void callHandler(int id, HandlerCall call) {
        EMVHandler h;
        synchronized (this) {
            if (id != runId) {
                return;
            }
            h = handler;
        }
        if (h == null) {
            return;
        }
        try {
            call.run(h);
        } catch (RemoteException e) {
            Log.e(TAG, "EMV handler: " + e.getMessage());
        }
    }

    /** Puts the card values the app reads (PAN, TRACK2, CARD_SN, EXPIRED_DATA) in a bundle. */
    private static void putCardData(Bundle bundle, StandInCard card) {
        bundle.putString("PAN", card.pan);
        bundle.putString("TRACK2", card.track2);
        bundle.putString("CARD_SN", card.sequenceNumber);
        bundle.putString("EXPIRED_DATA", card.expiry);
    }

    /** Sets a data element when the value is given. */
    private static void putIfSet(EmvTransaction t, String tag, String value) {
        if (value != null && !value.isEmpty()) {
            t.put(tag, value);
        }
    }
}
