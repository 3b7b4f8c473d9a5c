/*
 * Shows a fixed set of bid numbers in a two-column grid and passes each amount the user enters
 * back to the hosting activity. onCreateView reads the game details from the fragment arguments,
 * creates an empty list and then calls generateBidList. generateBidList picks one of two
 * hard-coded number sets by the type argument and binds it to a PlayBidNewAdapter. The adapter
 * reports edits through onAmountChanged, which relays them to the activity, cast to
 * NotifyPlayBidActivity.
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

public class FragmentFive extends Fragment implements PlayBidNewAdapter.AmountChanged {

    /**
     * Grid that displays list_bid; it is looked up in onCreateView before generateBidList binds
     * the adapter to it.
     */
    private RecyclerView recycler_playbid;
    /**
     * Replaced with a new adapter on each generateBidList call, always wrapping the current
     * list_bid.
     */
    public PlayBidNewAdapter adapter;
    private SpManager spManager;
    /**
     * Recreated empty in every onCreateView, so rebuilding the view does not add a second copy of
     * the numbers.
     */
    public ArrayList<PlayBidNew> list_bid;
    private String type_id;
    /**
     * Chooses the number set in generateBidList; it stays null when the arguments do not carry it.
     */
    private String type;
    private String game_id;
    private String game_name;
    private String session;
    private String game_type = "";
    /**
     * Host activity that receives every amount edit; it is set in onCreateView.
     */
    NotifyPlayBidActivity notifyBalance;

    /**
     * Inflates the grid layout, reads the arguments and fills the grid before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_playbid, container, false);
        // Without arguments every game field stays null, including type, which generateBidList
        // dereferences.
        if (getArguments() != null) {

            Bundle bundle = this.getArguments();

            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");

        }
        // Must exist before generateBidList runs, because that method appends to it.
        list_bid = new ArrayList<>();

        spManager = ControllerManager.getInstance().getSpManager();

        // The host activity has to implement NotifyPlayBidActivity, or this cast throws
        // ClassCastException.
        notifyBalance = (NotifyPlayBidActivity) getActivity();

        recycler_playbid = view.findViewById(R.id.recycler_playbid);


        // Runs only after recycler_playbid is found, since it sets the layout manager and adapter
        // on it.
        generateBidList();

        return view;
    }

    /**
     * Builds one of two fixed lists and attaches it to the grid; only the bid number of each entry
     * is set here.
     */
    public void generateBidList() {

        // Case is ignored, so "SINGLE PANA" also takes this twelve-entry branch; any other
        // non-null value takes the nine-entry branch.
        if (type.equalsIgnoreCase("Single Pana")) {

            PlayBidNew playBidNew1 = new PlayBidNew();
            playBidNew1.setBidNo("140");

            PlayBidNew playBidNew2 = new PlayBidNew();
            playBidNew2.setBidNo("159");

            PlayBidNew playBidNew3 = new PlayBidNew();
            playBidNew3.setBidNo("168");

            PlayBidNew playBidNew4 = new PlayBidNew();
            playBidNew4.setBidNo("230");

            PlayBidNew playBidNew5 = new PlayBidNew();
            playBidNew5.setBidNo("249");

            PlayBidNew playBidNew6 = new PlayBidNew();
            playBidNew6.setBidNo("258");

            PlayBidNew playBidNew7 = new PlayBidNew();
            playBidNew7.setBidNo("267");

            PlayBidNew playBidNew8 = new PlayBidNew();
            playBidNew8.setBidNo("348");

            PlayBidNew playBidNew9 = new PlayBidNew();
            playBidNew9.setBidNo("357");

            PlayBidNew playBidNew10 = new PlayBidNew();
            playBidNew10.setBidNo("456");

            PlayBidNew playBidNew11 = new PlayBidNew();
            playBidNew11.setBidNo("690");

            PlayBidNew playBidNew12 = new PlayBidNew();
            playBidNew12.setBidNo("780");


            // Insertion order is display order: with two columns, 140 and 159 fill the first row.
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
            list_bid.add(playBidNew12);


            // Passing this registers the fragment as the adapter's AmountChanged listener.
            adapter = new PlayBidNewAdapter(getActivity(), list_bid, this);
            // Two columns turn the twelve entries into six full rows.
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);


        } else {

            // Nine entries give five rows in two columns, and the last row holds only 889.
            PlayBidNew playBidNew1 = new PlayBidNew();
            playBidNew1.setBidNo("113");

            PlayBidNew playBidNew2 = new PlayBidNew();
            playBidNew2.setBidNo("122");

            PlayBidNew playBidNew3 = new PlayBidNew();
            playBidNew3.setBidNo("177");

            PlayBidNew playBidNew4 = new PlayBidNew();
            playBidNew4.setBidNo("339");

            PlayBidNew playBidNew5 = new PlayBidNew();
            playBidNew5.setBidNo("366");

            PlayBidNew playBidNew6 = new PlayBidNew();
            playBidNew6.setBidNo("447");

            PlayBidNew playBidNew7 = new PlayBidNew();
            playBidNew7.setBidNo("500");

            PlayBidNew playBidNew8 = new PlayBidNew();
            playBidNew8.setBidNo("799");

            PlayBidNew playBidNew9 = new PlayBidNew();
            playBidNew9.setBidNo("889");


            list_bid.add(playBidNew1);
            list_bid.add(playBidNew2);
            list_bid.add(playBidNew3);

            list_bid.add(playBidNew4);
            list_bid.add(playBidNew5);
            list_bid.add(playBidNew6);

            list_bid.add(playBidNew7);
            list_bid.add(playBidNew8);
            list_bid.add(playBidNew9);



            adapter = new PlayBidNewAdapter(getActivity(), list_bid, this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);

        }
    }

    /**
     * Callback of PlayBidNewAdapter.AmountChanged, the listener handed to the adapter in
     * generateBidList.
     */
    @Override
    public void onAmountChanged(String BidNo, String amount) {

        // The argument order is swapped here: the activity takes the amount first, then the bid
        // number.
        notifyBalance.NotifyBids(amount, BidNo);
    }


}
