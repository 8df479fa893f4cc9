/*
 * Stand-in servers' store (see StandInServer): accounts with their sessions and known devices,
 * and the SMS codes sent.
 */
package standin.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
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
    /** The app backend's audit flag for Android. */
    public boolean auditAndroid;

    public static class Account {
        public final String phone;
        public final String userId;
        public final String uuId = UUID.randomUUID().toString();
        public String password;
        public String token;
        public final Set<String> devices = new HashSet<>();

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
}
