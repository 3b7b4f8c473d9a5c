package com.garmenex.manager;

/**
 * Implemented by the bid screen that hosts the bid fragments: amount edits and balance refreshes.
 */
public interface NotifyPlayBidActivity {

    void NotifyBids(String amount, String bidNo);

    void NotifyUpdateBalance();
}
