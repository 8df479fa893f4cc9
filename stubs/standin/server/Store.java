/*
 * Stand-in servers' store (see StandInServer): accounts with their sessions and known devices,
 * the SMS codes sent, the key gateway's users and car keys, its NFC key service's SIM cards, NFC
 * keys and physical cards, the analytics events uploaded, and the DSP server's apps and tokens.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {
    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> codesSent = new HashMap<>();
    final Random random = new Random();
    /** Files served under /files/ by name. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The service agreements the app backend lists, by id. */
    public final Map<Integer, String> agreements = new java.util.LinkedHashMap<>();

    {
        agreements.put(1, "会员网络服务协议");
        agreements.put(2, "隐私政策");
    }

    /** The app backend's audit flag for Android. */
    public boolean auditAndroid;

    public static class Account {
        public final String phone;
        public final String userId;
        public final String uuId = UUID.randomUUID().toString();
        public String password;
        public String token;
        public final Set<String> devices = new HashSet<>();
        /** The profile the account server shows. */
        public String userName = "";
        public String sex = "0";
        public String provinceName = "";
        public String cityName = "";
        /** The cars of this user on the account server. */
        public final List<Car> cars = new ArrayList<>();
        /** The car control password set in the account app (none: null), and wrong tries in a row. */
        public String controlPassword;
        int controlPasswordFailures;
        /** The sub-accounts this user granted in the account app, by phone. */
        public final List<String> subAccounts = new ArrayList<>();
        /** The app backend's car authorisations this user made: sub-account phone by VIN. */
        public final Map<String, Set<String>> authorisations = new HashMap<>();
        /** The app backend's messages to this user, newest last. */
        public final List<Message> messages = new ArrayList<>();

        Account(String phone, String userId) {
            this.phone = phone;
            this.userId = userId;
        }
    }

    /** The last SMS code sent to a phone, as the phone's owner would read it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** An account that logs in with a password. */
    public synchronized Account addAccount(String phone, String password) {
        Account account = account(phone);
        account.password = password;
        return account;
    }

    Account account(String phone) {
        Account account = accounts.get(phone);
        if (account == null) {
            account = new Account(phone, String.valueOf(100000 + accounts.size()));
            accounts.put(phone, account);
        }
        return account;
    }

    Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        codesSent.merge(phone, 1, Integer::sum);
        System.out.println("[stand-in] SMS to " + phone + ": " + code);
        return code;
    }

    /** The car control authorisation codes the backend sent to sub-accounts, by VIN and phone. */
    final Map<String, String> authorisationCodes = new ConcurrentHashMap<>();
    /** The app release the backend offers (none: null). */
    public Release release;

    /** An app release: version name, whether it must be installed, title, notes and download. */
    public static class Release {
        public final String version;
        public final boolean forceUpdate;
        public final String title;
        public final String content;
        public final String downloadUrl;

        public Release(String version, boolean forceUpdate, String title, String content, String downloadUrl) {
            this.version = version;
            this.forceUpdate = forceUpdate;
            this.title = title;
            this.content = content;
            this.downloadUrl = downloadUrl;
        }
    }

    /** The owner grants a sub-account the car; the backend texts the sub-account its code. */
    public synchronized String authorise(String ownerPhone, String vin, String subPhone) {
        account(ownerPhone).authorisations.computeIfAbsent(vin, v -> new HashSet<>()).add(subPhone);
        String code = String.format("%06d", random.nextInt(1000000));
        authorisationCodes.put(vin + "/" + subPhone, code);
        System.out.println("[stand-in] SMS to " + subPhone + ": " + code);
        return code;
    }

    /** The code the backend texted this phone with its grant of the car (none: null). */
    synchronized String authorisationCode(String vin, String phone) {
        return authorisationCodes.get(vin + "/" + phone);
    }

    /** Whether another account granted this phone the car. */
    synchronized boolean grantedTo(String phone, String vin) {
        for (Account owner : accounts.values()) {
            if (!owner.phone.equals(phone) && owner.authorisations.getOrDefault(vin, new HashSet<>()).contains(phone)) {
                return true;
            }
        }
        return false;
    }

    /** The key gateway's users by authorization token. */
    final Map<String, KeyUser> keyUsers = new HashMap<>();
    /** The car keys the key gateway issued: owners' and shared ones. */
    public final List<Key> keys = new ArrayList<>();
    /** The activation data each car's activation is waiting for, by VIN. */
    final Map<String, String> activations = new ConcurrentHashMap<>();

    /** The NFC key service: each phone number's NFC-able SIM card (its id). */
    public final Map<String, String> simCards = new HashMap<>();
    /** The SIM cards whose NFC card is open, and the cars (VINs) whose key each holds or is being given. */
    final Set<String> openedSims = new HashSet<>();
    final Map<String, Set<String>> simKeys = new HashMap<>();
    final Set<String> simKeysWritten = new HashSet<>();
    /** Each car's physical NFC cards: card id to whether it is reported lost. */
    public final Map<String, Map<String, Boolean>> physicalCards = new HashMap<>();
    /** The NFC key operations reported: "VIN operation status channel". */
    public final List<String> nfcReports = new ArrayList<>();
    /** Where the key gateway's analytics strategy sends the SDK's uploads (set by StandInServer). */
    String collectUrl = "";
    /** The analytics events uploaded, as the SDK sent them (event id and values), newest last. */
    public final List<JsonObject> analyticsEvents = new ArrayList<>();
    /** The DSP server's client apps: app id to the auth info it signs in with. */
    public final Map<String, String> dspApps = new HashMap<>();
    /** The AES key the DSP server's bodies travel under. */
    public String dspAesKey;
    /** The access tokens the DSP server issued. */
    final Set<String> dspTokens = new HashSet<>();

    static class KeyUser {
        final String userId;
        final String mobile;

        KeyUser(String userId, String mobile) {
            this.userId = userId;
            this.mobile = mobile;
        }
    }

    /** A car key: style 1 the owner's, 2 or 4 shared; status 1 valid, 4 revoked. */
    public static class Key {
        public final String keyId = UUID.randomUUID().toString().replace("-", "");
        public final String vin;
        final String ownerUserId;
        public final String ownerMobile;
        public final String receiverMobile;
        public final int style;
        public int status = 1;
        /** Whether its receiver downloaded it (a shared key) with the grant's code. */
        boolean loaded;
        final long start;
        final long end;
        final long created = System.currentTimeMillis();

        Key(String vin, KeyUser owner, String receiverMobile, int style, long start, long end) {
            this.vin = vin;
            this.ownerUserId = owner.userId;
            this.ownerMobile = owner.mobile;
            this.receiverMobile = receiverMobile;
            this.style = style;
            this.start = start;
            this.end = end;
        }

        /** The key as the gateway lists it. */
        Map<String, Object> toBean() {
            Map<String, Object> bean = new HashMap<>();
            bean.put("vin", vin);
            bean.put("kpre", "00");
            bean.put("recMobileNo", receiverMobile);
            bean.put("startDate", start);
            bean.put("endDate", end);
            bean.put("keyId", keyId);
            bean.put("ownerUserId", ownerUserId);
            bean.put("ownerMobileNo", ownerMobile);
            bean.put("createDate", created);
            bean.put("style", style);
            bean.put("status", status);
            return bean;
        }
    }

    Key ownerKey(String vin, String mobile) {
        for (Key key : keys) {
            if (key.style == 1 && key.vin.equals(vin) && key.ownerMobile.equals(mobile)) {
                return key;
            }
        }
        return null;
    }

    /** The valid key a user holds for a car now: the owner's, or one shared with the user. */
    Key heldKey(String vin, String mobile) {
        long now = System.currentTimeMillis();
        for (Key key : keys) {
            if (key.vin.equals(vin) && key.receiverMobile.equals(mobile) && key.status == 1
                    && key.start <= now && now <= key.end) {
                return key;
            }
        }
        return null;
    }

    Key activate(String vin, KeyUser user) {
        Key key = ownerKey(vin, user.mobile);
        if (key == null) {
            key = new Key(vin, user, user.mobile, 1, System.currentTimeMillis(), Long.MAX_VALUE);
            keys.add(key);
        }
        return key;
    }

    /** An owner's key for a car, as an activation leaves it. */
    public synchronized Key addOwnerKey(String vin, String mobile) {
        return activate(vin, new KeyUser("", mobile));
    }

    /** A key an owner shared from the key SDK (style 2), valid from start to end. */
    public synchronized Key addSharedKey(String vin, String ownerMobile, String receiverMobile, long start, long end) {
        return share(vin, new KeyUser("", ownerMobile), receiverMobile, 2, start, end);
    }

    Key share(String vin, KeyUser owner, String receiverMobile, int style, long start, long end) {
        Key key = new Key(vin, owner, receiverMobile, style, start, end);
        keys.add(key);
        return key;
    }

    Key find(String keyId) {
        for (Key key : keys) {
            if (key.keyId.equals(keyId)) {
                return key;
            }
        }
        return null;
    }

    /** A message of the app backend to a user. */
    public static class Message {
        public final String messageId;
        public final String messageContent;
        public final String messageType;
        public final String createDate;
        public boolean readingFlag;

        Message(String messageId, String messageContent, String messageType, String createDate) {
            this.messageId = messageId;
            this.messageContent = messageContent;
            this.messageType = messageType;
            this.createDate = createDate;
        }
    }

    /** A new unread message to the user with this phone. */
    public synchronized Message addMessage(String phone, String content, String type) {
        Account account = account(phone);
        Message message = new Message(String.valueOf(account.messages.size() + 1), content, type,
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        account.messages.add(message);
        return message;
    }

    /** A sub-account of the user with ownerPhone, as granted in the account app. */
    public synchronized Account addSubAccount(String ownerPhone, String subPhone) {
        account(ownerPhone).subAccounts.add(subPhone);
        return account(subPhone);
    }

    /** A car of a user on the account server; carCode "IA5" carries the digital key. */
    public static class Car {
        public final String vin;
        public final String carCode;
        public final String registNo;
        public final String vhcName;
        public int isSelectedStatus;

        Car(String vin, String carCode, String registNo, String vhcName) {
            this.vin = vin;
            this.carCode = carCode;
            this.registNo = registNo;
            this.vhcName = vhcName;
        }
    }

    /** Whether the car is on some account (the cars the maker knows). */
    synchronized boolean knowsCar(String vin) {
        for (Account account : accounts.values()) {
            for (Car car : account.cars) {
                if (car.vin.equals(vin)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized Car addCar(String phone, String vin, String carCode, String registNo, String vhcName) {
        Car car = new Car(vin, carCode, registNo, vhcName);
        account(phone).cars.add(car);
        return car;
    }
}
