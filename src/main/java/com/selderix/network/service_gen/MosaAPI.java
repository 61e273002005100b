/*
 * Declares the Retrofit endpoints of the payment server. Each method maps one HTTP request to a
 * typed Call, and ServiceGenerator's single client implements them all. Most calls post a model
 * that Gson converts to JSON and expect the same model type back. Many take the Authorization
 * value as an argument, so callers must supply it on each call. Paths are built from the string
 * constants, and a leading slash decides how Retrofit joins each path to the client's base URL.
 */
package com.selderix.network.service_gen;

import com.selderix.model.AppSubscription;
import com.selderix.model.UserAccount;
import com.selderix.model.UserCredential;
import com.selderix.model.UserEstablishment;
import com.selderix.model.UserProfile;
import com.selderix.model.UserReport;
import com.selderix.model.acc_mosalite.MecResponseData;
import com.selderix.model.acc_mosalite.RequestMpay;
import com.selderix.model.card_mdl;
import com.selderix.network.mosa_db.CheckStatusTs;
import com.selderix.network.mosa_db.GimacData;
import com.selderix.network.mosa_db.MosaTermi;
import com.selderix.network.mosa_db.User;
import com.selderix.network.mosa_db.payMosa;
import com.selderix.network.mosa_db.trans_package;
import com.selderix.view.activity.mosa_loan.model.Settlement;
import com.selderix.view.activity.mosa_loan.model.new_models.ListLoansResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MosaAPI {
    /**
     * Interface fields are implicitly public static final constants, so they can be concatenated
     * inside annotation values. For example, baseURL_MOSALITE2 + "/monet/login" becomes
     * "iwomi_monet_com_test/monet/login".
     */
    String baseURL_MOSALITE2 = "iwomi_monet_com_test";
    String baseURL_MOSALITE = "iwomi_monet_com_test/monet";
    /**
     * Because it starts with a slash, this prefix makes the loan path resolve from the host root
     * rather than under any path in the base URL.
     */
    String baseURL_MOSALITE_LOAN = "/pos_iwomi_com";
    String baseURL = "iwomi_monet_com_test";

    /**
     * Only this endpoint sets Content-Type explicitly; the others rely on the Gson converter,
     * which sends its own JSON content type.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/iwomi_monet_com_test/initerminal/")
    Call<MosaTermi> setUpTerminal(@Body MosaTermi context, @Header("Authorization") String authorization);

    /**
     * With no leading slash, Retrofit resolves this path relative to the base URL, while a path
     * starting with "/" replaces the base URL's path. When the base URL ends at the host root, as
     * ServiceGenerator's default does, both forms reach the same place.
     */
    @POST("iwomi_monet_com_test/payWithCard/")
    Call<card_mdl> requestCardPayment(@Body card_mdl context, @Header("Authorization") String authorization);


    @POST("iwomi_monet_com_test/collectM/")
    Call<payMosa> requestPayment(@Body payMosa context, @Header("Authorization") String authorization);

    @POST("iwomi_monet_com_test/cashM")
    Call<payMosa> requestPaymentCASH(@Body payMosa context, @Header("Authorization") String authorization);

    @POST("iwomi_monet_com_test/checkStatus/")
    Call<CheckStatusTs> checkStatusTs(@Body CheckStatusTs context, @Header("Authorization") String authorization);

    @POST("iwomi_monet_com_test/gimacStatus/")
    Call<GimacData> checkStatusGM(@Body GimacData context, @Header("Authorization") String authorization);

    @POST("/iwomi_monet_com_test/telecollecte")
    Call<trans_package> transacBackup(@Body trans_package context, @Header("Authorization") String authorization);

    /**
     * Unlike transacBackup, this posts under a different root segment and sends no Authorization
     * header.
     */
    @POST("/iwomi_monet/telecollecte")
    Call<trans_package> transacBackupV2(@Body trans_package context);

    @POST("/" + baseURL_MOSALITE + "/checkTerminal/")
    Call<MosaTermi> checkTerminal(@Body MosaTermi context);

    @POST(baseURL_MOSALITE2 + "/monet/subscribeMerchand/")
    Call<UserProfile> createUserAcc(@Body UserProfile context);

    @POST(baseURL_MOSALITE2 + "/monet/subscribeMerchUserMod/")
    Call<UserProfile> subscribeMerchUserMod(@Body UserProfile context);

    @POST(baseURL_MOSALITE2 + "/monet/subscribeMerchUser/")
    Call<UserProfile> createUserAccByMerchant(@Body UserProfile context);

    @POST(baseURL_MOSALITE2 + "/monet/getEtab/")
    Call<UserEstablishment> getEstablishment(@Body UserEstablishment context);

    /**
     * The phone number fills the {phoneNumber} segment, and Retrofit URL-encodes it because
     * encoded is left false.
     */
    @GET(baseURL_MOSALITE_LOAN + "/sel_mobile_server/loanType/{phoneNumber}")
    Call<ListLoansResponse> requestListLoan(@Path(value = "phoneNumber") String context);

    @POST("/" + baseURL_MOSALITE2 + "/monet/login")
    Call<User> userLogin(@Body User context);

    @POST("/" + baseURL_MOSALITE2 + "/monet/loginM")
    Call<User> userLoginNew(@Body User context);

    @POST("/" + baseURL_MOSALITE2 + "/monet/merchantUserList")
    Call<UserAccount> listUserAcc(@Body UserAccount context, @Header("Authorization") String authorization);


    @POST("/" + baseURL_MOSALITE2 + "/monet/merchantUserTransList")
    Call<UserAccount> userTransactions(@Body UserAccount context, @Header("Authorization") String authorization);

    /**
     * This hits the same path as userTransactions; only the body and response models differ, so
     * the server's JSON must fit whichever model the caller picks.
     */
    @POST("/" + baseURL_MOSALITE2 + "/monet/merchantUserTransList")
    Call<UserReport> userTransactions2(@Body UserReport context, @Header("Authorization") String authorization);

    @POST("/" + baseURL_MOSALITE2 + "/monet/deleMerchandUser")
    Call<UserAccount> deleteUser(@Body UserAccount context, @Header("Authorization") String authorization);

    @POST("/" + baseURL_MOSALITE2 + "/monet/modifyPassword")
    Call<UserCredential> modifyPassword(@Body UserCredential context, @Header("Authorization") String authorization);

    @POST("/" + baseURL_MOSALITE2 + "/monet/forgotPassword")
    Call<UserCredential> forgotPassword(@Body UserCredential context, @Header("Authorization") String authorization);


    @POST("/" + baseURL_MOSALITE2 + "/monet/editPassword")
    Call<User> editPwdService(@Body User context, @Header("Authorization") String authorization);


    @POST("/" + baseURL_MOSALITE2 + "/monet/merchantgetListPayout")
    Call<MecResponseData> merchantgetListPayout(@Body MecResponseData context, @Header("Authorization") String authorization);

    @POST("/" + baseURL_MOSALITE2 + "/monet/askforPyaout")
    Call<RequestMpay> askforPyaout(@Body RequestMpay context, @Header("Authorization") String authorization);

    @POST("/" + baseURL_MOSALITE2 + "/monet/registerSubsPack")
    Call<AppSubscription> registerSubsPack(@Body AppSubscription context, @Header("Authorization") String authorization);

    @POST("/" + baseURL_MOSALITE2 + "/monet/checkSubsPack")
    Call<AppSubscription> checkSubsPack(@Body AppSubscription context, @Header("Authorization") String authorization);

    @POST("/" + baseURL_MOSALITE2 + "/monet/listMerchandSubsPackPerMer")
    Call<AppSubscription> appSubPackages(@Body AppSubscription context, @Header("Authorization") String authorization);

    /**
     * Posts to the collectM path used by requestPayment, apart from the trailing slash, but with
     * the subscription model.
     */
    @POST("/" + baseURL_MOSALITE2 + "/collectM")
    Call<AppSubscription> subUserPack(@Body AppSubscription context, @Header("Authorization") String authorization);

    @POST("/" + baseURL_MOSALITE2 + "/monet/listAllPack")
    Call<AppSubscription> listAllPack(@Body AppSubscription context, @Header("Authorization") String authorization);

    /**
     * Sends no Authorization header, like checkTerminal and the login and subscribe calls.
     */
    @POST("/" + baseURL_MOSALITE2 + "/monet/getDomiciliation")
    Call<Settlement> settleList(@Body Settlement context);

}
