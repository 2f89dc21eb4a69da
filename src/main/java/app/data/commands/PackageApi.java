/*
 * Static wrappers for the package endpoints, sent through a session-bound Retrofit service. Each
 * method creates the call and, for most endpoints, sets the caller's action dialogs on the command
 * object. It then runs the call with ResponseHandler.fetchActionDialogs. Only when the response is
 * not failed does it deserialize the JSON body with Gson into DsiPackageContainer,
 * PackageDisplayList or PackageCategoryListResult and add it as the result.
 */
package app.data.commands;

import app.data.results.ApiResponse;
import app.util.AppUtils;

import call.adapter.InstanceHolder;
import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.api.ResponseActionDialogs;
import com.dsi.v2.bll.packages.DsiPackageContainer;
import com.dsi.v2.bll.packages.PackageDisplayList;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseIdCommand;
import com.dsi.v2.ui.packages.commands.AddPackageItemCommand;
import com.dsi.v2.ui.packages.commands.DeletePackageItemCommand;
import com.dsi.v2.ui.packages.commands.GetPackageCommand;
import com.dsi.v2.ui.packages.commands.GetPackageListCommand;
import com.dsi.v2.ui.packages.commands.UpdatePackageCategoryListCommand;
import com.dsi.v2.ui.packages.commands.UpdatePackageCommand;
import com.dsi.v2.ui.packages.commands.UpdatePackageItemCommand;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.ArrayList;

public class PackageApi {
    /**
     * Sends the command through the service's addPackage endpoint. updatePackageSilently sends the
     * same command type through savePackage instead.
     */
    public static ApiResponse updatePackage(UpdatePackageCommand param, ArrayList<ActionDialog> originalActionDialogs) {
        Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).addPackage(param);
        // Only null is excluded here, so an empty dialog list is still wrapped and attached. The
        // dialogs are set on the command after the call is created but before fetchActionDialogs
        // runs it.
        if (originalActionDialogs != null)
            param.setResponseActionDialogs(new ResponseActionDialogs(originalActionDialogs));
        ApiResponse<DsiPackageContainer> response = ResponseHandler.fetchActionDialogs(call);
        if (!response.isFailed())
            response.addResult(new Gson().fromJson(response.getBody(), DsiPackageContainer.class));
        return response;
    }

    public static ApiResponse addPackageItem(AddPackageItemCommand param, ArrayList<ActionDialog> originalActionDialogs) {
        Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).addPackageItem(param);
        if (originalActionDialogs != null)
            param.setResponseActionDialogs(new ResponseActionDialogs(originalActionDialogs));
        ApiResponse<DsiPackageContainer> response = ResponseHandler.fetchActionDialogs(call);
        if (!response.isFailed())
            response.addResult(new Gson().fromJson(response.getBody(), DsiPackageContainer.class));
        return response;
    }

    /**
     * Unlike updatePackage, this checks the list with AppUtils.isEmptyArrayList rather than
     * comparing it to null.
     */
    public static ApiResponse getPackageById(BaseIdCommand param, ArrayList<ActionDialog> originalActionDialogs) {
        Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getPackageById(param);
        if (!AppUtils.isEmptyArrayList(originalActionDialogs))
            param.setResponseActionDialogs(new ResponseActionDialogs(originalActionDialogs));
        ApiResponse<DsiPackageContainer> response = ResponseHandler.fetchActionDialogs(call);
        if (!response.isFailed())
            response.addResult(new Gson().fromJson(response.getBody(), DsiPackageContainer.class));
        return response;
    }

    public static ApiResponse deletePackageItem(DeletePackageItemCommand param, ArrayList<ActionDialog> originalActionDialogs) {
        Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).deletePackageItem(param);
        if (originalActionDialogs != null)
            param.setResponseActionDialogs(new ResponseActionDialogs(originalActionDialogs));
        ApiResponse<DsiPackageContainer> response = ResponseHandler.fetchActionDialogs(call);
        if (!response.isFailed())
            response.addResult(new Gson().fromJson(response.getBody(), DsiPackageContainer.class));
        return response;
    }

    public static ApiResponse getPackage(GetPackageCommand param, ArrayList<ActionDialog> originalActionDialogs) {
        Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getPackage(param);
        if (originalActionDialogs != null)
            param.setResponseActionDialogs(new ResponseActionDialogs(originalActionDialogs));
        ApiResponse<DsiPackageContainer> response = ResponseHandler.fetchActionDialogs(call);
        if (!response.isFailed())
            response.addResult(new Gson().fromJson(response.getBody(), DsiPackageContainer.class));
        return response;
    }

    /**
     * Takes no command or dialogs; the endpoint receives InstanceHolder.INSTANCE as its argument.
     */
    public static ApiResponse getPackageContainer() {
        Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getPackageContainer(InstanceHolder.INSTANCE);
        ApiResponse<DsiPackageContainer> response = ResponseHandler.fetchActionDialogs(call);
        if (!response.isFailed())
            response.addResult(new Gson().fromJson(response.getBody(), DsiPackageContainer.class));
        return response;
    }

    /**
     * Sends no action dialogs. On success the body is read as a PackageDisplayList rather than a
     * package container.
     */
    public static ApiResponse getPackageList(GetPackageListCommand param) {
        Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getPackageList(param);
        ApiResponse<PackageDisplayList> response = ResponseHandler.fetchActionDialogs(call);
        if (!response.isFailed())
            response.addResult(new Gson().fromJson(response.getBody(), PackageDisplayList.class));
        return response;
    }

    /**
     * The service is built first and savePackage is only called inside fetchActionDialogs. Here
     * the call object is created after the dialogs are already on the command.
     */
    public static ApiResponse updatePackageSilently(UpdatePackageCommand param, ArrayList<ActionDialog> originalActionDialogs) {
        ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);
        if (!AppUtils.isEmptyArrayList(originalActionDialogs))
            param.setResponseActionDialogs(new ResponseActionDialogs(originalActionDialogs));
        ApiResponse<DsiPackageContainer> response = ResponseHandler.fetchActionDialogs(service.savePackage(param));
        if (!response.isFailed())
            response.addResult(new Gson().fromJson(response.getBody(), DsiPackageContainer.class));
        return response;
    }

    /**
     * On success the body is read into PackageCategoryListResult, which holds the category list
     * under the JSON key PackageCategoryList.
     */
    public static ApiResponse updatePackageCategoryList(UpdatePackageCategoryListCommand param, ArrayList<ActionDialog> originalActionDialogs) {
        Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).updatePackageCategoryList(param);
        if (originalActionDialogs != null)
            param.setResponseActionDialogs(new ResponseActionDialogs(originalActionDialogs));
        ApiResponse<PackageCategoryListResult> response = ResponseHandler.fetchActionDialogs(call);
        if (!response.isFailed())
            response.addResult(new Gson().fromJson(response.getBody(), PackageCategoryListResult.class));
        return response;
    }

    /**
     * Same flow as updatePackage, with the updatePackageItem endpoint. The result is the returned
     * package container.
     */
    public static ApiResponse updatePackageItem(UpdatePackageItemCommand param, ArrayList<ActionDialog> originalActionDialogs) {
        Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).updatePackageItem(param);
        if (originalActionDialogs != null)
            param.setResponseActionDialogs(new ResponseActionDialogs(originalActionDialogs));
        ApiResponse<DsiPackageContainer> response = ResponseHandler.fetchActionDialogs(call);
        if (!response.isFailed())
            response.addResult(new Gson().fromJson(response.getBody(), DsiPackageContainer.class));
        return response;
    }
}
