/*
 * Declares the backend's HTTP endpoints as a Retrofit interface: user lookup and OTP checks,
 * registration and login, OAuth token grant, refresh and revoke, forms and surveys, answer and
 * tracking submission, wallet and payments, and feedback upload. Retrofit turns each method into a
 * Call, which is built by LabApiClient.getApiService and runs only when the caller executes or
 * enqueues it. JSON bodies and typed responses go through the Gson converter set up there. Paths
 * starting with "/" resolve from the host root, and the others resolve under the base URL's path.
 */
package org.pelvonor.bolt.networkutil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.pelvonor.bolt.model.CampaignAnswers;
import org.pelvonor.bolt.model.ChangePassword;
import org.pelvonor.bolt.model.FormDataAnswers;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.Identify;
import org.pelvonor.bolt.model.Locations;
import org.pelvonor.bolt.model.Login;
import org.pelvonor.bolt.model.PageActivity;
import org.pelvonor.bolt.model.RegisterUser;
import org.pelvonor.bolt.model.ResetPassword;
import org.pelvonor.bolt.model.SubjectData;
import org.pelvonor.bolt.model.Subject_Session_Invites;
import org.pelvonor.bolt.model.Survey;
import org.pelvonor.bolt.model.SurveySession;
import org.pelvonor.bolt.model.Transactions;
import org.pelvonor.bolt.model.User;
import org.pelvonor.bolt.model.Wallet;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LabApi {

    String appVersion = "362";
    // All user Authentications Requests
    @GET("/api/v1/users/check-user/{user}/")
        Call<ResponseBody> checkResetPasswordUser(
         @Path("user") String email,
          @Query("is_resetting_password") boolean isResetting // This adds ?is_resetting_password=<value>
    );
    /**
     * Gson serialises the map as a JSON object whose keys and values are whatever the caller puts
     * in it.
     */
    @POST("/api/v1/users/send-otp/")
    Call<ResponseBody> checkOTPStatus(
       @Body HashMap<String, Object> otpBody
    );

    /**
     * Same path as checkResetPasswordUser but without the query parameter, and the email is
     * URL-encoded into the {user} segment.
     */
    @Headers({
            "Source: App",
    "VersionCode: "+appVersion
    })
    @GET("/api/v1/users/check-user/{user}/")
    Call<ResponseBody> checkUser(
     @Path("user") String email
    );

    @POST("/api/v1/users/verify-otp/")
    Call<ResponseBody> sendVerificationCode(@Body HashMap<String, String> body);

    @POST("/api/v1/users/demographics/")
    Call<ResponseBody> sendSubjectDetails(@Body SubjectData subjectdata);


    /**
     * With no leading slash, a base URL whose path is /app/ makes this
     * /app/api/v1/users/registration/. Paths with "/" ignore that prefix and become /api/v1/....
     */
    @Headers({
            "Source: App",
            "VersionCode: "+appVersion
    })
    @POST("api/v1/users/registration/")
    Call<ResponseBody> registration(@Body RegisterUser body);

    @POST("/api/v1/users/google/login/")
    Call<ResponseBody> sendSocialLoginDetails(@Body HashMap<String, String> details);

    /**
     * The nested map is sent as the JSON body, and the reply is parsed by Gson straight into a
     * User.
     */
    @POST("/api/v1/users/current-user/")
    Call<User> getUserDetails(@Body Map<String, Map<String, Object>> fields);

    @GET("/api/v1/participant/surveys/")
    Call<ResponseBody> getAssignedSurveys();

    @Headers({
            "Source: App",
            "VersionCode: "+appVersion
    })
    @POST("/api/v1/tracking/question/")
    Call<ResponseBody> submitCampaignQuestionData(@Body CampaignAnswers campaignAnswers);

    /**
     * The list is sent as a JSON array, one element per answer.
     */
    @POST("/api/v1/recruitment/answers/submit/")
    Call<ResponseBody> submitAnswerData(@Body List<FormDataAnswers> formDataAnswers);

    @Headers({
            "Source: App",
            "VersionCode: "+appVersion
    })
    @POST("api/v1/tracking/node-events/")
    Call<ResponseBody> submitTrackingData(@Body PageActivity pageActivity);

    @GET("api/v1/mobile/locations/")
    Call<List<Locations>> getLocations();

    /**
     * Shares its path with getSurveyRecruitmentForm and only adds ?node_type=<type>. Retrofit
     * leaves out a null query value, so null sends the bare path.
     */
    @GET("api/v1/recruitment/forms/")
    Call<Survey> getFormJson(@Query("node_type") String type);

    @Headers({
            "Source: App",
            "VersionCode: "+appVersion
    })
    @GET("api/v1/notifications/forms/")
    Call<List<Forms>> getRecruitmentForm();

    @GET("api/v1/recruitment/forms/")
    Call<Survey> getSurveyRecruitmentForm();

    @GET("/api/v1/users/demographics/")
    Call<ResponseBody> getSubjectDetails();

    /**
     * Parses a JSON array of Wallet. getWallet uses a different path and parses a single Wallet
     * object.
     */
    @GET("api/v1/account/balance/")
    Call<List<Wallet>> getBalance();

    // Subject Authentication Requests

    @POST("/api/v1/subjects/identify/")
    Call<List<SurveySession>> identify(@Body Identify body);

    @POST("/api/v1/users/change-password/")
    Call<ResponseBody> changePassword(@Body ChangePassword body);

    /**
     * The unnamed file part carries its own name and headers inside MultipartBody.Part. Each other
     * part is named by its annotation value.
     */
    @Multipart
    @POST("/api/v1/feedback/")
    Call<ResponseBody> sendFeedback(@Part MultipartBody.Part file,
                                    @Part("user") RequestBody user,
                                    @Part("comment") RequestBody comment,
                                    @Part("type") RequestBody type,
                                    @Part("survey") RequestBody survey,
                                    @Part("is_active") RequestBody is_active);


    @POST("/api/v1/auth/reset-password/")
    Call<ResponseBody> resetPassword(@Body ResetPassword body);

    /*
	* auth manager api calls
	*
	* */
    @FormUrlEncoded
    @POST("api/v1/oauth/token/")
    Call<ResponseBody> requestToken(
            @Field("grant_type") String grant_type,
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret,
            @Field("username") String username,
            @Field("password") String password
    );
    /**
     * Sends the Login object as JSON, unlike requestToken, which sends form fields.
     */
    @Headers({
            "Source: App",
            "VersionCode: "+appVersion
    })
    @POST("/api/v1/users/login-user/")
    Call<ResponseBody> loginUser(
            @Body Login body
    );

    /**
     * The value passed as token is sent in the "token" field.
     */
    @FormUrlEncoded
    @POST("/api/v1/oauth/revoke-token/")
    Call<ResponseBody> revokeToken(
            @Field("token") String token,
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret);

    /**
     * Has no parameters or body, so the request can identify the session only through the headers
     * the client interceptor adds, including Authorization.
     */
    @POST("/api/v1/oauth/revoke-token/")
    Call<ResponseBody> revokeToken();


    /**
     * Hits the same token endpoint as requestToken, with refresh_token in place of username and
     * password. The caller chooses grant_type.
     */
    @FormUrlEncoded
    @POST("/api/v1/oauth/token/")
    Call<ResponseBody> refreshToken(
            @Field("grant_type") String grant_type,
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret,
            @Field("refresh_token") String refresh_token);

    @Headers({
            "Source: App",
            "VersionCode: "+appVersion
    })
    @POST("/api/v1/users/reset-password/")
    Call<ResponseBody> forgotPassword(
            @Body Map<String, String> body);


    /*
	* payment manager api calls
	*
	* */
    @Headers({
            "Source: App",
            "VersionCode: "+appVersion
    })
    @GET("/api/v1/payments/balance/")
    Call<Wallet> getWallet();

    /**
     * The id fills the path, so 42 gives /api/v1/session-invites/42/.
     */
    @PUT("/api/v1/session-invites/{id}/")
    Call<ResponseBody> updateSessionInvites(@Path("id")int id,
            @Body Subject_Session_Invites body);


    /**
     * Float values are written as JSON numbers under the caller's keys.
     */
    @POST("/api/v1/payments/redeem/")
    Call<ResponseBody> redeemPayment(
            @Body Map<String, Float> body);

    @POST("/api/v1/payments/redeem-mpesa/")
    Call<ResponseBody> redeemMpesaPayment(
            @Body Map<String, Float> body
    );

    /**
     * Each map entry becomes one query parameter, so {"page":"2"} adds ?page=2.
     */
    @GET("/api/v1/payments/current-user/")
    Call<Transactions> getPaymentTransactions(@QueryMap Map<String, String> parameters);

}
