/*
 * Lays out a two-column grid of fixed bid numbers and hands the amounts typed against them to the
 * host activity. onCreateView reads the arguments, starts an empty list, casts the host to
 * NotifyPlayBidActivity, finds the RecyclerView and then calls generateBidList. generateBidList
 * puts twelve entries in the list when type is Single Pana and nine otherwise, and binds a
 * PlayBidNewAdapter that takes this fragment as its AmountChanged listener. The adapter reports
 * each amount change back through onAmountChanged, which passes it on to the activity.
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

public class FragmentThree extends Fragment implements PlayBidNewAdapter.AmountChanged {
    /**
     * Read from the argument Bundle in onCreateView; game_type starts as an empty string, the
     * others are null until then or whenever their key is absent, and type must not be null
     * because generateBidList calls equalsIgnoreCase on it.
     */
    private String type_id, type,game_name,game_id,game_type = "",session;
    private RecyclerView recycler_playbid;
    public PlayBidNewAdapter adapter;
    /**
     * Recreated empty on each onCreateView, so a rebuilt view starts from a clean list instead of
     * gaining a second set of the bid entries.
     */
    public ArrayList<PlayBidNew> list_bid;
    private SpManager spManager;
    /**
     * A public no-argument constructor is needed for the Android framework to recreate the
     * fragment, so its values travel in the argument Bundle.
     */
    public FragmentThree() {
        super();
    }

    /**
     * The host activity as a NotifyPlayBidActivity; stays null until onCreateView assigns it, and
     * onAmountChanged dereferences it.
     */
    NotifyPlayBidActivity notifyBalance;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager itself puts the returned view into
        // the container.
        final View view = inflater.inflate(R.layout.layout_playbid, container, false);

        // If no arguments were set, every field from the Bundle stays null and
        // type.equalsIgnoreCase in generateBidList throws NullPointerException.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");
        }

        // Initialization
        list_bid = new ArrayList<>();
        spManager = ControllerManager.getInstance().getSpManager();
        // The cast fails with ClassCastException here if the host lacks NotifyPlayBidActivity;
        // because it runs before the adapter is created, the callback target is in place before
        // any row can report an amount.
        notifyBalance = (NotifyPlayBidActivity) getActivity();

        recycler_playbid = view.findViewById(R.id.recycler_playbid);

        // Needs list_bid and recycler_playbid set first, since generateBidList appends to the list
        // and binds the RecyclerView.
        generateBidList();

        return view;
    }

    /**
     * Appends to list_bid and never clears it, so a repeated call on the same view duplicates
     * every bid number; the type test ignores case, so single pana also takes the first branch,
     * and every other value, an empty string included, takes the else branch.
     */
    public void generateBidList() {

        if (type.equalsIgnoreCase("Single Pana")) {
            PlayBidNew bidNew0 = new PlayBidNew();
            bidNew0.setBidNo("120");

            PlayBidNew bidNew1 = new PlayBidNew();
            bidNew1.setBidNo("139");

            PlayBidNew bidNew2 = new PlayBidNew();
            bidNew2.setBidNo("148");

            PlayBidNew bidNew3 = new PlayBidNew();
            bidNew3.setBidNo("157");

            PlayBidNew bidNew4 = new PlayBidNew();
            bidNew4.setBidNo("238");

            PlayBidNew bidNew5 = new PlayBidNew();
            bidNew5.setBidNo("247");

            PlayBidNew bidNew6 = new PlayBidNew();
            bidNew6.setBidNo("256");

            PlayBidNew bidNew7 = new PlayBidNew();
            bidNew7.setBidNo("346");

            PlayBidNew bidNew8 = new PlayBidNew();
            bidNew8.setBidNo("490");

            PlayBidNew bidNew9 = new PlayBidNew();
            bidNew9.setBidNo("580");

            PlayBidNew bidNew10 = new PlayBidNew();
            bidNew10.setBidNo("670");

            PlayBidNew bidNew11 = new PlayBidNew();
            bidNew11.setBidNo("689");


            list_bid.add(bidNew0);
            list_bid.add(bidNew1);
            list_bid.add(bidNew2);
            list_bid.add(bidNew3);
            list_bid.add(bidNew4);
            list_bid.add(bidNew5);
            list_bid.add(bidNew6);
            list_bid.add(bidNew7);
            list_bid.add(bidNew8);
            list_bid.add(bidNew9);
            list_bid.add(bidNew10);
            list_bid.add(bidNew11);

            adapter = new PlayBidNewAdapter(getActivity(),list_bid,FragmentThree.this);
            // Two columns: twelve entries fill six rows exactly, while the nine of the else branch
            // fill five rows, the last holding one cell.
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recycler_playbid.setAdapter(adapter);
        }else {

            // When type is not Single Pana, nine entries are built here in place of twelve.
            PlayBidNew bidNew0 = new PlayBidNew();
            bidNew0.setBidNo("166");

            PlayBidNew bidNew1 = new PlayBidNew();
            bidNew1.setBidNo("229");

            PlayBidNew bidNew2 = new PlayBidNew();
            bidNew2.setBidNo("300");

            PlayBidNew bidNew3 = new PlayBidNew();
            bidNew3.setBidNo("337");

            PlayBidNew bidNew4 = new PlayBidNew();
            bidNew4.setBidNo("355");

            PlayBidNew bidNew5 = new PlayBidNew();
            bidNew5.setBidNo("445");

            PlayBidNew bidNew6 = new PlayBidNew();
            bidNew6.setBidNo("599");

            PlayBidNew bidNew7 = new PlayBidNew();
            bidNew7.setBidNo("779");

            PlayBidNew bidNew8 = new PlayBidNew();
            bidNew8.setBidNo("788");


            list_bid.add(bidNew0);
            list_bid.add(bidNew1);
            list_bid.add(bidNew2);
            list_bid.add(bidNew3);
            list_bid.add(bidNew4);
            list_bid.add(bidNew5);
            list_bid.add(bidNew6);
            list_bid.add(bidNew7);
            list_bid.add(bidNew8);

            adapter = new PlayBidNewAdapter(getActivity(),list_bid,FragmentThree.this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recycler_playbid.setAdapter(adapter);
        }
    }

    /**
     * The adapter passes the bid number first and the amount second; the call below swaps them,
     * handing over the amount first and the bid number second.
     */
    @Override
    public void onAmountChanged(String Bidno, String amt) {
        notifyBalance.NotifyBids(amt,Bidno);
    }



}
