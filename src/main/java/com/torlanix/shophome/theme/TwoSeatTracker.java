package com.torlanix.shophome.theme;

import android.util.SparseArray;

/**
 * Hands out left and right seats in the order positions are first asked about, and caches each per
 * position until clear().
 */
class TwoSeatTracker {

    enum TwoSeat {
        TwoLeft,
        TwoRight,
        TwoNoSeat;

        public static TwoSeat fromIndex(int index) {
            switch (index) {
                case 0: return TwoLeft;
                case 1: return TwoRight;
                default: return TwoNoSeat;
            }
        }
    }

    private SparseArray<TwoSeat> seatByPosition;

    public TwoSeatTracker() {
        seatByPosition = new SparseArray<>();
    }

    public TwoSeat getSeat(int position) {
        TwoSeat seat = seatByPosition.get(position, TwoSeat.TwoNoSeat);
        if (TwoSeat.TwoNoSeat == seat) {
            // The seat is the number of positions already stored mod 2, so the first three new
            // positions asked for get Left, Right, Left whatever their values.
            seat = TwoSeat.fromIndex(nextSeatIndex());
            seatByPosition.put(position, seat);
        }
        return seat;
    }

    private int nextSeatIndex() {
        return seatByPosition.size() % 2;
    }

    public void clear() {
        seatByPosition.clear();
    }
}
