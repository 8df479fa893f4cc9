/*
 * Gathers the preconditions an SDK call needs and tests them against live state only when check
 * runs, so a checker can be built early and checked later. Builder steps only set flags (and keep
 * the vin), and every alias returns the same instance, so calls chain and repeating a step changes
 * nothing. check returns on the first failing test, so at most one error comes back and the init
 * test outranks the rest. Chain is the older layer's single init test, reported as a VckException.
 */
package com.quariria.key.compat.stone.business.check.security;

import android.content.Context;
import android.text.TextUtils;

import com.quariria.key.cache.ContextCache;
import com.quariria.key.compat.stone.business.exception.VckException;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.BleTool;
import com.quariria.key.tools.NetTool;

/**
 * The checks an SDK call runs before its work: each builder step adds one, and check() runs them
 * in a fixed order (init 1010, vin 3000, Bluetooth 4001, network 4000) and gives the first
 * failure, or null. The device-security steps are the protection runtime's and add nothing here.
 */
public class SecurityInitChecker {
    /**
     * Each flag is set by its builder step and never cleared, so a reused checker keeps testing
     * everything it was ever asked for.
     */
    private boolean needInit;
    private boolean needVin;
    private String vin;
    private boolean needBle;
    private boolean needNet;

    /**
     * The vin is stored even when null or empty; the emptiness test waits for check, which then
     * returns 3000.
     */
    public SecurityInitChecker withVin(String vin) {
        this.needVin = true;
        this.vin = vin;
        return this;
    }

    public SecurityInitChecker setVin(String vin) {
        return withVin(vin);
    }

    public SecurityInitChecker withDefaults() {
        needInit = true;
        return this;
    }

    public SecurityInitChecker getStatus() {
        return withDefaults();
    }

    public SecurityInitChecker checkSecurityInit() {
        return withDefaults();
    }

    public SecurityInitChecker prepare() {
        return withDefaults();
    }

    public SecurityInitChecker withBle() {
        needBle = true;
        return this;
    }

    public SecurityInitChecker checkCommandReady() {
        return withBle();
    }

    public SecurityInitChecker resolve() {
        return withBle();
    }

    public SecurityInitChecker withNet() {
        needNet = true;
        return this;
    }

    public SecurityInitChecker withSecurity() {
        return this;
    }

    public SecurityInitChecker withCert() {
        return this;
    }

    public SecurityInitChecker getChecker() {
        return this;
    }

    public SecurityInitChecker getInfo() {
        return this;
    }

    public SecurityInitChecker validate() {
        return this;
    }

    /**
     * Returns null only when every requested test passes; with no step called, no test runs and
     * the result is null.
     */
    public QuaririaException check(Context context) {
        if (needInit && !ContextCache.getInstance().isInited()) {
            return new QuaririaException(1010);
        }
        if (needVin && TextUtils.isEmpty(vin)) {
            return new QuaririaException(3000);
        }
        if (needBle && !BleTool.isBleEnable(context)) {
            return new QuaririaException(4001);
        }
        if (needNet && !NetTool.isNetOK(context)) {
            return new QuaririaException(4000);
        }
        return null;
    }

    public QuaririaException verify(Context context) {
        return check(context);
    }

    /**
     * The older layer's form: the init check, failing with a VckException.
     */
    public Chain createChain() {
        return new Chain();
    }

    /**
     * next returns the same chain, so however many links are chained, check runs the one init
     * test.
     */
    public static class Chain {
        public Chain next() {
            return this;
        }

        public VckException check(Context context) {
            return ContextCache.getInstance().isInited() ? null : new VckException(1010);
        }
    }
}
