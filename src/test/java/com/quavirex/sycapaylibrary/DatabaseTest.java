/*
 * Checks, on the Robolectric App instance, what application start sets up and what the Room
 * database keeps. It lists the created tables and round-trips a secure-storage value. It saves,
 * queries and deletes transactions, and writes then reads each single-row table. Room calls run on
 * an RxJava io thread through onIo, and LiveData results are awaited by observe.
 */
package com.quavirex.sycapaylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.database.Cursor;
import android.os.Looper;

import com.quavirex.sycapaylibrary.tams.App;
import com.quavirex.sycapaylibrary.tams.host.Host;
import com.quavirex.sycapaylibrary.tams.host.dao.PosLibDatabase;
import com.quavirex.sycapaylibrary.tams.host.dao.TransactionResultDao;
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData;
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder;
import com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult;
import com.quavirex.sycapaylibrary.tams.host.entities.VasTerminalData;
import com.quavirex.sycapaylibrary.tams.utils.SecureStorage;
import com.quavirex.tams.utils.DbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app start, and what the database keeps. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void appStartOpensTheDatabaseAndTheSecureStorage() {
        List<String> tables = new ArrayList<>();
        // sqlite_master lists every table in the app's Room database.
        try (Cursor c = app.getDb().getOpenHelper().getReadableDatabase().query("SELECT name FROM sqlite_master WHERE type = 'table'")) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        // containsAll lets the database hold other tables besides these.
        assertTrue(tables.containsAll(List.of("ConfigData", "KeyHolder", "ConnectionData", "TransactionResult", "VasTerminalData", "HashPan")));

        SecureStorage.store("merchantId", "2058LA000123456");
        assertEquals("2058LA000123456", SecureStorage.retrieve("merchantId", null));
        // The raw preference under the app's TAG name must not equal the plain text.
        assertNotEquals("2058LA000123456", app.getSharedPreferences(app.getTAG(), 0).getString("merchantId", null));
    }

    @Test
    public void transactionsAreSavedAndReadBack() throws Exception {
        DbHelper dbHelper = DbHelper.getInstance(app);
        // get() waits for each save, so the reads below see both rows.
        dbHelper.saveTransaction(result("000001000001", 1000L)).get();
        dbHelper.saveTransaction(result("000001000002", 2000L)).get();

        LiveData<TransactionResult> saved = dbHelper.getTransaction("000001000002");
        // Only the second row has 2000, so this shows the RRN lookup picked the right row.
        assertEquals(2000L, observe(saved).longDateTime);
        TransactionResultDao dao = dbHelper.getTransactionDao();
        assertEquals("000001000002", observe(dao.findAll()).get(0).RRN);
        // Only the row at 1000 lies within 500 to 1500; the one at 2000 does not.
        assertEquals(1, observe(dao.findInDateRange(500L, 1500L)).size());

        TransactionResult first = onIo(() -> dao.getImmediately("000001000001"));
        assertEquals(1000L, first.longDateTime);
        onIo(() -> {
            dao.delete(first);
            return true;
        });
        // After the delete, the lookup by RRN returns null.
        assertTrue(onIo(() -> dao.getImmediately("000001000001") == null));
    }

    @Test
    public void theSingleRowTablesKeepTheirRow() {
        PosLibDatabase db = app.getDb();
        ConfigData config = new ConfigData();
        // 7 goes in as an Integer but must come back as 7L. assertEquals on Integer and Long would
        // fail, so this checks that the stored map reads numbers as Long.
        config.storeConfigData("batchno", 7);
        config.storeConfigData("receipt", Map.of("header", "SHOP", "copies", 2L));
        KeyHolder keys = new KeyHolder("MK", "SK", "PK", "TK");
        onIo(() -> {
            db.getConfigDataDao().save(config);
            db.getKeyHolderDao().save(keys);
            db.getConnectionDataDao().save(new ConnectionData("2058QX01", "127.0.0.1", 8080, false));
            db.getVasTerminalDataDao().save(new VasTerminalData("2058QX01", "MID", "STORE", "SK", "PK", "566", "566", "5999"));
            return true;
        });
        // get takes no key; the DAO returns the one saved row.
        ConfigData saved = onIo(() -> db.getConfigDataDao().get());
        assertEquals(7L, saved.getConfigData("batchno"));
        assertEquals(Map.of("header", "SHOP", "copies", 2L), saved.getConfigData("receipt"));
        // "TK" is the fourth constructor argument, and getTrack2Key must return it.
        assertEquals("TK", onIo(() -> db.getKeyHolderDao().get()).getTrack2Key());
        assertEquals(8080, onIo(() -> db.getConnectionDataDao().get()).getIpPort());
        assertEquals("5999", onIo(() -> db.getVasTerminalDataDao().get()).getMcc());
    }

    private static TransactionResult result(String rrn, long time) {
        TransactionResult result = new TransactionResult();
        result.RRN = rrn;
        result.transactionType = Host.TransactionType.PURCHASE;
        result.longDateTime = time;
        return result;
    }

    /**
     * Returns null if no value arrives within the wait.
     */
    private static <T> T observe(LiveData<T> live) throws InterruptedException {
        // The no-op observer makes the LiveData active, so its query runs.
        live.observeForever(value -> { });
        // The loop polls up to 1000 times, 5 ms apart (about 5 s), idling the main looper so
        // posted values are delivered. A null value counts as not yet loaded.
        for (int i = 0; i < 1000 && live.getValue() == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live.getValue();
    }

    /** Room refuses the main thread. */
    private static <T> T onIo(Callable<T> call) {
        // blockingGet holds the test thread until the call finishes and rethrows its error.
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }
}
