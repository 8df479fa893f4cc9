/*
 * Stand-in for the key gateway's NFC key service (part of KeyGateway): the SIM card of each phone
 * number (NFC-able when the store holds its id), the car keys written to each SIM card (opened
 * with the first, added after), turned on and removed, the operations reported, and each car's
 * physical NFC cards, reported lost and found. Only a car's owner works on its NFC keys and cards.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class NfcKeyService {
    /** The operations on a car's NFC keys and cards, its owner's alone. */
    private static final Set<String> OWNER_OPERATIONS = new HashSet<>(Arrays.asList("queryNfcKeyInfo",
            "requestSimKeyOperation", "updateNfcKey", "requestNfcKeyBinding", "queryPhysicalCards",
            "reportLossPhysicalCard", "cancelReportLossPhysicalCard"));
    private NfcKeyService() {
    }

    /** The reply to one of its operations, or null when the operation is not one of them. */
    static JsonObject answer(Store store, String appId, String operation, JsonObject data, Store.KeyUser user) {
        // The car key is addressed by its VIN; a card by its id (a SIM card's for SIM keys).
        String vin = data.has("keyId") ? KeyGateway.text(data, "keyId") : KeyGateway.text(data, "vin");
        String card = data.has("cardId") ? KeyGateway.text(data, "cardId") : KeyGateway.text(data, "simCardId");
        String sim = store.simCards.get(KeyGateway.text(data, "deviceId"));
        Set<String> cars = store.simKeys.get(card);
        JsonObject body = new JsonObject();
        switch (operation) {
            case "querySimCardInfo":
                body.addProperty("simCardId", sim == null ? "" : sim);
                body.addProperty("ability", sim == null ? "0" : "1");
                return KeyGateway.reply(appId, 0, "success", body);
            case "queryDeviceCardState":
                body.addProperty("state", store.openedSims.contains(sim) ? "1" : "0");
                return KeyGateway.reply(appId, 0, "success", body);
            case "reportNfcKeyOperation":
                store.nfcReports.add(vin + " " + KeyGateway.text(data, "operation") + " " + KeyGateway.text(data, "status")
                        + " " + KeyGateway.text(data, "channel"));
                return KeyGateway.reply(appId, 0, "success", body);
            default:
                break;
        }
        if (!OWNER_OPERATIONS.contains(operation)) {
            return null;
        }
        if (store.ownerKey(vin, user.mobile) == null) {
            return KeyGateway.reply(appId, 2017, "钥匙不存在", null);
        }
        Map<String, Boolean> physical = store.physicalCards.get(vin);
        switch (operation) {
            case "queryNfcKeyInfo":
                body.addProperty("cardStatus", cars != null && cars.contains(vin) ? 1 : 0);
                break;
            case "requestSimKeyOperation": {
                boolean open = "1".equals(KeyGateway.text(data, "type")) || store.openedSims.contains(card);
                boolean written = open && card.equals(sim);
                if (written) {
                    store.openedSims.add(card);
                    store.simKeysWritten.add(card + " " + vin);
                }
                body.addProperty("result", written);
                break;
            }
            case "updateNfcKey": {
                boolean on = "1".equals(KeyGateway.text(data, "operation"));
                boolean done = on ? store.simKeysWritten.remove(card + " " + vin) : cars != null && cars.remove(vin);
                if (done && on) {
                    store.simKeys.computeIfAbsent(card, k -> new HashSet<>()).add(vin);
                }
                body.addProperty("result", done);
                break;
            }
            case "requestNfcKeyBinding":
                body.addProperty("result", card.equals(sim) && cars != null && cars.contains(vin));
                break;
            case "queryPhysicalCards": {
                JsonArray list = new JsonArray();
                if (physical != null) {
                    for (Map.Entry<String, Boolean> entry : physical.entrySet()) {
                        JsonObject item = new JsonObject();
                        item.addProperty("cardId", entry.getKey());
                        item.addProperty("lost", entry.getValue());
                        list.add(item);
                    }
                }
                body.add("cards", list);
                break;
            }
            default:
                if (physical != null) {
                    physical.replaceAll((id, lost) -> operation.equals("reportLossPhysicalCard"));
                }
                break;
        }
        return KeyGateway.reply(appId, 0, "success", body);
    }
}
