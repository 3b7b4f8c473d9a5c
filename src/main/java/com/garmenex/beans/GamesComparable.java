/*
 * Sorts Game objects by open end time, largest first, because it compares the second game's value
 * to the first's.
 */
package com.garmenex.beans;

import java.util.Comparator;

public class GamesComparable implements Comparator<Game> {
    @Override
    public int compare(Game a, Game b) {
        return b.getOpen_end_time().compareTo(a.getOpen_end_time());
    }
}
