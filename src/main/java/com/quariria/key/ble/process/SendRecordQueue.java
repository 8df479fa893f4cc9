package com.quariria.key.ble.process;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messages a client has sent and still waits on.
 */
final class SendRecordQueue {
    private final CopyOnWriteArrayList<SendModel> sendModels = new CopyOnWriteArrayList<>();

    CopyOnWriteArrayList<SendModel> getSendModels() {
        return sendModels;
    }

    /**
     * Marks every packet of the message unsent, so that all of it goes out again.
     */
    void prepareResend(SendModel model) {
        for (SendModel.Packet packet : model.packets) {
            packet.sent = false;
        }
    }
}
