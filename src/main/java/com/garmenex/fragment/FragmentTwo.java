/*
 * Presents a two-column grid of fixed bid numbers and sends the amounts entered for them on to the
 * host activity. onCreateView takes the arguments, fetches the SpManager, creates an empty list,
 * casts the host to NotifyPlayBidActivity, locates the RecyclerView and then calls
 * generateBidList. That method fills the list with twelve entries when type matches Single Pana
 * and nine otherwise, and binds a PlayBidNewAdapter with this fragment as its AmountChanged
 * listener. Amount edits come back from the adapter through onAmountChanged and go on to the
 * activity.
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

public class FragmentTwo extends Fragment implements PlayBidNewAdapter.AmountChanged {


    /**
     * Taken from the argument Bundle in onCreateView; game_type starts as an empty string, the
     * others remain null until then or if their key is missing, and type must be non-null because
     * generateBidList calls equalsIgnoreCase on it.
     */
    private String type_id, type,game_name,game_id,game_type = "",session;
    private RecyclerView recycler_playbid;
    public PlayBidNewAdapter adapter;
    /**
     * Replaced with a new empty list each time onCreateView runs, so a recreated view does not
     * gather a duplicate set of bid entries.
     */
    public ArrayList<PlayBidNew> list_bid;
    private SpManager spManager;

    /**
     * The Android framework recreates fragments through this public no-argument constructor, so
     * inputs arrive via the argument Bundle instead.
     */
    public FragmentTwo() {
        super();
    }

    /**
     * The host activity behind the NotifyPlayBidActivity interface; null until onCreateView sets
     * it, and onAmountChanged calls through it.
     */
    NotifyPlayBidActivity notifyBalance;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container on its own.
        final View view = inflater.inflate(R.layout.layout_playbid, container, false);

        // When no arguments exist all fields from the Bundle stay null, and the
        // type.equalsIgnoreCase call in generateBidList throws NullPointerException.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");
        }

        // Initialization
        spManager = ControllerManager.getInstance().getSpManager();
        list_bid = new ArrayList<>();

        // The cast throws ClassCastException here if the host does not implement
        // NotifyPlayBidActivity; set before the adapter is made, it is available before any row
        // can report an amount.
        notifyBalance = (NotifyPlayBidActivity) getActivity();

        recycler_playbid = view.findViewById(R.id.recycler_playbid);

        // Must run after list_bid and recycler_playbid are assigned, because generateBidList fills
        // the list and binds the RecyclerView.
        generateBidList();

        return view;
    }

    /**
     * Appends to list_bid without clearing, so calling it a second time on the same view repeats
     * every bid number; the type check ignores case, so single pana also goes to the first branch,
     * while any other value, an empty string included, goes to the else branch.
     */
    public void generateBidList() {

        if (type.equalsIgnoreCase("Single Pana")) {
            PlayBidNew bidNew0 = new PlayBidNew();
            bidNew0.setBidNo("129");

            PlayBidNew bidNew1 = new PlayBidNew();
            bidNew1.setBidNo("138");

            PlayBidNew bidNew2 = new PlayBidNew();
            bidNew2.setBidNo("147");

            PlayBidNew bidNew3 = new PlayBidNew();
            bidNew3.setBidNo("156");

            PlayBidNew bidNew4 = new PlayBidNew();
            bidNew4.setBidNo("237");

            PlayBidNew bidNew5 = new PlayBidNew();
            bidNew5.setBidNo("246");

            PlayBidNew bidNew6 = new PlayBidNew();
            bidNew6.setBidNo("345");

            PlayBidNew bidNew7 = new PlayBidNew();
            bidNew7.setBidNo("390");

            PlayBidNew bidNew8 = new PlayBidNew();
            bidNew8.setBidNo("480");

            PlayBidNew bidNew9 = new PlayBidNew();
            bidNew9.setBidNo("570");

            PlayBidNew bidNew10 = new PlayBidNew();
            bidNew10.setBidNo("589");

            PlayBidNew bidNew11 = new PlayBidNew();
            bidNew11.setBidNo("679");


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

            adapter = new PlayBidNewAdapter(getActivity(), list_bid, FragmentTwo.this);
            // Two columns: the twelve entries produce six full rows, and the nine of the else
            // branch produce five rows with a lone cell in the last.
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);
        } else {

            // Nine entries are built here rather than twelve whenever type is not Single Pana.
            PlayBidNew bidNew0 = new PlayBidNew();
            bidNew0.setBidNo("110");

            PlayBidNew bidNew1 = new PlayBidNew();
            bidNew1.setBidNo("200");

            PlayBidNew bidNew2 = new PlayBidNew();
            bidNew2.setBidNo("228");

            PlayBidNew bidNew3 = new PlayBidNew();
            bidNew3.setBidNo("255");

            PlayBidNew bidNew4 = new PlayBidNew();
            bidNew4.setBidNo("336");

            PlayBidNew bidNew5 = new PlayBidNew();
            bidNew5.setBidNo("499");

            PlayBidNew bidNew6 = new PlayBidNew();
            bidNew6.setBidNo("660");

            PlayBidNew bidNew7 = new PlayBidNew();
            bidNew7.setBidNo("688");

            PlayBidNew bidNew8 = new PlayBidNew();
            bidNew8.setBidNo("778");


            list_bid.add(bidNew0);
            list_bid.add(bidNew1);
            list_bid.add(bidNew2);
            list_bid.add(bidNew3);
            list_bid.add(bidNew4);
            list_bid.add(bidNew5);
            list_bid.add(bidNew6);
            list_bid.add(bidNew7);
            list_bid.add(bidNew8);

            adapter = new PlayBidNewAdapter(getActivity(), list_bid, FragmentTwo.this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);
        }
    }





    /**
     * The adapter gives the bid number first and the amount second; the call below passes them
     * reversed, the amount first and then the bid number.
     */
    @Override
    public void onAmountChanged(String Bidno, String amt) {
        notifyBalance.NotifyBids(amt,Bidno);
    }
}
