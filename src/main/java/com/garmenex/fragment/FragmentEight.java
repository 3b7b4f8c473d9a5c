/*
 * Shows a fixed two-column grid of three-digit bid numbers for one game type and forwards amounts
 * entered against them to the host activity. onCreateView reads the game arguments, casts the host
 * activity to NotifyPlayBidActivity and then builds the list. The list has twelve entries when
 * type is "Single Pana", ignoring case, and nine for any other value. PlayBidNewAdapter calls back
 * onAmountChanged, which passes each change on through NotifyBids.
 */
package com.garmenex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.adapter.PlayBidNewAdapter;
import com.garmenex.beans.PlayBidNew;
import com.garmenex.controller.ControllerManager;
import com.garmenex.manager.NotifyPlayBidActivity;
import com.garmenex.manager.SpManager;

import java.util.ArrayList;

public class FragmentEight extends Fragment implements PlayBidNewAdapter.AmountChanged {

    /**
     * Filled only by generateBidList; it is recreated in onCreateView, so building the view again
     * does not add duplicate entries.
     */
    public PlayBidNewAdapter adapter;
    public ArrayList<PlayBidNew> list_bid;
    NotifyPlayBidActivity notifyBalance;
    private RecyclerView recycler_playbid;
    private String type_id;
    private String game_type = "";
    private String type, game_id, game_name, session;
    private SpManager spManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_playbid, container, false);


        // The arguments must include "type": generateBidList calls equalsIgnoreCase on it, so a
        // missing type or missing arguments throws a NullPointerException.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");
        }
        list_bid = new ArrayList<>();
        spManager = ControllerManager.getInstance().getSpManager();
        // The host activity must implement NotifyPlayBidActivity, or this cast throws
        // ClassCastException when the view is created.
        notifyBalance = (NotifyPlayBidActivity) getActivity();
        this.recycler_playbid = view.findViewById(R.id.recycler_playbid);
        // Runs after recycler_playbid is looked up, because it sets the layout manager and adapter
        // on that view.
        generateBidList();
        return view;
    }


    /**
     * Both branches add entries in a fixed order and only the bid number is set on each; the grid
     * shows them in that order.
     */
    public void generateBidList() {
        if (type.equalsIgnoreCase("Single Pana")) {
            PlayBidNew playBidNew = new PlayBidNew();
            playBidNew.setBidNo("125");
            PlayBidNew playBidNew1 = new PlayBidNew();
            playBidNew1.setBidNo("134");
            PlayBidNew playBidNew2 = new PlayBidNew();
            playBidNew2.setBidNo("170");
            PlayBidNew playBidNew3 = new PlayBidNew();
            playBidNew3.setBidNo("189");
            PlayBidNew playBidNew4 = new PlayBidNew();
            playBidNew4.setBidNo("260");
            PlayBidNew playBidNew5 = new PlayBidNew();
            playBidNew5.setBidNo("279");
            PlayBidNew playBidNew6 = new PlayBidNew();
            playBidNew6.setBidNo("350");
            PlayBidNew playBidNew7 = new PlayBidNew();
            playBidNew7.setBidNo("369");
            PlayBidNew playBidNew8 = new PlayBidNew();
            playBidNew8.setBidNo("378");
            PlayBidNew playBidNew9 = new PlayBidNew();
            playBidNew9.setBidNo("459");
            PlayBidNew playBidNew10 = new PlayBidNew();
            playBidNew10.setBidNo("468");
            PlayBidNew playBidNew11 = new PlayBidNew();
            playBidNew11.setBidNo("567");

            list_bid.add(playBidNew);
            list_bid.add(playBidNew1);
            list_bid.add(playBidNew2);
            list_bid.add(playBidNew3);
            list_bid.add(playBidNew4);
            list_bid.add(playBidNew5);
            list_bid.add(playBidNew6);
            list_bid.add(playBidNew7);
            list_bid.add(playBidNew8);
            list_bid.add(playBidNew9);
            list_bid.add(playBidNew10);
            list_bid.add(playBidNew11);


            // The fragment passes itself as the AmountChanged listener, so amount edits in the
            // adapter come back to onAmountChanged.
            adapter = new PlayBidNewAdapter(getActivity(), list_bid, this);

            // With two columns, the twelve entries fill six rows; in the other branch, nine
            // entries leave one cell alone in the fifth row.
            this.recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            this.recycler_playbid.setAdapter(adapter);
        } else {
            PlayBidNew playBidNew = new PlayBidNew();
            playBidNew.setBidNo("116");
            PlayBidNew playBidNew1 = new PlayBidNew();
            playBidNew1.setBidNo("224");
            PlayBidNew playBidNew2 = new PlayBidNew();
            playBidNew2.setBidNo("233");
            PlayBidNew playBidNew3 = new PlayBidNew();
            playBidNew3.setBidNo("288");
            PlayBidNew playBidNew4 = new PlayBidNew();
            playBidNew4.setBidNo("440");
            PlayBidNew playBidNew5 = new PlayBidNew();
            playBidNew5.setBidNo("477");
            PlayBidNew playBidNew6 = new PlayBidNew();
            playBidNew6.setBidNo("558");
            PlayBidNew playBidNew7 = new PlayBidNew();
            playBidNew7.setBidNo("800");
            PlayBidNew playBidNew8 = new PlayBidNew();
            playBidNew8.setBidNo("990");

            list_bid.add(playBidNew);
            list_bid.add(playBidNew1);
            list_bid.add(playBidNew2);
            list_bid.add(playBidNew3);
            list_bid.add(playBidNew4);
            list_bid.add(playBidNew5);
            list_bid.add(playBidNew6);
            list_bid.add(playBidNew7);
            list_bid.add(playBidNew8);


            adapter = new PlayBidNewAdapter(getActivity(), list_bid, this);

            this.recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            this.recycler_playbid.setAdapter(adapter);
        }
    }

    @Override
    public void onAmountChanged(String BidNo, String amount) {
        // NotifyBids takes the amount first and the bid number second, the reverse of this
        // method's parameters.
        notifyBalance.NotifyBids(amount, BidNo);
    }
}
