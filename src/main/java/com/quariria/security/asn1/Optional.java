/*
 * Minimal optional holder used by the ASN.1 decoding: an instance either wraps one non-null value
 * or is the shared empty instance. of rejects null, ofNullable maps null to empty, and get throws
 * NoSuchElementException when nothing is held. Equality and hash code follow the wrapped value,
 * and all empty instances are equal.
 */
package com.quariria.security.asn1;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class Optional<T> {

    // Shared empty instance.
    private static final Optional<?> EMPTY = new Optional<>();

    // The value, or null when no value is present.
    private final T value;

    private Optional() {
        this.value = null;
    }

    public static <T> Optional<T> empty() {
        // The cast is sound because EMPTY holds no value of any type.
        @SuppressWarnings("unchecked")
        Optional<T> t = (Optional<T>) EMPTY;
        return t;
    }

    private Optional(T value) {
        this.value = Objects.requireNonNull(value);
    }

    // Throws NullPointerException if value is null.
    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public final T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public final boolean isPresent() {
        return value != null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Optional)) {
            return false;
        }

        Optional<?> other = (Optional<?>) obj;
        // Uses the value's own equals, so wrappers of two distinct byte arrays with equal contents
        // are not equal.
        return Objects.equals(value, other.value);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public final String toString() {
        return (value != null)
                ? String.format("Optional[%s]", value)
                : "Optional.empty";
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? Optional.<T>empty() : Optional.of(value);
    }
}
