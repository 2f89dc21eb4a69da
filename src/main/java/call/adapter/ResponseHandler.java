/*
 * Turns synchronous Retrofit calls into ApiResponse objects and maps every outcome to an ApiError
 * rather than throwing. downloadFile writes a successful body to a file in the public Documents
 * directory and returns that file's path as the body. fetchActionDialogs reads the body text and
 * parses it as JSON into an ActionDialogList. The list's status becomes the response error, and
 * its dialogs are copied onto the response. Both methods call execute, which blocks the calling
 * thread, so they must run off the Android main thread.
 */
package call.adapter;

import android.os.Environment;

import app.data.results.ApiConfig;
import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.util.AppApplication;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.dsi.v2.bll.api.ActionDialogDeserializer;
import com.dsi.v2.bll.api.ActionDialogList;
import com.dsi.v2.bll.api.ResponseActionDialogs;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseHandler {
	
	public static ApiResponse downloadFile(Call<ResponseBody> call) {
		ApiResponse apiResponse = new ApiResponse();
		Response<ResponseBody> response = null;
		
		try {
			response = call.execute();
			if (response.isSuccessful()) {
				try {
					String fileName = response
							.headers()
							.get("Content-Disposition");
					
					// For example, a Content-Disposition header of attachment; filename="a/b.pdf"
					// becomes a-b.pdf, because replacing slashes keeps the name from reaching into
					// subfolders.
					String type = fileName.replace("attachment; filename=", "");
					type = type.replace("\"", "");
					type = type.replace("/", "-");
					
					// The target folder is "<prefix> Documents" under the public Documents
					// directory.
					File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + AppApplication.getInstance().settings.getFolderPrefix() + " Documents" + File.separator);
					folder.mkdirs();
					File file = new File(folder, type);
					
					// The finally block closes the stream even when the write throws.
					FileOutputStream fos = new FileOutputStream(file);
					try {
						IOUtils.write(response.body().bytes(), fos);
					} finally {
						fos.close();
					}
					apiResponse.setBody(file.getAbsolutePath());
					apiResponse.setError(new ApiError(ApiError.SUCCESS, ""));
					return apiResponse;
				} catch (IOException ex) {
					ex.printStackTrace();
					ApiError error = new ApiError(ApiError.PROCESSING_ERROR, ApiConfig.PROCESSING_ERROR);
					error.setException(ex);
					apiResponse.setError(error);
				}
			} else {
				// A non-2xx response keeps the server's error text as the body and is reported as
				// a processing error.
				apiResponse.setBody(response.errorBody().string());
				apiResponse.setError(new ApiError(ApiError.PROCESSING_ERROR, ApiConfig.PROCESSING_ERROR));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ApiError error = new ApiError(ApiError.PROCESSING_ERROR, ApiConfig.PROCESSING_ERROR);
			error.setException(ex);
			apiResponse.setError(error);
		}
		return apiResponse;
	}
	
	public static ApiResponse fetchActionDialogs(Call<ResponseBody> call) {
		ApiResponse apiResponse = new ApiResponse();
		boolean connectionError = false;
		Response<ResponseBody> response;
		// Stays 0 unless the server answered with a non-2xx code; it is read later to single out a
		// 400.
		int responseCode = 0;
		
		response = null;
		try {
			response = call.execute();
			if (response.isSuccessful()) {
				// A 204 reply returns at once with an empty body, skipping the JSON step, which
				// would fail on empty text.
				if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
					apiResponse.setBody("");
					apiResponse.setError(new ApiError(ApiError.SUCCESS, ""));
					return apiResponse;
				} else {
					apiResponse.setBody(response.body().string());
					apiResponse.setError(new ApiError(ApiError.SUCCESS, response.message()));
					
				}
			} else {
				apiResponse.setBody(response.errorBody().string());
				responseCode = response.code();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			connectionError = true;
			ApiError error = new ApiError();
			// Connection failures use code 10, and the connectionError flag skips JSON parsing
			// below.
			error.setCode(10);
			error.setMessage(ApiConfig.CONNECTION_ERROR);
			error.setException(ex);
			apiResponse.setError(error);
		}
		if (!connectionError) {
			try {
				// The body is parsed once into a tree that both Gson instances then read.
				JsonElement jsonElement = new JsonParser().parse(apiResponse.getBody());
				Gson gson = new Gson();
				GsonBuilder builder = new GsonBuilder();
				builder.registerTypeAdapter(ResponseActionDialogs.class, new ActionDialogDeserializer());
				Gson dialogGson = builder.create();
				ActionDialogList list = gson.fromJson(jsonElement, ActionDialogList.class);
				// If deserializing the dialogs fails, the error is swallowed, and the status code
				// and message from the plain parse still apply.
				try {
					list.setResponseActionDialogs(dialogGson.fromJson(jsonElement, ResponseActionDialogs.class));
				} catch (Exception ex) {
				
				}
				if (list != null) {
					if (list.getResponseActionDialogs() != null) {
						apiResponse.setActionDialogs(new ArrayList(list.getResponseActionDialogs().getActionDialogs()));
					}
					// A 400 reply is reported as code 399 with the server's status message; any
					// other reply takes both the code and the message from the JSON.
					if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
						apiResponse.setError(new ApiError(399, list.getStatusMessage()));
					} else {
						apiResponse.setError(new ApiError(list.getStatusCode(), list.getStatusMessage()));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				ApiError error = new ApiError(ApiError.PROCESSING_ERROR, ApiConfig.PROCESSING_ERROR);
				error.setException(ex);
				apiResponse.setError(error);
			}
		}
		// The body is closed whenever one exists, including on the error path.
		if (response != null && response.body() != null) {
			response
					.body()
					.close();
		}
		return apiResponse;
	}
	
}
