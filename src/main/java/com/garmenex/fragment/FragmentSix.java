/*
 * Displays a two-column grid of fixed bid numbers and relays the amounts entered for them to the
 * host activity. onCreateView unpacks the arguments, makes an empty list, casts the host to
 * NotifyPlayBidActivity, looks up the RecyclerView and finally calls generateBidList. That method
 * adds twelve entries when type matches Single Pana and nine otherwise, then attaches a
 * PlayBidNewAdapter that holds this fragment as its AmountChanged listener. onAmountChanged
 * forwards every amount the adapter reports to the activity.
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

public class FragmentSix extends Fragment implements PlayBidNewAdapter.AmountChanged {
    /**
     * Assigned from the argument Bundle in onCreateView; game_type begins as an empty string, the
     * others are null until then or if their key is missing, and type has to be non-null since
     * generateBidList calls equalsIgnoreCase on it.
     */
    private String type_id, type,game_name,game_id,game_type = "",session;
    private RecyclerView recycler_playbid;
    public PlayBidNewAdapter adapter;
    /**
     * A fresh empty list is made on every onCreateView, so rebuilding the view does not add the
     * bid entries a second time to the previous list.
     */
    public ArrayList<PlayBidNew> list_bid;
    private SpManager spManager;
    /**
     * Android recreates fragments through a public no-argument constructor, so values are handed
     * over in the argument Bundle rather than here.
     */
    public FragmentSix() {
        super();
    }

    /**
     * Host activity typed as NotifyPlayBidActivity; null until onCreateView sets it, and
     * onAmountChanged calls through it.
     */
    NotifyPlayBidActivity notifyBalance;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false since the fragment manager attaches the returned view to the
        // container.
        final View view = inflater.inflate(R.layout.layout_playbid, container, false);

        // Without arguments all fields from the Bundle remain null, and type.equalsIgnoreCase in
        // generateBidList then throws NullPointerException.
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
        // Throws ClassCastException at this point if the host does not implement
        // NotifyPlayBidActivity; being set before the adapter exists, it is ready before any row
        // can report an amount.
        notifyBalance = (NotifyPlayBidActivity) getActivity();

        recycler_playbid = view.findViewById(R.id.recycler_playbid);

        // Has to come after list_bid and recycler_playbid are ready, because generateBidList adds
        // to the one and binds the other.
        generateBidList();

        return view;
    }

    /**
     * Adds to list_bid without clearing it, so a second call on the same view repeats every bid
     * number; the type comparison ignores case, so single pana also selects the first branch, and
     * any other value, an empty string included, goes to the else branch.
     */
    public void generateBidList() {

        if (type.equalsIgnoreCase("Single Pana")) {
            PlayBidNew bidNew0 = new PlayBidNew();
            bidNew0.setBidNo("123");

            PlayBidNew bidNew1 = new PlayBidNew();
            bidNew1.setBidNo("150");

            PlayBidNew bidNew2 = new PlayBidNew();
            bidNew2.setBidNo("169");

            PlayBidNew bidNew3 = new PlayBidNew();
            bidNew3.setBidNo("178");

            PlayBidNew bidNew4 = new PlayBidNew();
            bidNew4.setBidNo("240");

            PlayBidNew bidNew5 = new PlayBidNew();
            bidNew5.setBidNo("259");

            PlayBidNew bidNew6 = new PlayBidNew();
            bidNew6.setBidNo("268");

            PlayBidNew bidNew7 = new PlayBidNew();
            bidNew7.setBidNo("349");

            PlayBidNew bidNew8 = new PlayBidNew();
            bidNew8.setBidNo("358");

            PlayBidNew bidNew9 = new PlayBidNew();
            bidNew9.setBidNo("367");

            PlayBidNew bidNew10 = new PlayBidNew();
            bidNew10.setBidNo("457");

            PlayBidNew bidNew11 = new PlayBidNew();
            bidNew11.setBidNo("790");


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

            adapter = new PlayBidNewAdapter(getActivity(),list_bid,FragmentSix.this);
            // Two columns: twelve entries make six full rows, while the else branch's nine make
            // five rows with a single cell in the last.
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recycler_playbid.setAdapter(adapter);
        }else {

            // Nine entries are created here instead of twelve when type is anything other than
            // Single Pana.
            PlayBidNew bidNew0 = new PlayBidNew();
            bidNew0.setBidNo("114");

            PlayBidNew bidNew1 = new PlayBidNew();
            bidNew1.setBidNo("277");

            PlayBidNew bidNew2 = new PlayBidNew();
            bidNew2.setBidNo("330");

            PlayBidNew bidNew3 = new PlayBidNew();
            bidNew3.setBidNo("448");

            PlayBidNew bidNew4 = new PlayBidNew();
            bidNew4.setBidNo("466");

            PlayBidNew bidNew5 = new PlayBidNew();
            bidNew5.setBidNo("556");

            PlayBidNew bidNew6 = new PlayBidNew();
            bidNew6.setBidNo("600");

            PlayBidNew bidNew7 = new PlayBidNew();
            bidNew7.setBidNo("880");

            PlayBidNew bidNew8 = new PlayBidNew();
            bidNew8.setBidNo("899");


            list_bid.add(bidNew0);
            list_bid.add(bidNew1);
            list_bid.add(bidNew2);
            list_bid.add(bidNew3);
            list_bid.add(bidNew4);
            list_bid.add(bidNew5);
            list_bid.add(bidNew6);
            list_bid.add(bidNew7);
            list_bid.add(bidNew8);

            adapter = new PlayBidNewAdapter(getActivity(),list_bid,FragmentSix.this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recycler_playbid.setAdapter(adapter);
        }
    }

    /**
     * The adapter hands over the bid number first and the amount second; the call below reverses
     * them, passing the amount first, then the bid number.
     */
    @Override
    public void onAmountChanged(String Bidno, String amt) {
        notifyBalance.NotifyBids(amt,Bidno);
    }
}
