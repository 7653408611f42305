/*
 * Integration tests that drive TamsHost and HostInteractor against a PaymentHost HTTP server. The
 * server is started fresh on a free port for each test, and the tests run under Robolectric so
 * that TamsHost gets an Android Context. Each test that needs keys downloads them first through
 * HostInteractor, because the config call is signed with them and transactions carry them. Keys
 * must therefore come before config, and config before transactions. The tests cover a purchase
 * with a balance inquiry, refund and rollback; HostInteractor calling back into whichever Host it
 * is given; how Transaction fills its PIN block; and the host refusing a call signed with the
 * wrong session key.
 */
package com.quavirex.sycapaylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quavirex.stubs.PaymentHost;
import com.quavirex.sycapaylibrary.tams.TAMS.TamsHost;
import com.quavirex.sycapaylibrary.tams.TAMS.TamsReversalProcessData;
import com.quavirex.sycapaylibrary.tams.TAMS.TamsReversalTransactionData;
import com.quavirex.sycapaylibrary.tams.TAMS.tams.Transaction;
import com.quavirex.sycapaylibrary.tams.host.Host;
import com.quavirex.sycapaylibrary.tams.host.HostInteractor;
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData;
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder;
import com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult;
import com.quavirex.sycapaylibrary.tams.utils.EmvCard;
import com.quavirex.sycapaylibrary.tams.utils.InputData;
import com.quavirex.sycapaylibrary.tams.utils.TransactionData;
import com.quavirex.sycapaylibrary.tams.utils.Utility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Balance inquiry, refund and rollback, and the key chain the host calls rest on. */
@RunWith(RobolectricTestRunner.class)
public class TamsHostTest {

    /**
     * The fourth argument is the PIN info, and null here means the card carries none. The PAN is
     * the track 2 digits before 'D'.
     */
    private static final EmvCard CARD = new EmvCard("ADA OKAFOR", "4187000000000002D2912201000012345678",
            "9F23F1814F35C24964F6A3703D5199CC634C6D00497F132CB4E548AC5151CB84", null);

    private PaymentHost paymentHost;
    private ConnectionData connection;
    private TamsHost tamsHost;

    @Before
    public void setUp() throws Exception {
        paymentHost = PaymentHost.start();
        // Every call names this terminal ID. An ID the host doesn't know gets an "Unknown
        // terminal" error, as TamServiceTest shows.
        connection = new ConnectionData("2058QX02", "127.0.0.1", paymentHost.port(), true);
        Context context = RuntimeEnvironment.getApplication();
        // A new TamsHost is made for each test, to match the new server and port.
        tamsHost = new TamsHost(context);
    }

    @After
    public void tearDown() {
        // The server is stopped so that its port and balances don't carry over into the next test.
        paymentHost.close();
    }

    @Test
    public void balanceInquiryRefundAndRollback() throws Exception {
        // blockingGet waits on this thread, so the keys exist before the signed config call below
        // uses them.
        KeyHolder keys = HostInteractor.getInstance(tamsHost).getKeyHolder(connection).blockingGet();
        ConfigData config = HostInteractor.getInstance(tamsHost).getConfigData(connection, keys).blockingGet();
        // The purchase of 5000 has to be approved, because the refund below names it as its
        // original.
        TransactionResult purchase = tamsHost.initiateOnlineTransaction(Host.TransactionType.PURCHASE, connection,
                new TransactionData(new InputData(5000, 0), CARD, config, keys, "", 1), null, null);
        assertTrue(purchase.isApproved());

        // A zero amount is used, since a balance inquiry moves no money.
        TransactionResult balance = tamsHost.initiateOnlineTransaction(Host.TransactionType.BALANCE_INQUIRY, connection,
                new TransactionData(new InputData(0, 0), CARD, config, keys, "", 1), null, null);
        // For a balance inquiry, transactionStatusReason holds a JSON object rather than plain
        // text.
        JSONObject balances = new JSONObject(balance.transactionStatusReason);
        assertEquals("5000", balances.getString(Host.KEY_BALANCE_ACCOUNT_BALANCE));
        assertEquals("Savings", balances.getString(Host.KEY_BALANCE_ACCOUNT_TYPE));

        // The refund finds its purchase by STAN, type and long date-time. The STAN must be
        // numeric, or parseInt throws.
        TamsReversalProcessData original = new TamsReversalProcessData(Integer.parseInt(purchase.STAN),
                Host.TransactionType.PURCHASE, purchase.longDateTime);
        TransactionResult refund = tamsHost.initiateOnlineTransaction(Host.TransactionType.REFUND, connection,
                new TamsReversalTransactionData(new InputData(5000, 0), CARD, config, keys, original), null, null);
        // The text is compared exactly, including the trailing space.
        assertEquals("Transaction with sequence number " + purchase.STAN + " has been reversed ", refund.transactionStatusReason);

        // rollBackTransaction takes no transaction, so what it rolls back has to come from state
        // held by the interactor or its host.
        TransactionResult rollback = HostInteractor.getInstance(tamsHost).rollBackTransaction().blockingGet();
        assertTrue(rollback.isRolledBack());
        assertEquals("06", rollback.responseCode);
    }

    @Test
    public void theInteractorAsksTheHostItIsGivenAsAPlainHost() {
        KeyHolder keys = HostInteractor.getInstance(tamsHost).getKeyHolder(connection).blockingGet();
        // This subclass answers the key download itself and never contacts the server.
        Host plain = new TamsHost(RuntimeEnvironment.getApplication()) {
            @Override
            public KeyHolder downloadTerminalKeys(ConnectionData connectionData) {
                return keys;
            }
        };
        // assertSame shows that the keys came from the override. So getInstance with a new host
        // must use that host, not the tamsHost passed at the earlier call.
        assertSame(keys, HostInteractor.getInstance(plain).getKeyHolder(connection).blockingGet());
    }

    @Test
    public void anOnlinePinBlockIsSentAndTheNoPinMarkerGoesAsOffline() {
        // Only four config entries are set, and the KeyHolder below is null, so building a
        // Transaction needs no download.
        ConfigData config = new ConfigData();
        for (String name : new String[]{"batchno", "merchantid", "currcode", "countrycode"}) {
            config.storeConfigData(name, "1");
        }
        Transaction online = new Transaction(1, Host.TransactionType.PURCHASE, new TransactionData(new InputData(5000, 0),
                new EmvCard("ADA OKAFOR", CARD.getTrack2Data(), CARD.getIccData(), new EmvCard.PinInfo(Utility.hexStr2Byte("041234FFFFFFFFFF"), null)),
                config, null, "", 1));
        // pinBlock is the upper-case hex of the PIN info bytes, with no change in length.
        assertEquals("041234FFFFFFFFFF", online.pinBlock);
        // The card gives no CVV, and the field is empty rather than null.
        assertEquals("", online.CVV);

        // "OFFLINE" isn't hex. Whatever hexStr2Byte makes of it must still come out of Transaction
        // as the text OFFLINE, not as hex digits.
        Transaction noPin = new Transaction(2, Host.TransactionType.PURCHASE, new TransactionData(new InputData(5000, 0),
                new EmvCard("ADA OKAFOR", CARD.getTrack2Data(), CARD.getIccData(), new EmvCard.PinInfo(Utility.hexStr2Byte("OFFLINE"), null)),
                config, null, "", 1));
        assertEquals("OFFLINE", noPin.pinBlock);
    }

    @Test
    public void theHostRefusesCallsNotSignedWithItsSessionKey() {
        KeyHolder keys = HostInteractor.getInstance(tamsHost).getKeyHolder(connection).blockingGet();
        // The track 2 key in the session key's place: it decrypts, but to another key.
        KeyHolder wrong = new KeyHolder(keys.getMasterKey(), keys.getTrack2Key(), keys.getPinKey(), keys.getTrack2Key());
        try {
            // Config download is the first call signed with the session key, so this is where the
            // mismatch shows.
            HostInteractor.getInstance(tamsHost).getConfigData(connection, wrong).blockingGet();
            // AssertionError is an Error, not a RuntimeException, so the catch below doesn't
            // swallow it and the test fails.
            throw new AssertionError("signed with the wrong key");
        } catch (RuntimeException e) {
            // The host's error text comes through unchanged as the exception message.
            assertEquals("Invalid signature", e.getMessage());
        }
    }
}
