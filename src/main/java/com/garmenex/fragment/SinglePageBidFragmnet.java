/*
 * Shows a grid of bid numbers for one game type, lets the user enter an amount for each number,
 * and sends the entered bids to the server one request per bid. onCreateView reads the game
 * arguments, the cached wallet balance and the views. generateBidList then fills list_bid and
 * attaches an adapter that reports edits through onAmountChanged, which keeps the running total in
 * tv_totalbid. The add button checks the amounts and the total against the balance,
 * AlertBidDetails previews the entries not yet placed, and its play button calls playBids for each
 * of them. The pending counter is shared by playBids and both reply listeners, and the reply that
 * brings it to zero re-enables the button, asks the host activity to refresh the balance and
 * rebuilds the grid.
 */
package com.garmenex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.activity.PlayBidNewActivity;
import com.garmenex.adapter.PlayBidNewAdapter;
import com.garmenex.adapter.PlayBidPreviewAdapter;
import com.garmenex.beans.Bids;
import com.garmenex.beans.PlayBidNew;
import com.garmenex.controller.CommonController;
import com.garmenex.controller.ControllerManager;
import com.garmenex.helper.Alerts;
import com.garmenex.manager.NotifyPlayBidActivity;
import com.garmenex.manager.SpManager;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the adapter's AmountChanged callback, so every amount edited in the grid reaches
 * onAmountChanged.
 */
public class SinglePageBidFragmnet extends Fragment implements PlayBidNewAdapter.AmountChanged {
    /**
     * Sent to the server as the type field of each bid.
     */
    private String type_id;
    /**
     * Display label that generateBidList and playBids match, ignoring case, to pick the number set
     * and the endpoint.
     */
    private String type;
    private String game_id,game_type="",game_name;
    private String session;
    private SpManager spManager;
    NotifyPlayBidActivity notifyBalance;
    private Double walletBalance=0.0;
    private ProgressDialog progress;
    private RecyclerView recycler_playbid;
    private Button btn_addbid;
    private TextView tv_totalbid;
    /**
     * Holds the retry alert built in ErrorListener; AlertBidDetails declares a local dialog with
     * the same name, so the preview never lands here.
     */
    private AlertDialog alertDialog;
    /**
     * Requests sent but not yet answered in the current batch; set to 0 when a batch starts,
     * raised by playBids and lowered by each success or error reply.
     */
    private int pending=0;
    /**
     * One entry per playable number, in grid order; every generateBidList call replaces it with a
     * new list, while the adapter built earlier keeps the old list object.
     */
    ArrayList<PlayBidNew> list_bid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_playbid, container, false);
        // type must be supplied, since generateBidList matches on it before doing anything else.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");
        }
        spManager = ControllerManager.getInstance().getSpManager();
        // The cast needs the host activity to implement NotifyPlayBidActivity; the last successful
        // reply of a batch calls it to refresh the balance.
        notifyBalance =((NotifyPlayBidActivity) getActivity());
        progress=new ProgressDialog(getActivity());
        // An empty stored balance counts as 0; otherwise the string is parsed, so "250.5" gives
        // 250.5.
        walletBalance=spManager.getWalletbalance().isEmpty() ? 0:Double.parseDouble(spManager.getWalletbalance());
        recycler_playbid=view.findViewById(R.id.recycler_playbid);
        CardView card_totalbid=view.findViewById(R.id.card_totalbid);
        card_totalbid.setVisibility(View.VISIBLE);
        btn_addbid=view.findViewById(R.id.btn_addbid);
        tv_totalbid=view.findViewById(R.id.tv_totalbid);
        TextView tv_totalbidfor=view.findViewById(R.id.tv_totalbidfor);
        tv_totalbidfor.setText("TOTAL POINTS");

        btn_addbid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again when the button is pressed, so the check uses the stored balance as
                // it is now and not as it was when the view was made.
                walletBalance=spManager.getWalletbalance().isEmpty() ? 0:Double.parseDouble(spManager.getWalletbalance());
                Double amount=null;
                boolean isBidPlayed=false;
                // Every entry with a non-empty amount is checked against the minimum of 1.
                for (int i=0;i<list_bid.size();i++){
                    if (list_bid.get(i).getBidAmount()!= null){
                        if (!list_bid.get(i).getBidAmount().isEmpty() && Integer.parseInt(list_bid.get(i).getBidAmount())<1){
                            Toast.makeText(getActivity(), "Bid amount should not below 1", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (list_bid.get(i).getBidAmount()!= null && !list_bid.get(i).getBidAmount().isEmpty()){
                            isBidPlayed=true;
                        }
                    }
                }
                if (isBidPlayed){
                    // The total label reads "RS " followed by the sum, so for "RS 150" dropping
                    // two characters leaves " 150", which Double.parseDouble trims and reads as
                    // 150.0.
                    String am=tv_totalbid.getText().toString().substring(2);
                    amount=Double.parseDouble(am);
                }

                if (!isBidPlayed){
                    Toast.makeText(getActivity(), "Play bid for at list one number", Toast.LENGTH_SHORT).show();
                }
                else if (amount>walletBalance){
                    Toast.makeText(getActivity(), "Total Bid Amount is Greater than Wallet Balance", Toast.LENGTH_SHORT).show();
                }
                else {
                    AlertBidDetails();
                }

            }
        });
        // Set before generateBidList, which replaces it at once with a list of its own.
        list_bid=new ArrayList<>();
        generateBidList();
        return view;
    }

    /**
     * Builds a fresh list_bid for the current type and installs a new adapter on a two-column
     * grid; a type that matches none of the four labels leaves an empty list and the previous
     * adapter in place.
     */
    public void generateBidList(){
        list_bid=new ArrayList<>();
        if (type.equalsIgnoreCase("Single Digits")){
            PlayBidNew playBidNew1=new PlayBidNew();
            playBidNew1.setBidNo("0");
            PlayBidNew playBidNew2=new PlayBidNew();
            playBidNew2.setBidNo("1");
            PlayBidNew playBidNew3=new PlayBidNew();
            playBidNew3.setBidNo("2");
            PlayBidNew playBidNew4 =new PlayBidNew();
            playBidNew4.setBidNo("3");
            PlayBidNew playBidNew5=new PlayBidNew();
            playBidNew5.setBidNo("4");
            PlayBidNew playBidNew6=new PlayBidNew();
            playBidNew6.setBidNo("5");
            PlayBidNew playBidNew7=new PlayBidNew();
            playBidNew7.setBidNo("6");
            PlayBidNew playBidNew8 =new PlayBidNew();
            playBidNew8.setBidNo("7");
            PlayBidNew playBidNew9=new PlayBidNew();
            playBidNew9.setBidNo("8");
            PlayBidNew playBidNew10=new PlayBidNew();
            playBidNew10.setBidNo("9");
            // Added in the order 1,6,2,7,3,8,4,9,5,0, so the two-column grid shows the rows 1|6,
            // 2|7, 3|8, 4|9 and 5|0.
            list_bid.add(playBidNew2);
            list_bid.add(playBidNew7);
            list_bid.add(playBidNew3);
            list_bid.add(playBidNew8);
            list_bid.add(playBidNew4);
            list_bid.add(playBidNew9);
            list_bid.add(playBidNew5);
            list_bid.add(playBidNew10);
            list_bid.add(playBidNew6);
            list_bid.add(playBidNew1);


            PlayBidNewAdapter adapter=new PlayBidNewAdapter(getActivity(),list_bid,this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recycler_playbid.setAdapter(adapter);
        }

        else if (type.equalsIgnoreCase("Jodi Digits")){

            // Covers 00 through 99; single-digit values get a leading zero, so 7 becomes "07"
            // while 42 stays "42".
            for (int i=0;i<100;i++){
                PlayBidNew playBidNew1=new PlayBidNew();
                playBidNew1.setBidNo(String.valueOf(i).length()==1 ? "0"+i:String.valueOf(i));
                list_bid.add(playBidNew1);
            }
            PlayBidNewAdapter adapter=new PlayBidNewAdapter(getActivity(),list_bid,this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recycler_playbid.setAdapter(adapter);
        }

        else if (type.equalsIgnoreCase("Triple Pana")){
            PlayBidNew playBidNew1=new PlayBidNew();
            playBidNew1.setBidNo("000");
            PlayBidNew playBidNew8=new PlayBidNew();
            playBidNew8.setBidNo("777");
            PlayBidNew playBidNew5=new PlayBidNew();
            playBidNew5.setBidNo("444");
            PlayBidNew playBidNew2=new PlayBidNew();
            playBidNew2.setBidNo("111");
            PlayBidNew playBidNew9=new PlayBidNew();
            playBidNew9.setBidNo("888");
            PlayBidNew playBidNew6=new PlayBidNew();
            playBidNew6.setBidNo("555");
            PlayBidNew playBidNew3=new PlayBidNew();
            playBidNew3.setBidNo("222");
            PlayBidNew playBidNew10=new PlayBidNew();
            playBidNew10.setBidNo("999");
            PlayBidNew playBidNew7=new PlayBidNew();
            playBidNew7.setBidNo("666");
            PlayBidNew playBidNew4 =new PlayBidNew();
            playBidNew4.setBidNo("333");

            // Same pairing as Single Digits: the rows read 111|666, 222|777, 333|888, 444|999 and
            // 555|000.
            list_bid.add(playBidNew2);
            list_bid.add(playBidNew7);
            list_bid.add(playBidNew3);
            list_bid.add(playBidNew8);
            list_bid.add(playBidNew4);
            list_bid.add(playBidNew9);
            list_bid.add(playBidNew5);
            list_bid.add(playBidNew10);
            list_bid.add(playBidNew6);
            list_bid.add(playBidNew1);

            PlayBidNewAdapter adapter=new PlayBidNewAdapter(getActivity(),list_bid,this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recycler_playbid.setAdapter(adapter);
        }else if (type.equalsIgnoreCase("Red Jodi")){

            PlayBidNew playBidNew1 =new PlayBidNew();
            playBidNew1.setBidNo("00");
            PlayBidNew playBidNew2=new PlayBidNew();
            playBidNew2.setBidNo("05");
            PlayBidNew playBidNew3 =new PlayBidNew();
            playBidNew3.setBidNo("55");
            PlayBidNew playBidNew4 =new PlayBidNew();
            playBidNew4.setBidNo("50");
            PlayBidNew playBidNew5 =new PlayBidNew();
            playBidNew5.setBidNo("11");
            PlayBidNew playBidNew6 =new PlayBidNew();
            playBidNew6.setBidNo("16");
            PlayBidNew playBidNew7 =new PlayBidNew();
            playBidNew7.setBidNo("66");
            PlayBidNew playBidNew8 =new PlayBidNew();
            playBidNew8.setBidNo("61");
            PlayBidNew playBidNew9 =new PlayBidNew();
            playBidNew9.setBidNo("22");
            PlayBidNew playBidNew10 =new PlayBidNew();
            playBidNew10.setBidNo("27");
            PlayBidNew playBidNew11 =new PlayBidNew();
            playBidNew11.setBidNo("77");
            PlayBidNew playBidNew12 =new PlayBidNew();
            playBidNew12.setBidNo("72");
            PlayBidNew playBidNew13 =new PlayBidNew();
            playBidNew13.setBidNo("33");
            PlayBidNew playBidNew14 =new PlayBidNew();
            playBidNew14.setBidNo("38");
            PlayBidNew playBidNew15 =new PlayBidNew();
            playBidNew15.setBidNo("88");
            PlayBidNew playBidNew16 =new PlayBidNew();
            playBidNew16.setBidNo("83");
            PlayBidNew playBidNew17 =new PlayBidNew();
            playBidNew17.setBidNo("44");
            PlayBidNew playBidNew18 =new PlayBidNew();
            playBidNew18.setBidNo("49");
            PlayBidNew playBidNew19 =new PlayBidNew();
            playBidNew19.setBidNo("99");
            PlayBidNew playBidNew20 =new PlayBidNew();
            playBidNew20.setBidNo("94");

            // Twenty fixed numbers added in declaration order, giving the rows 00|05, 55|50, 11|16
            // and so on down to 99|94.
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
            list_bid.add(playBidNew13);
            list_bid.add(playBidNew14);
            list_bid.add(playBidNew15);
            list_bid.add(playBidNew16);
            list_bid.add(playBidNew17);
            list_bid.add(playBidNew18);
            list_bid.add(playBidNew19);
            list_bid.add(playBidNew20);

            PlayBidNewAdapter adapter=new PlayBidNewAdapter(getActivity(),list_bid,this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recycler_playbid.setAdapter(adapter);

        }

    }


    /**
     * Shows the unplaced bids in a confirmation dialog; its play button starts one batch of
     * requests and its cancel button only closes it.
     */
    private void AlertBidDetails() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Bid Details");
        final View customLayout = getLayoutInflater().inflate(R.layout.layout_previewbids, null);
        builder.setView(customLayout);
        // This local dialog hides the field with the same name, so the listeners below close only
        // this preview.
        final AlertDialog alertDialog = builder.create();
        RecyclerView recycler_playbid = customLayout.findViewById(R.id.recycler_playbid);
        CardView card_prevbid_cancel = customLayout.findViewById(R.id.card_prevbid_cancel);
        CardView card_prevbid_play = customLayout.findViewById(R.id.card_prevbid_play);

        // Entries are previewed when their amount is non-empty and they are not placed yet, so an
        // amount cleared back to an empty string stays out.
        ArrayList<PlayBidNew> list_bidnew=new ArrayList<>();
        for (int i=0;i<list_bid.size();i++) {
            if (list_bid.get(i).getBidAmount()!=null && !list_bid.get(i).getBidAmount().isEmpty() && !list_bid.get(i).isPlayed()){
                list_bidnew.add(list_bid.get(i));
            }
        }

        recycler_playbid.setLayoutManager(new LinearLayoutManager(getActivity()));
        PlayBidPreviewAdapter adapter = new PlayBidPreviewAdapter(getActivity(), list_bidnew);
        recycler_playbid.setAdapter(adapter);

        card_prevbid_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        card_prevbid_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview closes before the requests go out, and from then on the spinner from
                // showProgressbar stands in for it.
                alertDialog.dismiss();
                // playBids counts each request it sends; the reply that brings the count back to
                // 0 is the last one.
                pending=0;
                for (int i=0;i<list_bidnew.size();i++){
                    if (list_bidnew.get(i).getBidAmount()!= null){
                        // Each bid is sent as its own request, with its index in list_bid passed
                        // to both listeners.
                        playBids(list_bidnew.get(i),list_bid.indexOf(list_bidnew.get(i)));
                    }
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Ignores its arguments and sums the amount of every entry again, skipping null amounts and
     * counting empty ones as 0; amounts "10", "" and "25" give "RS 35".
     */
    @Override
    public void onAmountChanged(String BidNo, String amount) {
        int total=0;
        for (int i=0;i<list_bid.size();i++){
            if (list_bid.get(i).getBidAmount()!= null){
                int amt = list_bid.get(i).getBidAmount().isEmpty() ? 0 : Integer.parseInt(list_bid.get(i).getBidAmount());
                total+=amt;
            }
        }
        tv_totalbid.setText("RS "+ total);
    }

    /**
     * Shows a server message under a fixed HTML-coloured title; msg is final because the OK
     * listener still compares it after the dialog has closed.
     */
    private void Alert(final String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
        // Setting Dialog Message
        alertDialog.setMessage(msg);
        // Setting Dialog Title
        alertDialog.setTitle(Html.fromHtml("<font color='#03043a'>Lucky Play</font>"));
        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // The rebuilt grid is redrawn only when the text matches this exact success message.
                if (msg.equals("All Bids saved successfully.")){
                    recycler_playbid.getAdapter().notifyDataSetChanged();
                }
            }
        });
        alertDialog.show();
    }
    public void hideProgressbar() {
        progress.dismiss();
    }

    /**
     * Reuses the one ProgressDialog made in onCreateView for every request in a batch; it can't be
     * cancelled, so only hideProgressbar from a reply closes it.
     */
    public void showProgressbar() {
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }
    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public boolean getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Sends one bid; when offline it shows a toast and leaves pending untouched, so that bid gets
     * no reply and does not count toward the batch.
     */
    private void playBids(PlayBidNew playBid, final int i) {
        if (!getNetworkState()) {
            Toast.makeText(getActivity(), "Check Network ", Toast.LENGTH_SHORT).show();
        } else {
            // The button stays disabled until the last reply of the batch comes back.
            btn_addbid.setEnabled(false);
            showProgressbar();
            // Counts only requests actually sent, so with three bids sent pending reaches 3.
            pending++;
            Map<String, String> bids = new HashMap<>();
            bids.put("game", game_id);
            bids.put("type", type_id);
            // The session value comes from PlayBidNewActivity's static field, not from the session
            // argument read in onCreateView.
            bids.put("session", PlayBidNewActivity.session);
            bids.put("choice_number", playBid.getBidNo());
            bids.put("amount", playBid.getBidAmount());
            // Red Jodi bids go to their own endpoint through playSPDP; every other type goes
            // through playBid.
            if (type.equalsIgnoreCase("Red Jodi")){
                String url="https://bids.example/api/Bids_red_jodi";
                CommonController.getInstance().playSPDP(bids, url, SuccessListener(i), ErrorListener(i));
            }else {
                bids.put("type", type_id);
                CommonController.getInstance().playBid(bids, SuccessListener(i), ErrorListener(i));
            }

        }
    }


    /**
     * Builds the reply handler for the entry at index in list_bid; the index was taken when the
     * batch was sent, while list_bid was still the list on screen.
     */
    public Response.Listener<Bids> SuccessListener(final int index) {
        return new Response.Listener<Bids>() {

            @Override
            public void onResponse(Bids response) {
                // Marks the entry even before the batch ends, so any later preview of this same
                // list leaves it out.
                list_bid.get(index).setPlayed(true);
                // Only the last reply of the batch, whatever its index, refreshes the balance,
                // closes the progress dialog, shows the server message and rebuilds the grid.
                // Earlier replies only mark their entry as played.
                if (--pending==0){
                    notifyBalance.NotifyUpdateBalance();
                    hideProgressbar();
                    btn_addbid.setEnabled(true);
                    Alert(response.getMessage());
                    // Clearing first lets the old adapter, which still holds this list object,
                    // redraw as empty before generateBidList swaps in a new list and adapter.
                    list_bid.clear();
                    tv_totalbid.setText("");
                    recycler_playbid.getAdapter().notifyDataSetChanged();
                    generateBidList();
                }

            }
        };
    }

    /**
     * Handles a failed request: it counts the reply against pending, shows any JSON message found
     * in the error text, then reacts by error type.
     */
    private Response.ErrorListener ErrorListener(final int i) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The button comes back only when this reply is the last one outstanding, but
                    // the progress dialog closes on any failure.
                    btn_addbid.setEnabled(--pending==0);
                    hideProgressbar();
                    if (error.getLocalizedMessage() != null) {
                        // The localized message is read as JSON and must hold both status and
                        // message; otherwise getString throws, the catch logs it and no alert
                        // appears.
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        Alert(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Retry only clears and rebuilds the grid with empty amounts; it does not send
                    // any bid again.
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            list_bid.clear();
                            recycler_playbid.getAdapter().notifyDataSetChanged();
                            generateBidList();
                        }
                    };
                    // The first matching type wins: NetworkError and TimeoutError open a retry
                    // alert kept in the alertDialog field, ServerError shows a toast, and
                    // ParseError adds nothing beyond the earlier message.
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(getActivity(), retryBTN);
                    } else if (error instanceof ServerError) {
                        Toast.makeText(getActivity(),"Server error",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NoConnectionError) {
                        Toast.makeText(getActivity(),"Unable to connect server !",Toast.LENGTH_SHORT).show();
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(getActivity(), retryBTN);
                    } else if (error instanceof ParseError) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

}
