/*
 * Builds the app's calls to the backend API and queues them. Each method creates a GsonRequest
 * with a fixed endpoint, an HTTP method, a response class, optional headers and an optional body
 * map, then passes it to OnlineGame's request queue under a string tag. playSPDP is the one method
 * that takes its URL from the caller. Results reach the caller only through the success and error
 * listeners it passes in, and no method here returns data. Headers are rebuilt on every call from
 * SpManager: most calls send the current device ID and stored token, the login, registration, OTP
 * and password-reset calls send none or only the device ID, and checkAppVersion sends only the
 * token.
 */
package com.garmenex.controller;

import com.garmenex.Volley.GsonRequest;
import com.garmenex.beans.AppVersion;
import com.garmenex.beans.Balance;
import com.garmenex.beans.Bids;
import com.garmenex.beans.Dashboard;
import com.garmenex.beans.LoginResponse;
import com.garmenex.beans.Otp;
import com.garmenex.beans.PointRequest;
import com.garmenex.beans.Profile;
import com.garmenex.beans.RegistrationResponse;
import com.garmenex.beans.ShareMe;
import com.garmenex.beans.StarDashboard;
import com.garmenex.beans.StarlineHistory;
import com.garmenex.beans.StarlineRate;
import com.garmenex.beans.StarlineResult;
import com.garmenex.beans.UpiId;
import com.garmenex.beans.UserDetail;
import com.garmenex.manager.SpManager;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class CommonController {
    /**
     * The single shared instance, created lazily on the first getInstance call and kept for the
     * life of the process.
     */
    private static CommonController commonController = null;
    /**
     * This initializer runs when the instance is constructed and calls
     * ControllerManager.getInstance(), which throws ExceptionInInitializerError until
     * ControllerManager.createInstance has run. The first call to CommonController.getInstance()
     * must therefore come after that setup.
     */
    SpManager spManager = ControllerManager.getInstance().getSpManager();

    int count = 0;

    /**
     * It is synchronized so that two threads that both see a null field cannot each build their
     * own instance and end up holding different SpManager references.
     */
    public static synchronized CommonController getInstance() {
        if (commonController == null) {
            commonController = new CommonController();
        }

        return commonController;
    }

    /**
     * The caller's map is the POST body. Only the Device header is sent, with no Token. The reply
     * is typed to LoginResponse and handed to successListener.
     */
    public void loginUser(final Map<String, String> userDetails, final Response.Listener successListener, Response.ErrorListener errorListener)
    {
        Map<String, String> header = new HashMap<>();

        // The device ID is read from SpManager on each call rather than cached, so a changed ID is
        // picked up by the next request.
        header.put("Device", spManager.getDeviceID());

        GsonRequest<LoginResponse> loginResponseGsonRequest = new GsonRequest<LoginResponse>(Request.Method.POST,
                "https://api.example/api/auth/login", LoginResponse.class, header, successListener, errorListener, userDetails);

        OnlineGame.getInstance().addToRequestQueue(loginResponseGsonRequest, "loginResponseGsonRequest");

    }

    /**
     * Logs in again with the username and password stored in SpManager, against the same login
     * endpoint as loginUser. This request passes null headers, so unlike loginUser it sends no
     * Device header.
     */
    public void loginUserFromPrefCredentials(final Response.Listener successListener, Response.ErrorListener errorListener) {


        Map<String, String> map = new HashMap<>();

        // If reading the stored credentials or queuing the request throws, the catch below only
        // prints the stack trace. In that case neither successListener nor errorListener is
        // called, so the caller gets no callback at all.
        try {

            map.put("username", spManager.getUserId());
            map.put("password", spManager.getPassword());

            GsonRequest<LoginResponse> loginusingPreferncesRequest = new GsonRequest<LoginResponse>(Request.Method.POST,
                    "https://api.example/api/auth/login", LoginResponse.class, null, successListener, errorListener, map);
            OnlineGame.getInstance().addToRequestQueue(loginusingPreferncesRequest, "loginusingPreferncesRequest");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Registration is sent without headers, so it needs neither a device ID nor a token. The
     * caller's map is the POST body.
     */
    public void registerUser(final Map<String, String> userDetails, final Response.Listener successListener, Response.ErrorListener errorListener) {

        GsonRequest<RegistrationResponse> RegistrationResponse = new GsonRequest<RegistrationResponse>(Request.Method.POST,
                "https://api.example/api/Auth/register", RegistrationResponse.class, null, successListener, errorListener, userDetails);
        OnlineGame.getInstance().addToRequestQueue(RegistrationResponse, "RegistrationResponse");

    }

    /**
     * Sends the caller's map with no headers. The reply is typed to Otp, as it is for verifyOtp.
     */
    public void resendOtp(final Map<String, String> map, final Response.Listener successlistener, Response.ErrorListener errorlistener) {

        GsonRequest<Otp> otp = new GsonRequest<Otp>(Request.Method.POST, "https://api.example/api/auth/ResendOtp",
                Otp.class, null, successlistener, errorlistener, map);
        // resendOtp and verifyOtp queue under the same "Otp" tag, so anything keyed on that tag
        // cannot tell the two requests apart.
        OnlineGame.getInstance().addToRequestQueue(otp, "Otp");

    }

    public void verifyOtp(final Map<String, String> map, final Response.Listener successlistener, Response.ErrorListener errorlistener) {

        GsonRequest<Otp> otp = new GsonRequest<Otp>(Request.Method.POST, "https://api.example/api/auth/verifyOtp",
                Otp.class, null, successlistener, errorlistener, map);
        OnlineGame.getInstance().addToRequestQueue(otp, "Otp");

    }


    /**
     * Posts the caller's map with no headers. The reply is typed to UserDetail, the same type the
     * profile, bank and points calls use.
     */
    public void forgotPassword(final Map<String, String> map, final Response.Listener successlistener, Response.ErrorListener errorlistener) {

        GsonRequest<UserDetail> forgotpass = new GsonRequest<UserDetail>(Request.Method.POST,
                "https://api.example/api/auth/forgotPassword", UserDetail.class, null, successlistener, errorlistener, map);
        OnlineGame.getInstance().addToRequestQueue(forgotpass, "forgotpass");

    }




    /**
     * Posts profile fields with both Device and Token headers. The path is the same one
     * getProfileDetails reads with GET.
     */
    public void saveUser(final Map<String, String> userDetails, final Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        // The token is read at call time, so a token stored by a later login is used by the next
        // call without rebuilding this controller.
        header.put("Token", spManager.getToken());

        GsonRequest<UserDetail> UserDetail = new GsonRequest<UserDetail>(Request.Method.POST,
                "https://api.example/api/profile",UserDetail.class, header, successListener, errorListener, userDetails);

        OnlineGame.getInstance().addToRequestQueue(UserDetail, "UserDetail");

    }

    /**
     * Same header and response handling as saveUser, but it targets the bank subpath of the
     * profile endpoint.
     */
    public void saveBank(final Map<String, String> userDetails, final Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<UserDetail> UserDetail = new GsonRequest<UserDetail>(Request.Method.POST,
                "https://api.example/api/profile/bank",UserDetail.class, header, successListener, errorListener, userDetails);

        OnlineGame.getInstance().addToRequestQueue(UserDetail, "UserDetail");

    }

    /**
     * Posts the caller's deposit fields with Device and Token headers. The reply is typed to
     * UserDetail, not to a points-specific class.
     */
    public void depositRequest(final Map<String, String> userDetails, final Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<UserDetail> UserDetail = new GsonRequest<UserDetail>(Request.Method.POST,
                "https://api.example/api/points/depositRequest",UserDetail.class, header, successListener, errorListener, userDetails);

        OnlineGame.getInstance().addToRequestQueue(UserDetail, "UserDetail");

    }

    /**
     * Mirrors depositRequest on the withdraw endpoint, with the same headers and reply type.
     */
    public void withdrawRequest(final Map<String, String> userDetails, final Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<UserDetail> UserDetail = new GsonRequest<UserDetail>(Request.Method.POST,
                "https://api.example/api/points/withdrawRequest", UserDetail.class, header, successListener, errorListener, userDetails);

        // saveUser, saveBank, depositRequest, withdrawRequest and requestList all share the
        // "UserDetail" tag, so a tag-based lookup cannot single out one of them.
        OnlineGame.getInstance().addToRequestQueue(UserDetail, "UserDetail");

    }


    /**
     * A GET built with the constructor form that takes no body map. The list of point requests is
     * typed to PointRequest.
     */
    public void requestList(final Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<PointRequest> PointRequest = new GsonRequest<PointRequest>(Request.Method.GET,
                "https://api.example/api/points/requests", PointRequest.class, header, successListener, errorListener);

        // The tag is "UserDetail" even though the request is typed to PointRequest.
        OnlineGame.getInstance().addToRequestQueue(PointRequest, "UserDetail");

    }


    /**
     * Fetches the wallet balance with a GET and no body, using the current Device and Token
     * headers.
     */
    public void getUpdatedBalance(final Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Balance> Balance = new GsonRequest<Balance>(Request.Method.GET,
                "https://api.example/api/points", Balance.class, header, successListener, errorListener);

        OnlineGame.getInstance().addToRequestQueue(Balance, "Balance");
    }


    /**
     * Reads the profile back from the endpoint that saveUser posts to.
     */
    public void getProfileDetails(final Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Profile> Profile = new GsonRequest<Profile>(Request.Method.GET,
                "https://api.example/api/profile", Profile.class, header, successListener, errorListener);

        OnlineGame.getInstance().addToRequestQueue(Profile, "Profile");
    }


    /**
     * A plain authenticated GET whose reply is typed to Dashboard.
     */
    public void getDashboard(final Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Dashboard> Dashboard = new GsonRequest<Dashboard>(Request.Method.GET,
                "https://api.example/api/dashboard", Dashboard.class, header, successListener, errorListener);

        OnlineGame.getInstance().addToRequestQueue(Dashboard, "Dashboard");
    }

    /**
     * A GET to the share_me subpath of the dashboard endpoint, typed to ShareMe.
     */
    public void getShareUrl(final Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<ShareMe> ShareMe = new GsonRequest<ShareMe>(Request.Method.GET,
                "https://api.example/api/dashboard/share_me", ShareMe.class, header, successListener, errorListener);

        OnlineGame.getInstance().addToRequestQueue(ShareMe, "ShareMe");
    }







    /**
     * Posts a bid from the caller's map. The tag "Bids" is shared with playSPDP, playFullsangam,
     * playStarline and addUpiPoints.
     */
    public void playBid(final Map<String, String> userDetails, final Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Bids> Bids = new GsonRequest<Bids>(Request.Method.POST,
                "https://api.example/api/bids",Bids.class, header, successListener, errorListener, userDetails);

        OnlineGame.getInstance().addToRequestQueue(Bids, "Bids");

    }

    /**
     * Unlike the other bid calls, the endpoint comes from the caller and is passed to GsonRequest
     * unchanged, so it must be a complete URL. Headers and the Bids reply type match playBid.
     */
    public void playSPDP(final Map<String, String> userDetails,String url, final Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Bids> Bids = new GsonRequest<Bids>(Request.Method.POST,
                url,Bids.class, header, successListener, errorListener, userDetails);

        OnlineGame.getInstance().addToRequestQueue(Bids, "Bids");

    }

    /**
     * Same request shape as playBid, but on the fullSangam subpath of the bids endpoint.
     */
    public void playFullsangam(final Map<String, String> userDetails, final Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Bids> Bids = new GsonRequest<Bids>(Request.Method.POST,
                "https://api.example/api/bids/fullSangam",Bids.class, header, successListener, errorListener, userDetails);

        OnlineGame.getInstance().addToRequestQueue(Bids, "Bids");

    }


    /**
     * Both getRates and getStarlineRates parse into StarlineRate and share the "StarlineRate" tag.
     * This one reads the rates subpath of the regular dashboard endpoint.
     */
    public void getRates(final Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<StarlineRate> StarlineRate = new GsonRequest<StarlineRate>(Request.Method.GET,
                "https://api.example/api/dashboard/rates", StarlineRate.class, header, successListener, errorListener);

        OnlineGame.getInstance().addToRequestQueue(StarlineRate, "StarlineRate");
    }

    /**
     * Reads the rates subpath of the Star_Dashboard endpoint instead of the regular dashboard.
     */
    public void getStarlineRates(final Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<StarlineRate> StarlineRate = new GsonRequest<StarlineRate>(Request.Method.GET,
                "https://api.example/api/Star_Dashboard/rates", StarlineRate.class, header, successListener, errorListener);

        OnlineGame.getInstance().addToRequestQueue(StarlineRate, "StarlineRate");
    }

    /**
     * Queued under the upper-case tag "STARLINEDASHBOARD", unlike the other methods, which tag
     * with the response class name.
     */
    public void getStarlineDashboard(final Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<StarDashboard> StarDashboard = new GsonRequest<StarDashboard>(Request.Method.GET,
                "https://api.example/api/Star_Dashboard", StarDashboard.class, header, successListener, errorListener);

        OnlineGame.getInstance().addToRequestQueue(StarDashboard, "STARLINEDASHBOARD");
    }

    /**
     * POSTs to the StarBids path, which getStarlineHistory reads with GET. One path serves both
     * placing and listing these bids.
     */
    public void playStarline(final Map<String, String> userDetails, final Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Bids> Bids = new GsonRequest<Bids>(Request.Method.POST,
                "https://api.example/api/StarBids",Bids.class, header, successListener, errorListener, userDetails);

        OnlineGame.getInstance().addToRequestQueue(Bids, "Bids");

    }

    /**
     * A GET on the same path playStarline posts to. The reply is typed to StarlineHistory.
     */
    public void getStarlineHistory(final Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<StarlineHistory> StarlineHistory = new GsonRequest<StarlineHistory>(Request.Method.GET,
                "https://api.example/api/StarBids", StarlineHistory.class, header, successListener, errorListener);

        OnlineGame.getInstance().addToRequestQueue(StarlineHistory, "StarlineHistory");
    }

    /**
     * An authenticated GET whose reply is typed to StarlineResult.
     */
    public void getStarlineResult(final Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<StarlineResult> StarlineResult = new GsonRequest<StarlineResult>(Request.Method.GET,
                "https://api.example/api/StarLineResult", StarlineResult.class, header, successListener, errorListener);

        OnlineGame.getInstance().addToRequestQueue(StarlineResult, "StarlineResult");
    }


    /**
     * Fetches the UPI ID with a GET and no body. The reply is typed to UpiId.
     */
    public void getUpiId(final Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<UpiId> UpiId = new GsonRequest<UpiId>(Request.Method.GET,
                "https://api.example/api/upi/getUpi", UpiId.class, header, successListener, errorListener);

        OnlineGame.getInstance().addToRequestQueue(UpiId, "UpiId");
    }

    /**
     * Posts the caller's map to the upi endpoint, and the reply is parsed with the Bids class.
     */
    public void addUpiPoints(final Map<String, String> userDetails, final Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();

        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Bids> Bids = new GsonRequest<Bids>(Request.Method.POST,
                "https://api.example/api/upi",Bids.class, header, successListener, errorListener, userDetails);

        OnlineGame.getInstance().addToRequestQueue(Bids, "Bids");

    }

    /**
     * Sends only the Token header, with no Device header. The caller's version details map is the
     * POST body.
     */
    public void checkAppVersion(final Map<String, String> versionDetails, final Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();

        header.put("Token", spManager.getToken());

        GsonRequest<AppVersion> appversion = new GsonRequest<AppVersion>(Request.Method.POST,
                "https://api.example/api/Upi/appupdates", AppVersion.class, header, successListener, errorListener, versionDetails);

        // The tag is "versionDetails", the parameter's name, rather than the response class name.
        OnlineGame.getInstance().addToRequestQueue(appversion, "versionDetails");
    }


}
