package com.quariria.key.park.internal.rpa.parkin.state;

/**
 * 泊入状态机枚举: the steps in progress count up from 0; complete, complete with warnings and
 * stop come after them, so a state's value tells whether it can still be cancelled.
 */
public enum ParkingInState {
    PARK_INIT(0),
    PARK_IN_STATE_RECEIVED(1),
    PARK_IN_ENABLED(2),
    PARK_IN_START_SELF_CHECKING(3),
    PARK_IN_CHECK_SUCCESS(4),
    PARK_IN_GUIDANCE(5),
    PARK_IN_COMPLETE(99),
    PARK_IN_COMPLETE_WITH_WARNING(100),
    PARK_IN_STOP(101);

    private final int value;

    ParkingInState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
