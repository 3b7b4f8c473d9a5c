/*
 * Fetches the signed-in user's profile and shows it in two tabs, with helpers that post user and
 * bank details and report how each request went. onCreate links the tab strip to the pager, builds
 * one shared progress dialog and Toaster, then calls getProfileDetails. When the profile arrives,
 * profileSuccessListener stores it and only then does addTabs build both fragments from it.
 * saveUser and saveBank send form values through CommonController and report back through
 * SuccessListener and ErrorListener, which turn a JSON error body or a Volley error type into a
 * toast or alert. onStop writes the time the screen was left to SpManager.
 */
package com.garmenex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmenex.R;
import com.garmenex.beans.Profile;
import com.garmenex.beans.UserDetail;
import com.garmenex.controller.CommonController;
import com.garmenex.controller.ControllerManager;
import com.garmenex.fragment.AccountFragment;
import com.garmenex.fragment.ProfileFragment;
import com.garmenex.helper.Alerts;
import com.garmenex.helper.Toaster;
import com.garmenex.manager.SpManager;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity
{
    /**
     * One dialog serves every request: showProgressbar configures and shows it, each listener
     * dismisses it, and onDestroy dismisses it so it can't outlive the window.
     */
    private ProgressDialog progress;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Null until profileSuccessListener runs; addTabs passes it to both fragments, so tabs exist
     * only after a successful fetch.
     */
    private Profile profile;
    private SpManager spManager;
    protected Toaster tost;
    /**
     * Receives the alert built by an error listener for network or timeout failures.
     */
    AlertDialog alertDialog;
    String dialogType="";
    CoordinatorLayout ecroll_profile;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        spManager= ControllerManager.getInstance().getSpManager();
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        ecroll_profile = findViewById(R.id.ecroll_profile);
        // The pager has no adapter yet; setupWithViewPager follows adapter changes, so the tabs
        // fill in once addTabs sets one.
        tabLayout.setupWithViewPager(viewPager);

        progress = new ProgressDialog(this);
        tost = new Toaster(this);

        initToolBar();
        // The request starts here, and the pager stays empty until the response arrives.
        getProfileDetails();
    }

    public void initToolBar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Profile");
    }

    private void addTabs()
    {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Both fragments share this bundle and read the profile under the key "profile", so the
        // key must match what the fragments read.
        Bundle bundle=new Bundle();
        bundle.putSerializable("profile",profile);
        ProfileFragment profile_f1 = new ProfileFragment();
        AccountFragment account_f2 = new AccountFragment();
        profile_f1.setArguments(bundle);
        account_f2.setArguments(bundle);
        // The order of addFrag calls fixes page order: position 0 is "Profile" and 1 is "Account".
        adapter.addFrag(profile_f1 , "Profile");
        adapter.addFrag(account_f2 , "Account");
        // Both pages are added before the adapter is attached, because addFrag doesn't notify the
        // pager of changes.
        viewPager.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // This id comes from the up arrow set in initToolBar; finish returns to whatever screen is
        // below instead of building a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position; addFrag appends
     * to both, so they always have the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager)
        {
            super(manager);
        }
        @Override
        public Fragment getItem(int position)
        {
            // Returns the stored instance; FragmentPagerAdapter calls this only when it has no
            // fragment yet for that position.
            return mFragmentList.get(position);
        }
        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }
        public void addFrag(Fragment fragment, String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position)
        {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
       // Month/day/four-digit year with a 24-hour clock, so a stop at 9:05:30 in the evening
       // records the time part as 21:05:30.
       SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date=new Date();
        // Runs on every stop, including when another screen covers this one, so the stored time is
        // overwritten each time.
        spManager.setLogoutTime(sdf.format(date));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        progress.dismiss();
    }

    private void getProfileDetails()
    {
        // When offline, only a 3000 ms snackbar is shown: no request is sent, nothing retries, and
        // the tabs are never created.
        if (!getNetworkState())
        {
            Snackbar.make(ecroll_profile, "Check Network ", 3000).show();
        } else
        {
            showProgressbar();
            CommonController.getInstance().getProfileDetails(profileSuccessListener(), profileErrorListener());
        }
    }


    /**
     * Disables the given button before sending so a second tap can't post the same form while the
     * request is in flight.
     */
    private void saveUser(String name, String address,String city,String pincode,Button save) {
        if (!getNetworkState()) {
            Snackbar.make(ecroll_profile, "Check Network ", 3000).show();
        } else {
            save.setEnabled(false);
            showProgressbar();
            Map<String, String> userCredentials = new HashMap<>();
            // These map keys are the field names sent in the request body; renaming one changes
            // what the server receives.
            userCredentials.put("Name", name);
            userCredentials.put("Address", address);
            userCredentials.put("City", city);
            userCredentials.put("Pincode",pincode);

            dialogType = "Bank";
            CommonController.getInstance().saveUser(userCredentials, SuccessListener(), ErrorListener());
        }
    }

    private void saveBank(String account_number, String bank_name,String ifsc_code,Button save) {
        if (!getNetworkState()) {
            Snackbar.make(ecroll_profile, "Check Network ", 3000).show();
        } else {
            save.setEnabled(false);
            showProgressbar();
            Map<String, String> userCredentials = new HashMap<>();
            // Lowercase, underscored keys for the bank request, unlike the capitalised keys in
            // saveUser.
            userCredentials.put("account_number", account_number);
            userCredentials.put("bank_name",bank_name);
            userCredentials.put("ifsc_code", ifsc_code);

            dialogType = "Bank";
            CommonController.getInstance().saveBank(userCredentials, SuccessListener(), ErrorListener());
        }
    }

    /**
     * Dismisses the progress dialog and shows the message carried in the returned UserDetail.
     */
    public Response.Listener<UserDetail> SuccessListener()
    {
        return new Response.Listener<UserDetail>() {
            @Override
            public void onResponse(UserDetail response)
            {
                hideProgressbar();
                tost.displayToastLONG(response.getMessage());

            }
        };
    }

    private Response.ErrorListener ErrorListener()
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JSONObject obj = null;

                // Show the server's "error" field, either a single string or an array of strings
                try {
                    // Runs before any parsing so the spinner closes even when the error body isn't
                    // JSON.
                    hideProgressbar();

                    if (error.getLocalizedMessage() != null)
                    {
                        // A body that isn't JSON, or has no "error" key, throws into the catch
                        // below, so no server message is shown, though the second block still
                        // runs.
                        obj = new JSONObject(error.getLocalizedMessage());
                        Object errorObj = obj.get("error");
                        if (errorObj instanceof JSONArray)
                        {
                            JSONArray jsonArray = obj.getJSONArray("error");
                            String[] arr = new String[jsonArray.length()];
                            StringBuilder errorMsg = new StringBuilder();
                            // Joins the items with no separator: {"error":["Name required","City
                            // required"]} shows "Name requiredCity required".
                            for (int i = 0; i < arr.length; i++)
                            {
                                // A non-string item throws ClassCastException, which the catch
                                // absorbs, so the whole array message is lost.
                                arr[i] = (String) jsonArray.get(i);
                                errorMsg.append(arr[i]);
                            }
                            tost.displayToastLONG(errorMsg.toString());
                        } else if (errorObj instanceof String)
                        {
                            tost.displayToastLONG(errorObj.toString());
                        }

                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Chooses a message by the Volley error class, independently of the JSON block
                // above, so one failure can produce a toast from each block.
                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };

                    // Network and timeout failures get an alert from Alerts, built with retryBTN
                    // as its click listener; server and connection errors get a toast.
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(MyProfileActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(MyProfileActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }



    /**
     * Each success replaces the profile and builds a fresh adapter holding two new fragments.
     */
    public Response.Listener<Profile> profileSuccessListener()
    {
        return new Response.Listener<Profile>() {
            @Override
            public void onResponse(Profile response)
            {
                hideProgressbar();
                // addTabs reads this field, so it must be set before that call.
                profile=response;
                addTabs();
            }
        };
    }

    /**
     * Handles profile fetch failures the same way ErrorListener handles save failures; the profile
     * stays null and no tabs are added.
     */
    private Response.ErrorListener profileErrorListener()
    {
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                JSONObject obj = null;

                // Show the server's "error" field, either a single string or an array of strings
                try {
                    hideProgressbar();

                    if (error.getLocalizedMessage() != null)
                    {
                        // As in ErrorListener, the error's localized message must be a JSON object
                        // with an "error" key holding a string or an array of strings; anything
                        // else falls through to the catch.
                        obj = new JSONObject(error.getLocalizedMessage());
                        Object errorObj = obj.get("error");
                        if (errorObj instanceof JSONArray)
                        {
                            JSONArray jsonArray = obj.getJSONArray("error");
                            String[] arr = new String[jsonArray.length()];
                            StringBuilder errorMsg = new StringBuilder();
                            for (int i = 0; i < arr.length; i++)
                            {
                                arr[i] = (String) jsonArray.get(i);
                                errorMsg.append(arr[i]);
                            }
                            tost.displayToastLONG(errorMsg.toString());
                        } else if (errorObj instanceof String)
                        {
                            tost.displayToastLONG(errorObj.toString());
                        }

                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };

                    // The same class-based choice as in ErrorListener, with the same toasts and
                    // alerts.
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(MyProfileActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(MyProfileActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    public void hideProgressbar()
    {
        // Also called from onDestroy, so it must not rely on a request being in flight.
        progress.dismiss();
    }

    public void showProgressbar()
    {
        // Settings are reapplied on every call because the same dialog is reused for every
        // request.
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        // Back can't close the dialog; only hideProgressbar can, so every request path must reach
        // one of the listeners.
        progress.setCancelable(false);
        progress.show();
    }
    public boolean getNetworkState()
    {
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetInfo;
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as offline.
        activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as online, so the request may still fail and
        // end up in an error listener.
        return activeNetInfo != null&& activeNetInfo.isConnectedOrConnecting();
    }

}
