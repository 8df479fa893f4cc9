/*
 * Lists a valet parking session's steps as ascending int constants, from initial through searching
 * and active to terminal. AvpCompleteHandler compares the session step against the active,
 * complete and complete-to-standby values.
 */
package com.quariria.key.park.internal.avp.state;

/**
 * The steps of a valet parking session, in order: a step's value tells which calls it allows.
 */
public class AvpInternalState {
    public static final int AVP_STATE_INITIAL = 0;
    public static final int AVP_STATE_STARTING = 1;
    public static final int AVP_STARTING_CANCEL = 2;
    public static final int AVP_STATE_SELF_CHECKING = 3;
    public static final int AVP_STATE_START_SUCCEED = 4;
    public static final int AVP_STATE_PATH_QUERY_SUCCEED = 5;
    public static final int AVP_STATE_PATH_SELECTED = 6;
    public static final int AVP_STATE_SEARCHING = 7;
    public static final int AVP_STATE_CHECK_SUCCEED = 8;
    public static final int AVP_STATE_ACTIVE = 9;
    public static final int AVP_STATE_COMPLETE = 10;
    /**
     * This is the step after the car stands by at its space; from here AvpCompleteHandler ends
     * parking once the power status reads 0.
     */
    public static final int AVP_STATE_COMPLETE_TO_STANDBY = 11;
    public static final int AVP_STATE_PARKING_END = 12;
    public static final int AVP_TERMINAL = 13;
}
