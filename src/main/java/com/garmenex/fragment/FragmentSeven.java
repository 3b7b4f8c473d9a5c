/*
 * Shows a two-column grid of fixed bid numbers and passes amounts entered against them up to the
 * host activity. onCreateView reads the arguments, creates an empty list, takes the host as a
 * NotifyPlayBidActivity, finds the RecyclerView and then calls generateBidList. generateBidList
 * fills the list with twelve entries when type is Single Pana and nine otherwise, then binds a
 * PlayBidNewAdapter with this fragment as its AmountChanged listener. Each amount edit reported by
 * the adapter reaches the activity through onAmountChanged.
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

public class FragmentSeven extends Fragment implements PlayBidNewAdapter.AmountChanged {
    /**
     * Set from the argument Bundle in onCreateView; game_type starts as an empty string, the rest
     * stay null until then or when their key is absent, and type must end up non-null because
     * generateBidList calls equalsIgnoreCase on it.
     */
    private String type_id, type,game_name,game_id,game_type = "",session;
    private RecyclerView recycler_playbid;
    public PlayBidNewAdapter adapter;
    /**
     * Replaced by a new empty list on every onCreateView, so recreating the view does not stack a
     * second copy of the bid entries onto the old ones.
     */
    public ArrayList<PlayBidNew> list_bid;
    private SpManager spManager;
    /**
     * The Android fragment framework needs a public no-argument constructor to recreate the
     * fragment, which is why the values come in through the argument Bundle instead.
     */
    public FragmentSeven() {
        super();
    }

    /**
     * Host activity seen through the NotifyPlayBidActivity interface; it is null until
     * onCreateView assigns it, and onAmountChanged dereferences it.
     */
    NotifyPlayBidActivity notifyBalance;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.layout_playbid, container, false);

        // With no arguments every field from the Bundle stays null, and the later
        // type.equalsIgnoreCase call then throws NullPointerException.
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
        // The cast throws ClassCastException here if the host does not implement
        // NotifyPlayBidActivity; it runs before the adapter is built, so the callback target
        // exists before any row can report an amount.
        notifyBalance = (NotifyPlayBidActivity) getActivity();

        recycler_playbid = view.findViewById(R.id.recycler_playbid);

        // Must follow the list and RecyclerView setup, since generateBidList appends to list_bid
        // and binds recycler_playbid.
        generateBidList();

        return view;
    }

    /**
     * Appends to list_bid without clearing it, so calling it twice on one view adds every bid
     * number again; the type test ignores case, so single pana takes the first branch too, while
     * any other value, an empty string included, falls to the else branch.
     */
    public void generateBidList(){

        if (type.equalsIgnoreCase("Single Pana")){
            PlayBidNew bidNew0 = new PlayBidNew();
            bidNew0.setBidNo("124");

            PlayBidNew bidNew1 = new PlayBidNew();
            bidNew1.setBidNo("160");

            PlayBidNew bidNew2 = new PlayBidNew();
            bidNew2.setBidNo("179");

            PlayBidNew bidNew3 = new PlayBidNew();
            bidNew3.setBidNo("250");

            PlayBidNew bidNew4 = new PlayBidNew();
            bidNew4.setBidNo("269");

            PlayBidNew bidNew5 = new PlayBidNew();
            bidNew5.setBidNo("278");

            PlayBidNew bidNew6 = new PlayBidNew();
            bidNew6.setBidNo("340");

            PlayBidNew bidNew7 = new PlayBidNew();
            bidNew7.setBidNo("359");

            PlayBidNew bidNew8 = new PlayBidNew();
            bidNew8.setBidNo("368");

            PlayBidNew bidNew9 = new PlayBidNew();
            bidNew9.setBidNo("458");

            PlayBidNew bidNew10 = new PlayBidNew();
            bidNew10.setBidNo("467");

            PlayBidNew bidNew11 = new PlayBidNew();
            bidNew11.setBidNo("890");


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

            adapter = new PlayBidNewAdapter(getActivity(),list_bid,FragmentSeven.this);
            // Two columns: the twelve entries give six full rows, while the nine in the else
            // branch give five rows with one cell in the last.
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recycler_playbid.setAdapter(adapter);
        }else {

            // Nine entries are built here instead of twelve whenever type is not Single Pana.
            PlayBidNew bidNew0 = new PlayBidNew();
            bidNew0.setBidNo("115");

            PlayBidNew bidNew1 = new PlayBidNew();
            bidNew1.setBidNo("133");

            PlayBidNew bidNew2 = new PlayBidNew();
            bidNew2.setBidNo("188");

            PlayBidNew bidNew3 = new PlayBidNew();
            bidNew3.setBidNo("223");

            PlayBidNew bidNew4 = new PlayBidNew();
            bidNew4.setBidNo("377");

            PlayBidNew bidNew5 = new PlayBidNew();
            bidNew5.setBidNo("449");

            PlayBidNew bidNew6 = new PlayBidNew();
            bidNew6.setBidNo("557");

            PlayBidNew bidNew7 = new PlayBidNew();
            bidNew7.setBidNo("566");

            PlayBidNew bidNew8 = new PlayBidNew();
            bidNew8.setBidNo("700");


            list_bid.add(bidNew0);
            list_bid.add(bidNew1);
            list_bid.add(bidNew2);
            list_bid.add(bidNew3);
            list_bid.add(bidNew4);
            list_bid.add(bidNew5);
            list_bid.add(bidNew6);
            list_bid.add(bidNew7);
            list_bid.add(bidNew8);

            adapter = new PlayBidNewAdapter(getActivity(),list_bid,FragmentSeven.this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recycler_playbid.setAdapter(adapter);
        }
    }

    /**
     * The adapter supplies the bid number first and the amount second; the call below passes them
     * the other way round, amount first, then bid number.
     */
    @Override
    public void onAmountChanged(String Bidno, String amt) {
        notifyBalance.NotifyBids(amt,Bidno);
    }
}
