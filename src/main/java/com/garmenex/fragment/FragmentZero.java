/*
 * Builds a fixed list of three-digit bid numbers and shows them in a two-column grid, so the user
 * can enter an amount for each one. onCreateView reads the launch arguments, takes the host
 * activity as the listener for balance updates and calls generateBidList. The "type" argument
 * picks one of two hard-coded sets. PlayBidNewAdapter reports each amount edit back through
 * onAmountChanged, which hands it on to the host activity.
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

public class FragmentZero extends Fragment implements PlayBidNewAdapter.AmountChanged{

    private RecyclerView recycler_playbid;
    public PlayBidNewAdapter adapter;
    public ArrayList<PlayBidNew> list_bid;
    /**
     * Of these, generateBidList reads only type, which decides which set of bid numbers is built.
     */
    private String type_id,type,game_id,game_name,session;
    private SpManager spManager;
    private String game_type = "";
    /**
     * This is the host activity, cast in onCreateView; it receives every amount change the adapter
     * reports.
     */
    NotifyPlayBidActivity notifyBalance;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.layout_playbid,container,false);

        // Without arguments, type stays null and the equalsIgnoreCase call in generateBidList
        // throws, so whoever creates this fragment must pass a "type" string.
        if(getArguments()!=null)
        {
            Bundle b=getArguments();
            type_id=b.getString("type_id");
            type=b.getString("type");
            game_id=b.getString("game_id");
            game_name=b.getString("game_name");
            session=b.getString("session");
        }

        // A new list is made each time the view is created, because generateBidList only appends
        // to list_bid; reusing the old list would show each number twice after the view is
        // recreated.
        list_bid=new ArrayList<>();
        spManager= ControllerManager.getInstance().getSpManager();

        // The cast throws ClassCastException unless the host activity implements
        // NotifyPlayBidActivity.
        notifyBalance=(NotifyPlayBidActivity)getActivity();
        recycler_playbid=view.findViewById(R.id.recycler_playbid);

        generateBidList();

        return view;
    }



    /**
     * Fills list_bid with either twelve or nine PlayBidNew entries, holding only their bid
     * numbers, then sets a new adapter and a two-column GridLayoutManager on the RecyclerView. It
     * must run after recycler_playbid has been found in the inflated view.
     */
    public void generateBidList(){

        // The match ignores case, so "single pana" also takes this branch; every other value,
        // including an empty string, gets the nine-number set.
        if(type.equalsIgnoreCase("Single Pana"))
        {
            PlayBidNew bid1 = new PlayBidNew();
            bid1.setBidNo("127");

            PlayBidNew bid2 = new PlayBidNew();
            bid2.setBidNo("136");

            PlayBidNew bid3 = new PlayBidNew();
            bid3.setBidNo("145");

            PlayBidNew bid4 = new PlayBidNew();
            bid4.setBidNo("190");

            PlayBidNew bid5 = new PlayBidNew();
            bid5.setBidNo("235");

            PlayBidNew bid6 = new PlayBidNew();
            bid6.setBidNo("280");

            PlayBidNew bid7 = new PlayBidNew();
            bid7.setBidNo("370");

            PlayBidNew bid8 = new PlayBidNew();
            bid8.setBidNo("389");

            PlayBidNew bid9 = new PlayBidNew();
            bid9.setBidNo("460");

            PlayBidNew bid10 = new PlayBidNew();
            bid10.setBidNo("479");

            PlayBidNew bid11 = new PlayBidNew();
            bid11.setBidNo("569");

            PlayBidNew bid12 = new PlayBidNew();
            bid12.setBidNo("578");




            list_bid.add(bid1);
            list_bid.add(bid2);
            list_bid.add(bid3);
            list_bid.add(bid4);
            list_bid.add(bid5);
            list_bid.add(bid6);
            list_bid.add(bid7);
            list_bid.add(bid8);
            list_bid.add(bid9);
            list_bid.add(bid10);
            list_bid.add(bid11);
            list_bid.add(bid12);



            // The fragment itself is passed as the adapter's AmountChanged callback; with two
            // columns the twelve entries fill six full rows.
            adapter = new PlayBidNewAdapter(getActivity(),list_bid,this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recycler_playbid.setAdapter(adapter);

        }
        else
        {
            PlayBidNew bid1 = new PlayBidNew();
            bid1.setBidNo("334");

            PlayBidNew bid2 = new PlayBidNew();
            bid2.setBidNo("488");

            PlayBidNew bid3 = new PlayBidNew();
            bid3.setBidNo("244");

            PlayBidNew bid4 = new PlayBidNew();
            bid4.setBidNo("299");

            PlayBidNew bid5 = new PlayBidNew();
            bid5.setBidNo("226");

            PlayBidNew bid6 = new PlayBidNew();
            bid6.setBidNo("677");

            PlayBidNew bid7 = new PlayBidNew();
            bid7.setBidNo("118");

            PlayBidNew bid8 = new PlayBidNew();
            bid8.setBidNo("668");

            PlayBidNew bid9 = new PlayBidNew();
            bid9.setBidNo("550");


            // Entries are added in a different order from their creation, so the grid reads 118,
            // 226 / 244, 299 / 334, 488 / 668, 677 / 550, with the ninth entry alone in the fifth
            // row.
            list_bid.add(bid7);
            list_bid.add(bid5);
            list_bid.add(bid3);
            list_bid.add(bid4);
            list_bid.add(bid1);
            list_bid.add(bid2);
            list_bid.add(bid8);
            list_bid.add(bid6);
            list_bid.add(bid9);





            adapter = new PlayBidNewAdapter(getActivity(),list_bid,this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recycler_playbid.setAdapter(adapter);

        }

    }

    /**
     * Relays the edit to the activity; NotifyBids takes the amount first and the bid number
     * second, the reverse of this method's parameters.
     */
    @Override
    public void onAmountChanged(String BidNo, String amount) {

        notifyBalance.NotifyBids(amount,BidNo);

    }

}
