package com.dsi.v2.bll.api;

import app.data.results.ApiConfig;

import call.adapter.ExecutableCallAdapterFactory;
import call.adapter.InstanceHolder;

import com.dsi.v2.bll.clients.MergedClient;
import com.dsi.v2.bll.services.EmployeeLevelListContainer;
import com.dsi.v2.bll.texting.AmazonAuthenticateRequest;
import com.dsi.v2.ui.application.commands.BaseIdCommand;
import com.dsi.v2.ui.application.commands.BaseIdListCommand;
import com.dsi.v2.ui.appointments.commands.GetAppointmentsCommand;
import com.dsi.v2.ui.cashdrawer.commands.GetBalanceReportCommand;
import com.dsi.v2.ui.clients.commands.ClientIdCommand;
import com.dsi.v2.ui.clients.commands.GetClientAppointmentListCommand;
import com.dsi.v2.ui.clients.commands.GetClientPrepaidServicesCommand;
import com.dsi.v2.ui.clients.commands.GetClientProductPurchaseHistoryCommand;
import com.dsi.v2.ui.clients.commands.GetClientPurchasedServiceListCommand;
import com.dsi.v2.ui.clients.commands.GetVisitHistoryCommand;
import com.dsi.v2.ui.creditcard.commands.CancelBralaVanRemoteDeviceTransactionCommand;
import com.dsi.v2.ui.creditcard.commands.CompleteBralaVanRemoteTransactionCommand;
import com.dsi.v2.ui.creditcard.commands.DeleteCardOnFileCommand;
import com.dsi.v2.ui.creditcard.commands.GetBralaVanDeviceConnectionStatusCommand;
import com.dsi.v2.ui.creditcard.commands.GetBralaVanTransactionStatusCommand;
import com.dsi.v2.ui.creditcard.commands.ProcessCreditCardTransactionCommand;
import com.dsi.v2.ui.expenses.commands.ExpenseCommand;
import com.dsi.v2.ui.expenses.commands.GetExpenseListCommand;
import com.dsi.v2.ui.expenses.commands.UpdateExpenseCategoryListCommand;
import com.dsi.v2.ui.expenses.commands.UpdatePaymentMethodListCommand;
import com.dsi.v2.ui.forms.commands.GenerateShortCodeRequest;
import com.dsi.v2.ui.forms.commands.GetRequiredFormsCommand;
import com.dsi.v2.ui.lists.commands.GetListsCommand;
import com.dsi.v2.ui.marketing.commands.ChangeMarketingCampaignStatusCommand;
import com.dsi.v2.ui.marketing.commands.GetMarketingCampaignSentMessageCommand;
import com.dsi.v2.ui.options.commands.UpdateNewSettingsCommand;
import com.dsi.v2.ui.packages.commands.AddPackageItemCommand;
import com.dsi.v2.ui.packages.commands.DeletePackageItemCommand;
import com.dsi.v2.ui.packages.commands.GetPackageCommand;
import com.dsi.v2.ui.packages.commands.GetPackageListCommand;
import com.dsi.v2.ui.packages.commands.UpdatePackageCategoryListCommand;
import com.dsi.v2.ui.packages.commands.UpdatePackageCommand;
import com.dsi.v2.ui.packages.commands.UpdatePackageItemCommand;
import com.dsi.v2.ui.payroll.commands.GetPayrollListCommand;
import com.dsi.v2.ui.payroll.commands.RunPayrollCommand;
import com.dsi.v2.ui.quickbooks.command.QuickBooksSyncByDateRangeCommand;
import com.dsi.v2.ui.quickbooks.command.SaveDefaultQuickbooksAccountCommand;
import com.dsi.v2.ui.resources.commands.DeleteResourceCommand;
import com.dsi.v2.ui.resources.commands.GetResourceCommand;
import com.dsi.v2.ui.resources.commands.GetResourcesListCommand;
import com.dsi.v2.ui.resources.commands.UpdateResourceCategoryListCommand;
import com.dsi.v2.ui.resources.commands.UpdateResourceCommand;
import com.dsi.v2.ui.services.commands.DeleteServiceCommand;
import com.dsi.v2.ui.services.commands.GetServiceCommand;
import com.dsi.v2.ui.services.commands.ServiceCommand;
import com.dsi.v2.ui.services.commands.UpdateServiceCategoryListCommand;
import com.dsi.v2.ui.setup.commands.RequestSalesContactCommand;
import com.dsi.v2.ui.texting.commands.SendTextMessageCommand;
import com.dsi.v2.ui.tickets.commands.GetTicketListCommand;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The JSON web API (the "POS API" of the environment, ApiConfig.getPosApiUrl()). Every call posts
 * its command as a JSON body (Gson, @Expose fields only) to base URL + method name and answers
 * with JSON that call.adapter.ResponseHandler reads: {"StatusCode", "StatusMessage",
 * "ResponseActionDialogs": {"ActionDialogList": [...]}} plus the call's own data. The logged-in
 * session goes in the "SessionKey" header (ApiConfig.getCurrentSessionKey()).
 */
public class ApiRequest {

    public static final String SESSION_KEY_HEADER = "SessionKey";

    public static Retrofit formsRetrofit;
    public static String formsBaseUrl;

    /**
     * Calls made in the logged-in session.
     */
    public static Retrofit buildSessionRetrofit() {
        return buildRetrofit(ApiConfig.getPosApiUrl());
    }

    /**
     * The call that trades the session for the tokens of the texting (AppSync) sign-in
     * (authenticateUser).
     */
    public static Retrofit buildCognitoRetrofit() {
        return buildRetrofit(ApiConfig.getPosApiUrl());
    }

    /**
     * The forms service (Service); kept while the environment's address stays the same.
     */
    public static synchronized Retrofit getInstance() {
        String baseUrl = ApiConfig.getPosApiUrl();
        if (formsRetrofit == null || !baseUrl.equals(formsBaseUrl)) {
            formsRetrofit = buildRetrofit(baseUrl);
            formsBaseUrl = baseUrl;
        }
        return formsRetrofit;
    }

    public static Retrofit buildRetrofit(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(new SessionKeyInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(new ExecutableCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .build();
    }

    /**
     * Only fields marked @Expose are sent (an action dialog's host and view state stay out).
     */
    public static Gson buildGson() {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
    }

    /**
     * Adds the session key, read when the call is sent, so a new login applies at once.
     */
    public static class SessionKeyInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String sessionKey = ApiConfig.getCurrentSessionKey();
            if (sessionKey != null && sessionKey.length() > 0 && request.header(SESSION_KEY_HEADER) == null) {
                request = request.newBuilder().header(SESSION_KEY_HEADER, sessionKey).build();
            }
            return chain.proceed(request);
        }
    }

    public interface ApiService {

        @POST("addExpense")
        Call<ResponseBody> addExpense(@Body ExpenseCommand body);

        @POST("addPackage")
        Call<ResponseBody> addPackage(@Body UpdatePackageCommand body);

        @POST("addPackageItem")
        Call<ResponseBody> addPackageItem(@Body AddPackageItemCommand body);

        @POST("addResource")
        Call<ResponseBody> addResource(@Body UpdateResourceCommand body);

        @POST("addService")
        Call<ResponseBody> addService(@Body ServiceCommand body);

        @POST("authenticateUser")
        Call<ResponseBody> authenticateUser(@Body AmazonAuthenticateRequest body);

        @POST("calculatePayroll")
        Call<ResponseBody> calculatePayroll(@Body RunPayrollCommand body);

        @POST("cancelBralaVanTransaction")
        Call<ResponseBody> cancelBralaVanTransaction(@Body CancelBralaVanRemoteDeviceTransactionCommand body);

        @POST("completeBralaVanTransaction")
        Call<ResponseBody> completeBralaVanTransaction(@Body CompleteBralaVanRemoteTransactionCommand body);

        @POST("connectQuickBooks")
        Call<ResponseBody> connectQuickBooks(@Body InstanceHolder body);

        @POST("deleteCardOnFile")
        Call<ResponseBody> deleteCardOnFile(@Body DeleteCardOnFileCommand body);

        @POST("deleteExpenses")
        Call<ResponseBody> deleteExpenses(@Body BaseIdListCommand body);

        @POST("deletePackageItem")
        Call<ResponseBody> deletePackageItem(@Body DeletePackageItemCommand body);

        @POST("deletePayroll")
        Call<ResponseBody> deletePayroll(@Body BaseIdCommand body);

        @POST("deleteResource")
        Call<ResponseBody> deleteResource(@Body DeleteResourceCommand body);

        @POST("deleteService")
        Call<ResponseBody> deleteService(@Body DeleteServiceCommand body);

        @POST("disconnectQuickBooks")
        Call<ResponseBody> disconnectQuickBooks(@Body InstanceHolder body);

        @GET("exportPayroll")
        Call<ResponseBody> exportPayroll(@Query("start") int start, @Query("end") int end);

        @POST("fetchApiRequest")
        Call<ResponseBody> fetchApiRequest(@Body InstanceHolder body);

        @POST("getAppointmentColorCodes")
        Call<ResponseBody> getAppointmentColorCodes(@Body InstanceHolder body);

        @POST("getAppointments")
        Call<ResponseBody> getAppointments(@Body GetAppointmentsCommand body);

        @POST("getBralaVanDeviceStatus")
        Call<ResponseBody> getBralaVanDeviceStatus(@Body GetBralaVanDeviceConnectionStatusCommand body);

        @POST("getBralaVanTransactionStatus")
        Call<ResponseBody> getBralaVanTransactionStatus(@Body GetBralaVanTransactionStatusCommand body);

        @POST("getCashDrawerBalanceReport")
        Call<ResponseBody> getCashDrawerBalanceReport(@Body GetBalanceReportCommand body);

        @POST("getClientProductPurchaseHistory")
        Call<ResponseBody> getClientProductPurchaseHistory(@Body GetClientProductPurchaseHistoryCommand body);

        @POST("getClientPurchasedServices")
        Call<ResponseBody> getClientPurchasedServices(@Body GetClientPurchasedServiceListCommand body);

        @POST("getEmployeeLevels")
        Call<ResponseBody> getEmployeeLevels();

        @POST("getEmployeeRoleList")
        Call<ResponseBody> getEmployeeRoleList(@Body InstanceHolder body);

        @POST("getExpense")
        Call<ResponseBody> getExpense(@Body BaseIdCommand body);

        @POST("getExpenseList")
        Call<ResponseBody> getExpenseList(@Body GetExpenseListCommand body);

        @POST("getLists")
        Call<ResponseBody> getLists(@Body GetListsCommand body);

        @POST("getMarketingCampaignSentMessages")
        Call<ResponseBody> getMarketingCampaignSentMessages(@Body GetMarketingCampaignSentMessageCommand body);

        @POST("getMarketingCampaigns")
        Call<ResponseBody> getMarketingCampaigns(@Body InstanceHolder body);

        @POST("getNextPayrollDateRange")
        Call<ResponseBody> getNextPayrollDateRange();

        @POST("getPackage")
        Call<ResponseBody> getPackage(@Body GetPackageCommand body);

        @POST("getPackageById")
        Call<ResponseBody> getPackageById(@Body BaseIdCommand body);

        @POST("getPackageContainer")
        Call<ResponseBody> getPackageContainer(@Body InstanceHolder body);

        @POST("getPackageList")
        Call<ResponseBody> getPackageList(@Body GetPackageListCommand body);

        @POST("getPayroll")
        Call<ResponseBody> getPayroll(@Body BaseIdCommand body);

        @POST("getPayrollList")
        Call<ResponseBody> getPayrollList(@Body GetPayrollListCommand body);

        @POST("getQuickBooksStatus")
        Call<ResponseBody> getQuickBooksStatus(@Body InstanceHolder body);

        @POST("getResource")
        Call<ResponseBody> getResource(@Body GetResourceCommand body);

        @POST("getResourceDisplayList")
        Call<ResponseBody> getResourceDisplayList(@Body GetResourcesListCommand body);

        @POST("getService")
        Call<ResponseBody> getService(@Body GetServiceCommand body);

        @POST("getServiceCategoryList")
        Call<ResponseBody> getServiceCategoryList(@Body InstanceHolder body);

        @POST("getSettings")
        Call<ResponseBody> getSettings(@Body InstanceHolder body);

        @POST("getTicketList")
        Call<ResponseBody> getTicketList(@Body GetTicketListCommand body);

        @POST("getVisitHistory")
        Call<ResponseBody> getVisitHistory(@Body GetVisitHistoryCommand body);

        @POST("mergeClients")
        Call<ResponseBody> mergeClients(@Body MergedClient body);

        @POST("processCardReaderTransaction")
        Call<ResponseBody> processCardReaderTransaction(@Body ProcessCreditCardTransactionCommand body);

        @POST("requestSalesContact")
        Call<ResponseBody> requestSalesContact(@Body RequestSalesContactCommand body);

        @POST("savePackage")
        Call<ResponseBody> savePackage(@Body UpdatePackageCommand body);

        @POST("saveQuickBooksPaymentAccount")
        Call<ResponseBody> saveQuickBooksPaymentAccount(@Body SaveDefaultQuickbooksAccountCommand body);

        @POST("sendTextMessage")
        Call<ResponseBody> sendTextMessage(@Body SendTextMessageCommand body);

        @POST("startMarketingCampaign")
        Call<ResponseBody> startMarketingCampaign(@Body ChangeMarketingCampaignStatusCommand body);

        @POST("stopMarketingCampaign")
        Call<ResponseBody> stopMarketingCampaign(@Body ChangeMarketingCampaignStatusCommand body);

        @POST("syncExpenseCategories")
        Call<ResponseBody> syncExpenseCategories(@Body UpdateExpenseCategoryListCommand body);

        @POST("syncExpensePaymentMethods")
        Call<ResponseBody> syncExpensePaymentMethods(@Body UpdatePaymentMethodListCommand body);

        @POST("syncQuickBooksByDateRange")
        Call<ResponseBody> syncQuickBooksByDateRange(@Body QuickBooksSyncByDateRangeCommand body);

        @POST("updateEmployeeLevels")
        Call<ResponseBody> updateEmployeeLevels(@Body EmployeeLevelListContainer body);

        @POST("updateEmployeeRoleList")
        Call<ResponseBody> updateEmployeeRoleList(@Body UpdateResourceCategoryListCommand body);

        @POST("updateExpense")
        Call<ResponseBody> updateExpense(@Body ExpenseCommand body);

        @POST("updatePackageCategoryList")
        Call<ResponseBody> updatePackageCategoryList(@Body UpdatePackageCategoryListCommand body);

        @POST("updatePackageItem")
        Call<ResponseBody> updatePackageItem(@Body UpdatePackageItemCommand body);

        @POST("updateResource")
        Call<ResponseBody> updateResource(@Body UpdateResourceCommand body);

        @POST("updateService")
        Call<ResponseBody> updateService(@Body ServiceCommand body);

        @POST("updateServiceCategoryList")
        Call<ResponseBody> updateServiceCategoryList(@Body UpdateServiceCategoryListCommand body);

        @POST("updateSettings")
        Call<ResponseBody> updateSettings(@Body UpdateNewSettingsCommand body);

        @POST("voidExpense")
        Call<ResponseBody> voidExpense(@Body BaseIdCommand body);
    }

    /**
     * Client calls of the appointment book.
     */
    public interface AppService {

        @POST("getClient")
        Call<ResponseBody> getClient(@Body ClientIdCommand body);

        @POST("getClientAppointmentList")
        Call<ResponseBody> getClientAppointmentList(@Body GetClientAppointmentListCommand body);

        @POST("getPrepaidServices")
        Call<ResponseBody> getPrepaidServices(@Body GetClientPrepaidServicesCommand body);
    }

    /**
     * The forms service: required forms of a ticket and short codes for filling them in.
     */
    public interface Service {

        @POST("generateShortCode")
        Call<ResponseBody> generateShortCode(@Header("Authorization") String sessionToken, @Body GenerateShortCodeRequest body);

        @POST("getRequiredForms")
        Call<ResponseBody> getRequiredForms(@Body GetRequiredFormsCommand body);
    }
}
