/*
 * Hands out left, center and right seats in the order positions are first asked about, and caches
 * each answer per position until clear().
 */
package com.torlanix.shophome.theme;

import android.util.SparseArray;

class ThreeSeatTracker {
    enum ThreeSeat {
        ThreeLeft(0),
        ThreeCenter(1),
        ThreeRight(2),
        ThreeNoSeat(-99);

        int code;

        ThreeSeat(int code) {
            this.code = code;
        }

        public static ThreeSeat fromCode(int code) {
            switch (code) {
                case 0: return ThreeSeat.ThreeLeft;
                case 1: return ThreeSeat.ThreeCenter;
                case 2: return ThreeSeat.ThreeRight;
                default: return ThreeSeat.ThreeNoSeat;
            }
        }

        public int getCode() {
            return code;
        }
    }

    private SparseArray<ThreeSeat> seatByPosition;

    public ThreeSeatTracker() {
        seatByPosition = new SparseArray<>();
    }

    public ThreeSeat getSeat(int position) {
        // A new position's seat is the count of positions already stored mod 3, not anything from
        // its own value. Asking for 7, 3, 10, 4 gives Left, Center, Right, Left, and asking again
        // for 3 still gives Center.
        ThreeSeat seat = seatByPosition.get(position, ThreeSeat.ThreeNoSeat);
        if (ThreeSeat.ThreeNoSeat == seat) {
            seat = ThreeSeat.fromCode(nextSeatIndex());
            seatByPosition.put(position, seat);
        }
        return seat;
    }

    private int nextSeatIndex() {
        return seatByPosition.size() % 3;
    }

    public void clear() {
        seatByPosition.clear();
    }
}
