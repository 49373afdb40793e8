/*
 * Immutable value built either from wire text by parse or from numbers by the constructor, and
 * turned back into wire text by toString. The milliseconds and the offset are both kept as
 * strings. The constructor stores an empty offset for null, so equals, hashCode and toString never
 * see a null field.
 */
package com.torlanix.data.model.gson;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A date as the API sends it: milliseconds since the epoch (UTC) plus the server's zone offset.
 * On the wire it is the .NET JSON date string "/Date(1514736000000+0800)/"; the offset part
 * ("+hhmm" or "-hhmm") may be missing, and a plain number of milliseconds is accepted as well.
 * getTime() gives the milliseconds as text, getTimezone() the offset text (e.g. "+0800", empty when
 * the server sent none), which callers append to "GMT" to get the zone.
 */
public class TorlanixDate implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Group 1 takes an optional minus and the digits, and group 2 the optional sign with four
     * offset digits. The anchors require the whole string to match: "/Date(1514736000000+0800)/"
     * gives 1514736000000 and "+0800".
     */
    private static final Pattern DOT_NET_DATE = Pattern.compile("^/Date\\((-?\\d+)([+-]\\d{4})?\\)/$");

    private final String time;
    private final String timezone;

    public TorlanixDate(long timeMillis, String timezone) {
        this.time = String.valueOf(timeMillis);
        this.timezone = timezone != null ? timezone : "";
    }

    /**
     * Parses "/Date(ms+hhmm)/", "/Date(ms)/" or a bare number of milliseconds; returns null for
     * anything else.
     */
    public static TorlanixDate parse(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        Matcher matcher = DOT_NET_DATE.matcher(value);
        if (matcher.matches()) {
            // The pattern does not bound the digit count, so Long.parseLong throws
            // NumberFormatException when the digits overflow a long.
            return new TorlanixDate(Long.parseLong(matcher.group(1)), matcher.group(2));
        }
        // Bare digits surrounded by spaces are accepted too, since the value was trimmed; the
        // offset is then empty.
        if (value.matches("-?\\d+")) {
            return new TorlanixDate(Long.parseLong(value), null);
        }
        return null;
    }

    /** Milliseconds since the epoch, as text. */
    public String getTime() {
        return time;
    }

    public long getTimeLong() {
        // time only ever comes from String.valueOf of a long, so this parse cannot fail.
        return Long.parseLong(time);
    }

    /** The zone offset as "+hhmm"/"-hhmm", or an empty string. */
    public String getTimezone() {
        return timezone;
    }

    /** The wire form, "/Date(ms+hhmm)/". */
    @Override
    public String toString() {
        // A date parsed from bare digits has an empty offset, so it prints as "/Date(ms)/" and not
        // as the bare number.
        return "/Date(" + time + timezone + ")/";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TorlanixDate)) {
            return false;
        }
        TorlanixDate other = (TorlanixDate) o;
        // The comparison is on text, so two values for the same instant with different offsets,
        // such as "+0800" and an empty one, are not equal.
        return time.equals(other.time) && timezone.equals(other.timezone);
    }

    @Override
    public int hashCode() {
        return 31 * time.hashCode() + timezone.hashCode();
    }
}
