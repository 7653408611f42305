/*
 * Wraps Host calls in RxJava Singles, so key download, parameter download and rollback run only
 * when subscribed, on the subscriber's scheduler. One shared instance holds the host set by the
 * latest getInstance call, and the TamsHost overload also keeps it in tamsHost. Each Single reads
 * the host field when it runs, so a later getInstance call changes the host used by Singles
 * created earlier. getConfigData needs the KeyHolder that getKeyHolder produces, so keys are
 * fetched first.
 */
package com.quavirex.sycapaylibrary.tams.host;

import android.util.Log;

import com.google.gson.Gson;
import com.quavirex.sycapaylibrary.tams.TAMS.TamsHost;
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData;
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder;
import com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public class HostInteractor {

    /**
     * Created eagerly and shared by every caller of getInstance.
     */
    private static HostInteractor ourInstance = new HostInteractor();

    private Host host;

    private TamsHost tamsHost;

    private HostInteractor() {

    }

    /**
     * Replaces the host for every holder of the shared instance, not just this caller.
     */
    public static HostInteractor getInstance(Host host) {
        ourInstance.host = host;
        return ourInstance;
    }

    public static HostInteractor getInstance(TamsHost host) {
        ourInstance.tamsHost = host;
        ourInstance.host = host;
        return ourInstance;
    }

    public Single<KeyHolder> getKeyHolder(ConnectionData connectionData) {
        Gson gson = new Gson();
        // Logs right away when the method is called, not when the Single is subscribed.
        Log.d("okhConnec", gson.toJson(connectionData));
        // fromCallable defers the download until subscription and delivers any thrown exception as
        // onError.
        return Single.fromCallable(new Callable<KeyHolder>() {
                    @Override
                    public KeyHolder call() throws Exception {
                        Log.d("IntrestedContentValues >>>>>> ", String.valueOf(connectionData));
                        return host.downloadTerminalKeys(connectionData);
                    }
                }
        );
    }

    public Single<ConfigData> getConfigData(ConnectionData connectionData, KeyHolder keyHolder) {
        return Single.fromCallable(new Callable<ConfigData>() {
                    @Override
                    public ConfigData call() throws Exception {
                        return host.downloadTerminalParameters(connectionData, keyHolder);
                    }
                }
        );
    }

    /**
     * Takes no arguments and rolls back through whichever host the shared instance holds when the
     * Single runs.
     */
    public Single<TransactionResult> rollBackTransaction() {
        return Single.fromCallable(new Callable<TransactionResult>() {
                    @Override
                    public TransactionResult call() throws Exception {
                        return host.rollBackTransaction();
                    }
                }
        );
    }

}
