/*
 * Stand-in for the card reader layer's EMV interactor (a device SDK that no registry serves): runs
 * a card read on a reader and reports the reader's states.
 */
package com.quavirex.poslib.deviceinterface.interactors;

import com.quavirex.poslib.commons.emv.EmvTransactionType;
import com.quavirex.poslib.deviceinterface.DeviceState;
import com.quavirex.poslib.deviceinterface.EmvCardReader;
import com.quavirex.sycapaylibrary.tams.utils.EmvCard;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class EmvInteractor {

    private static final Map<EmvCardReader, EmvInteractor> INSTANCES = new HashMap<>();

    private final EmvCardReader reader;
    private final FlowableProcessor<CardReaderProcessState> status = PublishProcessor.<CardReaderProcessState>create().toSerialized();

    private EmvInteractor(EmvCardReader reader) {
        this.reader = reader;
    }

    /**
     * One interactor per reader.
     */
    public static synchronized EmvInteractor getInstance(EmvCardReader reader) {
        EmvInteractor interactor = INSTANCES.get(reader);
        if (interactor == null) {
            interactor = new EmvInteractor(reader);
            INSTANCES.put(reader, interactor);
        }
        return interactor;
    }

    /**
     * The states from now on.
     */
    public Flowable<CardReaderProcessState> observeStatus() {
        return status.onBackpressureBuffer();
    }

    /**
     * Reads the card when subscribed; the reader then awaits the host's answer. A failed read
     * reports FAILED.
     */
    public Single<EmvCard> startEmvTransaction(final long amount, final long additionalAmount, final EmvTransactionType type) {
        return Single.fromCallable(() -> {
            report(DeviceState.READING_CARD);
            return reader.readCard(amount, additionalAmount, type);
        }).doOnSuccess(card -> report(DeviceState.AWAITING_ONLINE_RESPONSE))
                .doOnError(error -> report(DeviceState.FAILED));
    }

    /**
     * Hands the host's reply to the card: "00" approves, any other code declines.
     */
    public void processOnlineResponse(String responseCode, String issuerAuthData91, String issuerScript71, String issuerScript72) {
        report("00".equals(responseCode) ? DeviceState.APPROVED : DeviceState.DECLINED);
    }

    private void report(DeviceState state) {
        status.onNext(new CardReaderProcessState(state));
    }

    public static class CardReaderProcessState {
        private final DeviceState state;

        CardReaderProcessState(DeviceState state) {
            this.state = state;
        }

        public DeviceState getState() {
            return state;
        }
    }
}
